/*
 * Gson type token for reading JSON as an ArrayList of string-keyed HashMaps.
 */
package com.app.appdetail;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListOfMapsTokenH extends TypeToken<ArrayList<HashMap<String, Object>>> {

}
