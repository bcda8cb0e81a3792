/*
 * Interface with no members, implemented by DelayedHitPoint's companion object.
 */
package com.ss.android.lark.statistics.delayed

interface IDelayedHitPoint
