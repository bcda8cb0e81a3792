/*
 * A mutable bean with a getter and setter for each field and no checks; values are stored exactly
 * as given, nulls included.
 */
package ss.android.tma;

/**
 * What a mini app schema is built from (AppbrandUtil.buildSchemaUrl): app id and type, its name,
 * icon and orientation, where it is opened from and on which page.
 */
public class MicroSchemaEntity {
    private String appId;
    /**
     * Starts at 1, so an entity whose type is never set reports 1. orientation starts at 0 and the
     * strings start at null.
     */
    private int appType = 1;
    private String name;
    private String icon;
    private int orientation;
    private String launchFrom;
    /**
     * scheme, startPage and query are plain strings; nothing here encodes or validates them before
     * they are handed on.
     */
    private String scheme;
    private String startPage;
    private String query;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getLaunchFrom() {
        return launchFrom;
    }

    public void setLaunchFrom(String launchFrom) {
        this.launchFrom = launchFrom;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
