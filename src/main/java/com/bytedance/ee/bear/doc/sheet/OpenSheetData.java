package com.bytedance.ee.bear.doc.sheet;

import java.io.Serializable;

/**
 * The page's request to edit a cell of a sheet (biz.sheet.openEditor): the cell's name (as "B3")
 * and its current text.
 */
public class OpenSheetData implements Serializable {

    private String cell;
    private String value;

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "OpenSheetData{cell='" + cell + "', value='" + value + "'}";
    }
}
