package com.bytedance.ee.bitable.business.mainpage;

import android.os.SystemClock;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bitable.common.jsmodel.service.JSModelService;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analytics of opening a base: how long each stage of the opening took, how it ended (once:
 * success, failure or cancel), what was opened (name, view type, record count, client vars size),
 * and the errors after the opening.
 */
public class BitableReport {
    private static final String TAG = "Bitable-BitableReport";
    private static final String EVENT_OPEN_FINISH = "dev_performance_bitable_open_finish";
    private static final String EVENT_STAGE_FAIL = "dev_performance_bitable_stage_fail";
    private static final String EVENT_ERROR = "dev_performance_bitable_error";
    private static final String EVENT_ADD_VIEW = "bitable_add_view";

    private final AnalyticService analyticService;
    private final JSModelService modelService;
    private final String baseToken;
    private final Map<String, Long> stageStarts = new HashMap<>();
    private final Map<String, Long> stageCosts = new LinkedHashMap<>();
    private long openStart;
    private boolean connected;
    private boolean openFinished;
    private ReportOpenFinishListener openFinishListener;
    private String baseName = "";
    private String viewType = "";
    private int recordsCount = -1;
    private int clientVarsSize = -1;

    public BitableReport(AnalyticService analyticService, JSModelService modelService, String baseToken) {
        this.analyticService = analyticService;
        this.modelService = modelService;
        this.baseToken = baseToken;
    }

    public void initOpenInfo(boolean connected, String token) {
        this.connected = connected;
        this.openStart = SystemClock.elapsedRealtime();
        this.openFinished = false;
        stageStarts.clear();
        stageCosts.clear();
    }

    public void setOpenFinishListener(ReportOpenFinishListener listener) {
        this.openFinishListener = listener;
    }

    public synchronized void startStage(String stage) {
        stageStarts.put(stage, SystemClock.elapsedRealtime());
    }

    /**
     * Records the stage's time; a stage never started records nothing.
     */
    public synchronized void endStage(String stage) {
        Long start = stageStarts.remove(stage);
        if (start != null) {
            stageCosts.put(stage, SystemClock.elapsedRealtime() - start);
        }
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setRecordsCount(int recordsCount) {
        this.recordsCount = recordsCount;
    }

    public void setClientVarsSize(int clientVarsSize) {
        this.clientVarsSize = clientVarsSize;
    }

    /**
     * A stage of the opening failed (the stage stops being timed).
     */
    public void reportStageFail(String stage, String resultKey, String resultCode) {
        // Tracked outside the lock: the analytics call may wait for the main thread, which ends
        // stages under this lock.
        synchronized (this) {
            stageStarts.remove(stage);
        }
        Map<String, String> params = baseParams(resultKey, resultCode);
        params.put("stage", stage);
        track(EVENT_STAGE_FAIL, params);
    }

    /**
     * The opening failed: reported as its end, unless it already ended.
     */
    public void reportFail(String resultKey, String resultCode) {
        reportOpenFinish(resultKey, resultCode);
    }

    /**
     * A request of a scene (fetching a view, ...) failed for the view.
     */
    public void reportFail(String scene, String resultKey, String viewId) {
        Map<String, String> params = baseParams(resultKey, scene);
        params.put("view_id", viewId);
        track(EVENT_STAGE_FAIL, params);
    }

    /**
     * A view failed while the base was being opened for the first time.
     */
    public void reportFirstOpenFail(String resultKey, String viewId) {
        Map<String, String> params = baseParams(resultKey, "first_open_fail");
        params.put("view_id", viewId);
        track(EVENT_STAGE_FAIL, params);
    }

    public void reportOpenSuccess() {
        reportOpenFinish("success", "0");
    }

    /**
     * Reports how the opening ended, with the time of each stage; only the first end is
     * reported, then the listener hears of it.
     */
    public void reportOpenFinish(String resultKey, String resultCode) {
        Map<String, String> params;
        synchronized (this) {
            if (openFinished) {
                return;
            }
            openFinished = true;
            params = baseParams(resultKey, resultCode);
            params.put("cost_time", String.valueOf(SystemClock.elapsedRealtime() - openStart));
            params.put("is_connected", String.valueOf(connected));
            params.put("view_type", viewType);
            params.put("records_count", String.valueOf(recordsCount));
            params.put("client_vars_size", String.valueOf(clientVarsSize));
            params.put("base_name_length", String.valueOf(baseName != null ? baseName.length() : 0));
            for (Map.Entry<String, Long> stage : stageCosts.entrySet()) {
                params.put(stage.getKey(), String.valueOf(stage.getValue()));
            }
        }
        track(EVENT_OPEN_FINISH, params);
        if (openFinishListener != null) {
            openFinishListener.onOpenFinish();
        }
    }

    public void reportError(String resultKey, String resultCode) {
        track(EVENT_ERROR, baseParams(resultKey, resultCode));
    }

    public void reportAddView(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("obj_token", baseToken);
        params.put("view_type", String.valueOf(type));
        track(EVENT_ADD_VIEW, params);
    }

    public boolean isOpenFinished() {
        return openFinished;
    }

    private Map<String, String> baseParams(String resultKey, String resultCode) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("result_key", resultKey);
        params.put("result_code", resultCode != null ? resultCode : "");
        params.put("obj_token", baseToken);
        params.put("gecko_version", modelService != null ? modelService.getGeckoResVersion() : "");
        return params;
    }

    private void track(String event, Map<String, String> params) {
        try {
            analyticService.trackEventExt(event, params);
        } catch (Exception e) {
            Log.logError(TAG, e);
        }
    }
}
