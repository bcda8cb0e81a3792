/*
 * Gives read access to the settings message handed over when the JS core is made. Each getter
 * reads one sub-config straight from the held Model.Config, so the wrapper keeps no state of its
 * own, and protobuf returns a default instance for any sub-config the page did not send.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * The page's settings for the app's screens, as the JS core hands them when it is made.
 */
public class ConfigWrapper {
    private final Model.Config config;

    public ConfigWrapper(Model.Config config) {
        this.config = config;
    }

    public Model.Config.DateTimeFormatConfig getDateTimeFormatConfig() {
        return config.getDateTimeFormatConfig();
    }

    public Model.Config.FieldOptionColorConfig getFieldOptionColorConfig() {
        return config.getFieldOptionColorConfig();
    }

    public Model.Config.NumberPrecisionConfig getNumberPrecisionConfig() {
        return config.getNumberPrecisionConfig();
    }

    public Model.Config.DateTimeRangeConfig getDateTimeRangeConfig() {
        return config.getDateTimeRangeConfig();
    }

    public Model.Config.AttachmentConfig getAttachmentConfigWrapper() {
        return config.getAttachmentConfig();
    }
}
