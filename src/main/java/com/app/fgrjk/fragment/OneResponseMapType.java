package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class OneResponseMapType extends reflect.TypeHolder<HashMap<String, Object>> {

}
