package com.ss.android.lark.chatsetting.search.fragment.image;

import com.ss.android.lark.chat.entity.image.ImageSet;

/**
 * A row of the chat's image history: a date header (type 0, its label) or a picture (type 1, its
 * image set); both know the position of their section's header.
 */
class ChatHistoryImageItem {
    private int type;
    private String labelText;
    private ImageSet imageSet;
    private int sectionFirstPosition;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public ImageSet getImageSet() {
        return imageSet;
    }

    public void setImageSet(ImageSet imageSet) {
        this.imageSet = imageSet;
    }

    public int getSectionFirstPosition() {
        return sectionFirstPosition;
    }

    public void setSectionFirstPosition(int sectionFirstPosition) {
        this.sectionFirstPosition = sectionFirstPosition;
    }
}
