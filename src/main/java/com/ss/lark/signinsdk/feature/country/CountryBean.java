package com.ss.lark.signinsdk.feature.country;

import java.io.Serializable;

/**
 * A country or region a phone number can belong to: its key (ISO code such as "CN"), its name
 * and its calling code without "+".
 */
public class CountryBean implements Serializable {
    private String key;
    private String name;
    private String code;

    public CountryBean() {
    }

    public CountryBean(String key, String name, String code) {
        this.key = key;
        this.name = name;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CountryBean)) {
            return false;
        }
        CountryBean other = (CountryBean) o;
        return key != null ? key.equals(other.key) : other.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
