package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class MoreOneResponseMapType extends reflect.TypeHolder<HashMap<String, Object>> {

}
