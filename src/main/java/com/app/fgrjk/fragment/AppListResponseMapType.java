package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class AppListResponseMapType extends reflect.TypeHolder<HashMap<String, Object>> {

}
