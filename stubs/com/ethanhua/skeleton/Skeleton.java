// Stand-in for the Skeleton library (com.ethanhua:skeleton, not served by Maven Central): shows a placeholder layout in a view's place while its content loads.
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
