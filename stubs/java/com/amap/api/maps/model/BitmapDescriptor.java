// Stand-in for AMap's BitmapDescriptor: keeps the view it was made from; nothing is rendered.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
