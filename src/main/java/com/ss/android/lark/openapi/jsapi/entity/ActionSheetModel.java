package com.ss.android.lark.openapi.jsapi.entity;

import java.util.List;

/**
 * An action sheet a page asks for: its title, the cancel label and the other buttons.
 */
public class ActionSheetModel implements BaseJSModel {
    private String title;
    private String cancelButton;
    private List<String> otherButtons;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public List<String> getOtherButtons() {
        return otherButtons;
    }

    public void setOtherButtons(List<String> otherButtons) {
        this.otherButtons = otherButtons;
    }
}
