/*
 * Gson type token whose subclassing keeps the full generic list-of-maps type for Gson.
 */
package com.app.appdetail;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListOfMapsTokenG extends TypeToken<ArrayList<HashMap<String, Object>>> {

}
