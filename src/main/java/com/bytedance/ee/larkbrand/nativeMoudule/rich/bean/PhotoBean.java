package com.bytedance.ee.larkbrand.nativeMoudule.rich.bean;

import com.tt.miniapphost.entity.Media;

/**
 * A picture of the rich text panel: the media it shows and whether the user picked it.
 */
public class PhotoBean {
    public final String path;
    public final int mediaType;
    public final int id;
    private boolean selected;

    public PhotoBean(Media media) {
        this.path = media.path;
        this.mediaType = media.mediaType;
        this.id = media.id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
