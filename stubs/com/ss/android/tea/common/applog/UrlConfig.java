// Stands in for the maker's analytics SDK (TeaAgent): the upload region of the events.
package com.ss.android.tea.common.applog;

public class UrlConfig {
    public static final UrlConfig CHINA = new UrlConfig("china");
    public static final UrlConfig AMERICA = new UrlConfig("america");

    public final String region;

    private UrlConfig(String region) {
        this.region = region;
    }
}
