// Stands in for the AMap SDK's map view: a plain view holding one map (no renderer on this machine); its
// touches go to the map's touch listener; its life-cycle calls have nothing to start or stop.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap();

    public TextureMapView(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    public AMap getMap() {
        return map;
    }
}
