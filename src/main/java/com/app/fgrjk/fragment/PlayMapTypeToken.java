package com.app.fgrjk.fragment;

import java.util.HashMap;

public final class PlayMapTypeToken extends reflect.TypeHolder<HashMap<String, Object>> {

}
