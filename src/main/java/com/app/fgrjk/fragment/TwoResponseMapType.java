package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class TwoResponseMapType extends reflect.TypeHolder<HashMap<String, Object>> {

}
