package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class LoadMoreMapTypeToken extends reflect.TypeHolder<HashMap<String, Object>> {

}
