// Stand-in for the Skeleton library (com.ethanhua:skeleton, not served by Maven Central): a shown placeholder.
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
