package com.ss.android.lark.statistics.base;

/**
 * A statistics hit point: an event the app reports, with its parameters.
 */
public interface IHitPoint {
}
