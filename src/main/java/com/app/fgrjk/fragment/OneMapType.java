/*
 * Gson type token that reads one JSON object into a HashMap.
 */
package com.app.fgrjk.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class OneMapType extends TypeToken<HashMap<String, Object>> {

}
