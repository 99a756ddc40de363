/*
 * Gson type token that reads a JSON object as a String-to-Object map.
 */
package com.app.fgrjk.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class PlayMapTypeToken extends TypeToken<HashMap<String, Object>> {

}
