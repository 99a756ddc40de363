package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class RefreshMapTypeToken extends reflect.TypeHolder<HashMap<String, Object>> {

}
