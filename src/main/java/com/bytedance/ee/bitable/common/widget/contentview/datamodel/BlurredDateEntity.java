package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

/**
 * One choice of the filter's date condition (an exact date, today, the last week, ...): its code,
 * its key among the choices and the name it shows.
 */
public class BlurredDateEntity {
    private int code;
    private String key;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BlurredDateEntity{code=" + code + ", key='" + key + "', name='" + name + "'}";
    }
}
