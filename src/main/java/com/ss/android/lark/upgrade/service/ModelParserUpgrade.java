/*
 * Converts protobuf messages into app model objects by copying fields one to one. A null message
 * yields null, not an empty model.
 */
package com.ss.android.lark.upgrade.service;

import com.bytedance.lark.pb.UpdatePlan;
import com.ss.android.lark.upgrade.UpgradePlan;

import io.reactivex.annotations.Nullable;

public class ModelParserUpgrade {
    @Nullable
    public static VersionData parseVersionData(com.bytedance.lark.pb.VersionData pb) {
        if (pb == null) {
            return null;
        }

        VersionData model = new VersionData();
        model.setVersion(pb.version);
        model.setDownloadUrl(pb.download_url);
        model.setDownloadMd5(pb.download_md5);
        model.setReleaseNotes(pb.release_notes);
        model.setReleaseTime(pb.release_time);
        return model;
    }

    @Nullable
    public static UpgradePlan parseUpgradePlan(UpdatePlan pb) {
        if (pb == null) {
            return null;
        }

        UpgradePlan model = new UpgradePlan();
        model.setNoticePlan(pb.notice_plan);
        model.setPopupPlan(pb.popup_plan);
        model.setSnoozePlan(pb.snooze_plan);
        model.setSkipPlan(pb.skip_plan);
        return model;
    }
}
