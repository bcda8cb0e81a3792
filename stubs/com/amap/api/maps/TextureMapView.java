// Stands in for the AMap SDK's map view: a plain view holding one map (no renderer on this machine).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap();

    public TextureMapView(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }
}
