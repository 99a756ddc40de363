package com.app.appdetail;

import java.util.HashMap;

public final class PayloadMapToken extends reflect.TypeHolder<HashMap<String, Object>> {

}
