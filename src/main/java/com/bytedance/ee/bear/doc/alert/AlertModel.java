package com.bytedance.ee.bear.doc.alert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An alert the page asks for (biz.util.showAlert): an optional title, a message in HTML and its
 * buttons; the page is answered with the id of the button the user taps.
 */
public class AlertModel implements Serializable {

    private String title;
    private String message;
    private List<ButtonsBean> buttons = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons == null ? new ArrayList<ButtonsBean>() : buttons;
    }

    @Override
    public String toString() {
        return "AlertModel{title='" + title + "', message='" + message + "', buttons=" + buttons + '}';
    }

    /**
     * One button: its id (the answer to the page), its text, and whether it is the highlighted one.
     */
    public static class ButtonsBean implements Serializable {
        private String id;
        private String text;
        private boolean is_highlight;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isIs_highlight() {
            return is_highlight;
        }

        public void setIs_highlight(boolean is_highlight) {
            this.is_highlight = is_highlight;
        }

        @Override
        public String toString() {
            return "ButtonsBean{id='" + id + "', text='" + text + "', is_highlight=" + is_highlight + '}';
        }
    }
}
