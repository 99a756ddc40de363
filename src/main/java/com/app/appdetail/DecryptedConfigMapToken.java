package com.app.appdetail;

import java.util.HashMap;

import reflect.TypeToken;

public final class DecryptedConfigMapToken extends TypeToken<HashMap<String, Object>> {}
