package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

/**
 * One option of a select cell: its id, text and colour (a string Color.parseColor accepts).
 */
public class SelectEntity {
    private String id;
    private String text;
    private String color;

    public SelectEntity(String id, String text, String color) {
        this.id = id;
        this.text = text;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
