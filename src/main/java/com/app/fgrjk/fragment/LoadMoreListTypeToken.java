/*
 * Gson type token for a JSON array read as a list of maps.
 */
package com.app.fgrjk.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public final class LoadMoreListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {

}
