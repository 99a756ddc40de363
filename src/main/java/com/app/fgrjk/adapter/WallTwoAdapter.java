/*
 * Same binding and image loading as WallOneAdapter, under a separate type name.
 */
package com.app.fgrjk.adapter;

import java.util.ArrayList;
import java.util.HashMap;

public class WallTwoAdapter extends WallOneAdapter {

    public WallTwoAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }
}
