package com.app.fgrjk.adapter;

import java.util.ArrayList;
import java.util.HashMap;

/** The grid of WallFragment's second kind: the same items as {@link WallOneAdapter}. */
public class WallTwoAdapter extends WallOneAdapter {

    public WallTwoAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }
}
