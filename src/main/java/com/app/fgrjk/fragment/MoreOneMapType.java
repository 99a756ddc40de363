package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class MoreOneMapType extends reflect.TypeHolder<HashMap<String, Object>> {

}
