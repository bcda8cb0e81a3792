// Stand-in for CrazyShadow (com.hitomi.cslibrary, not served by Maven Central): a shadow drawn round a view.
// Its builder is called under the one-letter names the app's code uses; here the shadow is the view's plain elevation.
package com.hitomi.cslibrary;

import android.content.Context;
import android.view.View;

public class CrazyShadow {
    private final View view;
    private final float previousElevation;

    private CrazyShadow(View view, float radius) {
        this.view = view;
        this.previousElevation = view.getElevation();
        view.setElevation(radius);
    }

    /** Takes the shadow away again. */
    public void a() {
        view.setElevation(previousElevation);
    }

    public static class Builder {
        private float radius;

        /** The context the shadow is drawn in. */
        public Builder a(Context context) {
            return this;
        }

        /** The side the shadow falls on. */
        public Builder a(int direction) {
            return this;
        }

        /** The shadow's colours, from the view outwards. */
        public Builder a(int[] colors) {
            return this;
        }

        /** How far the shadow reaches, in pixels. */
        public Builder a(float radius) {
            this.radius = radius;
            return this;
        }

        /** How the shadow is drawn ("wrapper", "floating", ...). */
        public Builder a(String impl) {
            return this;
        }

        /** Draws the shadow round view. */
        public CrazyShadow a(View view) {
            return new CrazyShadow(view, radius);
        }
    }
}
