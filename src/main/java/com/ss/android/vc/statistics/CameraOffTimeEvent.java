/*
 * Tracks what fraction of a meeting the camera was off. Each startCameraOff/endCameraOff pair adds
 * its interval to cameraOffTotalTime. meetingTotalTime holds the meeting start timestamp until
 * endMeeting turns it into a duration. The ratio is capped at 1 and either sent directly or
 * returned for the static sender. clear resets all three fields for the next meeting.
 */
package com.ss.android.vc.statistics;

import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.statistics.utils.StatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraOffTimeEvent {

    private static final String TAG = "CameraOffTimeEvent";

    private long cameraOffStartTime = 0;
    private long cameraOffTotalTime = 0;
    /**
     * Holds a timestamp between startMeeting and endMeeting and a duration afterwards, so the
     * ratio is only meaningful after endMeeting.
     */
    private long meetingTotalTime = 0;

    public void startCameraOff() {
        cameraOffStartTime = System.currentTimeMillis();
    }

    public void endCameraOff() {
        // Zero means no interval is open, so an end without a start adds nothing. Resetting to
        // zero keeps one interval from being counted twice.
        if (cameraOffStartTime > 0) {
            long endTime = System.currentTimeMillis();
            cameraOffTotalTime +=  endTime - cameraOffStartTime;
            cameraOffStartTime = 0;
        }
    }

    public void startMeeting() {
        meetingTotalTime = System.currentTimeMillis();
    }

    public void endMeeting() {
        if (meetingTotalTime > 0) {
            long endTime = System.currentTimeMillis();
            meetingTotalTime = endTime - meetingTotalTime;
        }
    }

    public void clear() {
        cameraOffStartTime = 0;
        cameraOffTotalTime = 0;
        meetingTotalTime = 0;
    }

    public void sendCallCameraOffTime(int sdkType) {
        float cameraOffPercent = 0;
        if (meetingTotalTime > 0) {
            // Example: 30000 ms off in a 120000 ms meeting gives 0.25. An interval still open when
            // the ratio is computed is not counted.
            cameraOffPercent = (cameraOffTotalTime * 1.0f) / meetingTotalTime;
            // Caps the ratio at 1 when the summed off-time exceeds the measured meeting duration.
            if (cameraOffPercent > 1.0f) {
                cameraOffPercent = 1.0f;
            }
            Logger.i(TAG, "cameraOffTotalTime = " + cameraOffTotalTime + ", meetingTotalTime = " + meetingTotalTime
                    + ", percent = " + cameraOffPercent + ", sdkType = " + sdkType);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("call_cameraoff_percent", cameraOffPercent);
                jsonObject.put("call_join_type", sdkType);
                StatisticsUtils.sendEvent(EventConfig.VC_CALL_DURATION_CAMERA_OFF, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public float getCameraOffPercent() {
        // There is no zero guard here. With meetingTotalTime 0, float division yields NaN when
        // off-time is also 0, and NaN is returned as is. Otherwise it yields Infinity, which is
        // capped to 1.
        float cameraOffPercent = (cameraOffTotalTime * 1.0f) / meetingTotalTime;
        if (cameraOffPercent > 1.0f) {
            cameraOffPercent = 1.0f;
        }
        Logger.i(TAG, "cameraOffTotalTime = " + cameraOffTotalTime + ", meetingTotalTime = " + meetingTotalTime
                + ", percent = " + cameraOffPercent);
        return cameraOffPercent;
    }

    /**
     * Sends an already computed percent, for example from getCameraOffPercent, without range or
     * zero checks.
     */
    public static void sendCallCameraOffTime(float cameraOffPercent, int sdkType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("call_cameraoff_percent", cameraOffPercent);
            jsonObject.put("call_join_type", sdkType);
            StatisticsUtils.sendEvent(EventConfig.VC_CALL_DURATION_CAMERA_OFF, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
