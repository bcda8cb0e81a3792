/*
 * Holds the multi-domain switch, the route path prefixes and the domain regex patterns, read as
 * JSON from NetConfigService under the key domain_config. The constructor loads once and registers
 * for changes of that key, reloading on each one; a reload that alters any of the three values
 * stores the new ones and calls the change listener. The path accessors return nothing while the
 * switch is off, whereas getPatterns always returns the current patterns.
 */
package com.bytedance.ee.bear.doc.domain;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.BinderOnConfigChangeListener;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.log.Log;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DomainConfig
 * a class contain domain config info,
 * loaded from a json string with the keys "enable", "pathlist" and "patterns"
 */
public class DomainConfig {

    private NetConfigService netConfigService;

    /**
     * Can only be set after construction through setChangeListener, so the first load done by the
     * constructor never notifies anyone.
     */
    private OnDomainConfigChangedListener changeListener;

    interface OnDomainConfigChangedListener {
        void onDomainConfigChanged();
    }

    /**
     * 是否开启了多域名服务
     */
    private boolean enabled = false;

    private String json;

    /**
     * 路径前缀
     */
    private String[] pathList = {"space"};

    /**
     * 域名正则
     */
    private String[] patterns = Domains.domainPatterns;

    public DomainConfig(NetConfigService netConfigService) {
        this.netConfigService = netConfigService;
        this.loadDomainConfig();
        this.netConfigService.registerConfigChangedListener(new BinderOnConfigChangeListener.Stub() {
            @Override
            public void onConfigChanged(String configKey) {
                if (TextUtils.equals("domain_config", configKey)) {
                    loadDomainConfig();
                }
            }
        });
    }

    private void loadDomainConfig() {
        Log.logInfo("DomainConfig", "loadDomainConfig()...");
        // An empty or missing config returns early and keeps the values from the previous load, or
        // the defaults.
        json = netConfigService.getStringConfig("domain_config", "");
        if (TextUtils.isEmpty(json)) {
            Log.logInfo("DomainConfig", "loadDomainConfig()... json is empty");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only the text true enables; optString also turns a JSON boolean true into that text,
            // while any other value or a missing key means false.
            boolean enable = TextUtils.equals("true", jsonObject.optString("enable"));
            String[] pathlist = null;
            // An absent or empty array leaves pathlist null, and a null array later keeps the
            // stored pathList as it is.
            JSONArray jsonArray = jsonObject.optJSONArray("pathlist");
            if (jsonArray != null && jsonArray.length() > 0) {
                pathlist = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    pathlist[i] = jsonArray.optString(i);
                }
            }
            String[] patternsList = null;
            JSONArray patternsArray = jsonObject.optJSONArray("patterns");
            if (patternsArray != null && patternsArray.length() > 0) {
                patternsList = new String[patternsArray.length()];
                for (int i = 0; i < patternsArray.length(); i++) {
                    patternsList[i] = patternsArray.optString(i);
                }
            }
            // hasChanged compares against the arrays as parsed, so a null array counts as a change
            // even though the stored array is then kept.
            if (hasChanged(enable, pathlist, patternsList)) {
                this.enabled = enable;
                if (pathlist != null) {
                    this.pathList = pathlist;
                }
                if (patternsList != null) {
                    this.patterns = patternsList;
                }
                if (changeListener != null) {
                    changeListener.onDomainConfigChanged();
                }
            }
            Log.logInfo("DomainConfig", "loadDomainConfig()...enable = " + enabled);
        } catch (JSONException e) {
            Log.logError("DomainConfig", e);
        }

    }

    /**
     * Arrays.equals compares element by element in order, so the same paths in a different order
     * count as a change.
     */
    private boolean hasChanged(boolean enable, String[] pathlist, String[] patternsList) {
        if (enable != this.enabled) {
            return true;
        }

        if (!Arrays.equals(this.pathList, pathlist)) {
            return true;
        }

        return !Arrays.equals(this.patterns, patternsList);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes the switch directly without notifying the listener; the next reload compares against
     * this value and can turn it back.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the internal array itself while enabled, so writes to it change this object's state;
     * when disabled, a new empty array.
     */
    public String[] getPathList() {
        if (enabled) {
            return pathList;
        } else {
            return new String[0];
        }
    }

    public String[] getPatterns() {
        return patterns;
    }

    /**
     * 获取域名的第一个 path
     *
     * @return path
     */
    public String getFirstPath() {
        // Example: enabled with pathList {"space", "wiki"} gives "space"; disabled gives ""
        // whatever the list holds.
        if (enabled && pathList != null && pathList.length > 0) {
            return pathList[0];
        }
        return "";
    }

    public void setChangeListener(OnDomainConfigChangedListener changeListener) {
        this.changeListener = changeListener;
    }
}
