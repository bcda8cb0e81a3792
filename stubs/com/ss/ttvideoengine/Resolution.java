// Stands in for the video engine SDK's Resolution (com.ss.ttvideoengine): the definitions a video
// is served in, lowest first.
package com.ss.ttvideoengine;

public enum Resolution {
    Standard,
    High,
    SuperHigh
}
