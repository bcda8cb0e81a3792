package com.ss.lark.signinsdk.feature.country;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * All countries a phone number can belong to, by key, and the key of the default one.
 */
public class Country implements Serializable {
    private String default_country;
    private LinkedHashMap<String, CountryBean> data;

    public String getDefault_country() {
        return default_country;
    }

    public void setDefault_country(String default_country) {
        this.default_country = default_country;
    }

    public LinkedHashMap<String, CountryBean> getData() {
        return data;
    }

    public void setData(LinkedHashMap<String, CountryBean> data) {
        this.data = data;
    }
}
