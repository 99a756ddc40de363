package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class TwoMapType extends reflect.TypeHolder<HashMap<String, Object>> {

}
