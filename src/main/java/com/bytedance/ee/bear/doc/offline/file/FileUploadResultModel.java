/*
 * Holds the docs server's answer to an image upload: a code, and a nested data object with the
 * uploaded image's url.
 */
package com.bytedance.ee.bear.doc.offline.file;

/**
 * The docs server's answer to an image upload: {"code":0,"data":{"url":"..."}}.
 */
public class FileUploadResultModel {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Either data or its url can be null when the answer lacks them.
     */
    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
