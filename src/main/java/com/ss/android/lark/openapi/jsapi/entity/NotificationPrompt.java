/*
 * Prompt arguments: title and message from NotificationBase, a default text and a list of button
 * labels, with a text form built the same way as NotificationConfirm's.
 */
package com.ss.android.lark.openapi.jsapi.entity;

import java.util.List;

public class NotificationPrompt extends NotificationBase {
    private String defaultText;
    private List<String> buttonLabels;

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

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
