package com.app.appdetail;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListOfMapsTokenHomeTools extends reflect.TypeHolder<ArrayList<HashMap<String, Object>>> {

}
