/*
 * Wraps a single base URL as a Serializable value, created only through its nested Builder, whose
 * constructor takes the URL and whose build() hands it to the private constructor.
 */
package com.ss.lark.signinsdk.entity;

import java.io.Serializable;

public class HostPathEnv implements Serializable {
    private String baseUrl;

    private HostPathEnv(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public static class Builder{
        private String baseUrl;
        public Builder(String baseUrl) {
            this.baseUrl = baseUrl;
        }
        public HostPathEnv build()
        {
            return new HostPathEnv(baseUrl);
        }

    }
}
