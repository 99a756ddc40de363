package com.app.fgrjk.fragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppListType extends reflect.TypeHolder<ArrayList<HashMap<String, Object>>> {

}
