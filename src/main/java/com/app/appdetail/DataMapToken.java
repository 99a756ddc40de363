package com.app.appdetail;

import java.util.HashMap;

public final class DataMapToken extends reflect.TypeHolder<HashMap<String, Object>> {

}
