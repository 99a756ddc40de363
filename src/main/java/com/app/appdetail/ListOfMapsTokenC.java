package com.app.appdetail;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListOfMapsTokenC extends reflect.TypeHolder<ArrayList<HashMap<String, Object>>> {

}
