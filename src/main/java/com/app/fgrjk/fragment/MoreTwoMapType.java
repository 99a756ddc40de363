package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class MoreTwoMapType extends reflect.TypeHolder<HashMap<String, Object>> {

}
