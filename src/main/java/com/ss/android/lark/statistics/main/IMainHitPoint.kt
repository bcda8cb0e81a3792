package com.ss.android.lark.statistics.main

/**
 * The main screen's hit points (reported through MainHitPoint's companion).
 */
interface IMainHitPoint
