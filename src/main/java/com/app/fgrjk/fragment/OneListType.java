package com.app.fgrjk.fragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class OneListType extends reflect.TypeHolder<ArrayList<HashMap<String, Object>>> {

}
