package com.app.appdetail;

import java.util.HashMap;

public final class ResponseMapToken extends reflect.TypeHolder<HashMap<String, Object>> {

}
