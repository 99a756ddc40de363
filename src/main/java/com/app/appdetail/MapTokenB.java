package com.app.appdetail;

import java.util.HashMap;

public final class MapTokenB extends reflect.TypeHolder<HashMap<String, Object>> {

}
