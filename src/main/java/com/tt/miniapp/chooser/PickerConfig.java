package com.tt.miniapp.chooser;

/**
 * Layout of the media picker's grid.
 */
public class PickerConfig {
    public static final int GridSpanCount = 3;
}
