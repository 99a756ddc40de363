package com.app.appdetail;

import java.util.HashMap;

public final class MapTokenA extends reflect.TypeHolder<HashMap<String, Object>> {

}
