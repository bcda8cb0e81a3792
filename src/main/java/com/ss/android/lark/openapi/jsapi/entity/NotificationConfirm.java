/*
 * Confirm arguments: title and message inherited from NotificationBase plus a list of button
 * labels.
 */
package com.ss.android.lark.openapi.jsapi.entity;

import java.util.List;

public class NotificationConfirm extends NotificationBase {

    private List<String> buttonLabels;


    public List<String> getButtonLabels() {
        return buttonLabels;
    }

    public void setButtonLabels(List<String> buttonLabels) {
        this.buttonLabels = buttonLabels;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("title:").append(getTitle()).append(",");
        builder.append("message:").append(getMessage()).append(",");
        builder.append("labels:");
        if (buttonLabels != null) {
            for (String label : buttonLabels) {
                builder.append(label).append(",");
            }
        }
        return builder.toString();
    }
}
