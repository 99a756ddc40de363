package com.app.fgrjk.fragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class LoadMoreListTypeToken extends reflect.TypeHolder<ArrayList<HashMap<String, Object>>> {

}
