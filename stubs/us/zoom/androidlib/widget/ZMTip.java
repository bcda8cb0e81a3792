// Stand-in for the Zoom SDK's tip bubble (the SDK is an outside host this build does not carry): a
// frame holding the tip's content, pointed at an anchor view from a side (a(anchor, side)).
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ZMTip extends FrameLayout {
    private View anchor;
    private int side;

    public ZMTip(Context context) {
        super(context);
    }

    public void a(View anchor, int side) {
        this.anchor = anchor;
        this.side = side;
    }

    public View getAnchor() {
        return anchor;
    }
}
