package com.bytedance.ee.bear.list.homepage;

/**
 * A sub list of the docs home (recent, starred...): told when the home page becomes visible, and
 * names its module for the statistics and the folders it opens.
 */
public interface IHomeSubFragment {

    void onHomeFragmentVisible();

    String getCurrentModule();
}
