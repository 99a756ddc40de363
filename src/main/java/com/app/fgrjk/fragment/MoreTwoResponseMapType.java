package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class MoreTwoResponseMapType extends reflect.TypeHolder<HashMap<String, Object>> {

}
