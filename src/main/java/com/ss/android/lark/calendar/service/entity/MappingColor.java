package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * The colours an event colour maps to: background, foreground and card colour, and its index.
 */
public class MappingColor implements Serializable {

    private int backgroundColor;

    private int foregroundColor;

    private int eventCardColor;

    /** The event colour's index in the colour palette, as the server names it ("0", "1", ...). */
    private String eventColorIndex;

    public MappingColor(int backgroundColor, int foregroundColor, int eventCardColor, String eventColorIndex) {
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.eventCardColor = eventCardColor;
        this.eventColorIndex = eventColorIndex;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public int getEventCardColor() {
        return eventCardColor;
    }

    public String getEventColorIndex() {
        return eventColorIndex;
    }
}
