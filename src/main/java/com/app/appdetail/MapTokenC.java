package com.app.appdetail;

import java.util.HashMap;

public final class MapTokenC extends reflect.TypeHolder<HashMap<String, Object>> {

}
