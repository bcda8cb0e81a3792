package com.bytedance.ee.bear.doc.imageviewer;

import java.io.Serializable;
import java.util.List;

/**
 * The images the document page asks to view: the one tapped and all of the document's images,
 * in page order, each by its source (a url, or a local path once downloaded).
 */
public class ImageData implements Serializable {

    private Image image;
    private List<Image> imageList;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    @Override
    public String toString() {
        return "ImageData{image=" + image + ", imageList=" + imageList + '}';
    }

    public static class Image implements Serializable {
        private String src;

        public Image() {
        }

        public Image(String src) {
            this.src = src;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        @Override
        public String toString() {
            return "Image{src='" + src + "'}";
        }
    }
}
