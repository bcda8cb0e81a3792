/*
 * Converts a video clarity between four forms: definition strings such as "720p", Resolution
 * values, integer indices 0 to 2 and Chinese display labels. For unknown or null input, the first
 * three converters fall back to 360p, Standard or 2. The two label converters return an empty
 * string instead. getVideoInfo uses the integer index to pick a VideoInfo from a list.
 */
package com.tt.miniapp.video.common.utils;

import android.text.TextUtils;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;
import com.tt.appbrand.video.BVideoUtils;

import java.util.List;

/**
 * TT视频清晰度切换辅助工具类
 */
public class VideoClarityUtils {

    /**
     * 转换清晰度
     */
    public static Resolution DefinitionToResolution(String Definition) {
        // TextUtils.equals accepts null, so a null definition gives Standard.
        Resolution result = Resolution.Standard;
        if (TextUtils.equals(Definition, "720p")) {
            return Resolution.SuperHigh;
        } else if (TextUtils.equals(Definition, "480p")) {
            return Resolution.High;
        } else if (TextUtils.equals(Definition, "360p")) {
            return Resolution.Standard;
        }
        return result;
    }

    /**
     * 转换清晰度
     */
    public static int DefinitionToIntResolution(String definition) {
        // Indices run from the highest clarity down: "480p" gives 1, and ResolutionToDefinition(1)
        // gives "480p" back.
        int result = 2;
        if (TextUtils.equals(definition, "720p")) {
            return 0;
        } else if (TextUtils.equals(definition, "480p")) {
            return 1;
        } else if (TextUtils.equals(definition, "360p")) {
            return 2;
        }
        return result;
    }

    /**
     * 转换清晰度
     */
    public static String ResolutionToDefinition(int Resolution) {
        // Any value other than 0 or 1, such as 5 or -1, gives "360p".
        String result = "360p";
        if (Resolution == 0) {
            return "720p";
        } else if (Resolution == 1) {
            return "480p";
        } else if (Resolution == 2) {
            return "360p";
        }
        return result;
    }


    /**
     * 获取具体的清晰度描述
     */
    public static VideoInfo getVideoInfo(VideoRef videoRef, int videoResolution) {
        // The index is used directly as a position in the list from BVideoUtils.a, so it must lie
        // within that list's size.
        List videoInfoList = BVideoUtils.a(videoRef);
        VideoInfo videoInfo = (VideoInfo) videoInfoList.get(videoResolution);
        return videoInfo;
    }

    /**
     * 获取对应的Definition
     */
    public static String stringToDefinition(String definition) {
        // Matching is exact and case-sensitive. This method and definitionToString are inverses
        // for the three known labels.
        String result = "";
        if ("标清".equals(definition)) {
            result = "360p";
        } else if ("高清".equals(definition)) {
            result = "480p";
        } else if ("超清".equals(definition)) {
            result = "720p";
        }
        return result;
    }

    /**
     * 获取对应的清晰度
     */
    public static String definitionToString(String definition) {
        String result = "";
        if ("360p".equals(definition)) {
            result = "标清";
        } else if ("480p".equals(definition)) {
            result = "高清";
        } else if ("720p".equals(definition)) {
            result = "超清";
        }
        return result;
    }

}
