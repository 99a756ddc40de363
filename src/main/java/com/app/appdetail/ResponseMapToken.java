/*
 * Gson type token for reading a response body as a string-keyed map.
 */
package com.app.appdetail;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class ResponseMapToken extends TypeToken<HashMap<String, Object>> {

}
