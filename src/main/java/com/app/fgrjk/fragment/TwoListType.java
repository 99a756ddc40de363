package com.app.fgrjk.fragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class TwoListType extends reflect.TypeHolder<ArrayList<HashMap<String, Object>>> {

}
