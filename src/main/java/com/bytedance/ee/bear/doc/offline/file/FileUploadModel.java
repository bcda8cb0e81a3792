package com.bytedance.ee.bear.doc.offline.file;

import java.io.Serializable;
import java.util.Map;

/**
 * The page's request to upload an image of the document (biz.util.uploadImage): the image's
 * docsource url, the docs server's upload path and the form fields to send with the file.
 */
public class FileUploadModel implements Serializable {
    private String file_url;
    private String url;
    private Map<String, String> multiparts;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getMultiparts() {
        return multiparts;
    }

    public void setMultiparts(Map<String, String> multiparts) {
        this.multiparts = multiparts;
    }

    @Override
    public String toString() {
        return "FileUploadModel{file_url='" + file_url + "', url='" + url + "', multiparts=" + multiparts + "}";
    }
}
