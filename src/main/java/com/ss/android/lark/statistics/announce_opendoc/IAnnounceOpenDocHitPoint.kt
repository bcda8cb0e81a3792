/*
 * Marker interface with no members, implemented by the announcement hit-point companion object.
 */
package com.ss.android.lark.statistics.announce_opendoc

interface IAnnounceOpenDocHitPoint
