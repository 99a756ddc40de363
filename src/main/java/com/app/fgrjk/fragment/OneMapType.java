package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class OneMapType extends reflect.TypeHolder<HashMap<String, Object>> {

}
