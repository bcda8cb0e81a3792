// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): how a header or footer moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
