/*
 * Keeps the string-keyed map's generic type for Gson deserialization.
 */
package com.app.fgrjk.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class AppListResponseMapType extends TypeToken<HashMap<String, Object>> {

}
