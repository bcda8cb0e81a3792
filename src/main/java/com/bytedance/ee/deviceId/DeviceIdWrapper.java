/*
 * Obtains a device id for the app, first from the private preferences file "deviceinfo" and
 * otherwise by POSTing a JSON header of device facts to a remote endpoint and reading device_id
 * from the reply. awaitDeviceId is the core: under a lock it loads the saved id and, if that is
 * empty, starts a background request through beginGettingDeviceId, then waits on a condition until
 * the worker signals or the timeout passes. The worker runs requestRemoteDeviceId, which chains
 * buildRequest, buildHeader and parseResponse. It then stores the id in the shared field and in
 * preferences before signalling. getDeviceId and fetchDeviceId are blocking and RxJava front ends
 * to awaitDeviceId.
 */
package com.bytedance.ee.deviceId;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ee.bear.thread.BearExecutors;
import com.bytedance.ee.bear.thread.BearSchedulers;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdWrapper {
    /**
     * Preference key under which a device id returned by the server is saved and loaded.
     */
    private static String DEVICE_ID_KEY = "key_device_id";
    private static String ALL_DEVICE_ID_KEY = "key_all_device_id";

    /**
     * Written by awaitDeviceId and by the background worker while they hold lock, and returned to
     * callers.
     */
    private String deviceId;

    private Context context;
    private Map<String, String> extraParams; // 由 app 提供的额外 header 字段
    private PersistenceSharedPreference prefs;

    /**
     * Preference key for the stored fallback openudid used when ANDROID_ID is rejected.
     */
    public final String openUdidKey = "openudid";
    /**
     * ANDROID_ID values shorter than 13 characters are rejected, and stored openudids outside 13
     * to 128 characters are treated as invalid.
     */
    private final int MIN_DEVICE_ID_LENGTH = 13;
    private final int MAX_DEVICE_ID_LENGTH = 128;

    private final int DEFAULT_TIMEOUT_MS = 3 * 1000;

    String configUrl = "https://log.example/service/2/app_log_config/";

    /**
     * lock guards the hand-off of deviceId, and deviceIdGot is signalled by the worker once its
     * request finishes, whether it produced an id or null.
     */
    private ReentrantLock lock = new ReentrantLock();
    private Condition deviceIdGot = lock.newCondition();


    public DeviceIdWrapper(Context context, Map<String, String> extraParams) {
        this.context = context;
        // Both init calls must come before the PersistenceSharedPreference constructor, which
        // throws if no application context has been set.
        BearSchedulers.init(context);
        PersistenceSharedPreference.init(context);
        this.extraParams = extraParams;
        prefs = new PersistenceSharedPreference("deviceinfo");
    }

    /**
     * Runs a blocking POST on the calling thread and returns the server's device_id, or null if
     * building the client, sending the request or parsing fails. Only the read timeout follows
     * timeoutMs, with 0 or less meaning 3000 ms; the connect and write timeouts are fixed at 15 s
     * and 30 s.
     */
    private String requestRemoteDeviceId(Context context, long timeoutMs) {
        Log.d("DeviceIdWrapper", "DeviceIdWrapper.getRemoteDeviceID: 78 timeout=" + timeoutMs);
        if (timeoutMs <= 0) timeoutMs = DEFAULT_TIMEOUT_MS;
        OkHttpClient client = null;
        try {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                    .build();
        } catch (Exception e) {
            Log.e("DeviceIdWrapper", "Can't get OkHttpClient!", e);
            return null;
        }

        Log.d("DeviceIdWrapper", "DeviceIdWrapper.getRemoteDeviceID: 118  begin request");
        try {
            Call call = client.newCall(buildRequest(context));
            Response response = call.execute();
            Log.d("DeviceIdWrapper", "DeviceIdWrapper.getRemoteDeviceID: 120  end requst ");
            return parseResponse(response);
        } catch (Exception e) {
            Log.e("DeviceIdWrapper", "Error when sending request for getting device id ", e);
            return null;
        }
    }

    /**
     * The body is {"magic_tag":"magic_tag","header":{...}}, sent as application/json to configUrl;
     * null is returned if the JSON cannot be built.
     */
    private Request buildRequest(Context context) {
        Log.d("DeviceIdWrapper", "buildRequest: ");
        MediaType JSON = MediaType.parse("application/json");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("magic_tag", "magic_tag");
            jsonObject.put("header", buildHeader(context));
            String postBody = jsonObject.toString();
            Log.i("DeviceIdWrapper", "postBody:\n" + postBody);
            return new Request.Builder()
                    .url(configUrl)
                    .post(RequestBody.create(JSON, postBody))
                    .build();
        } catch (JSONException e) {
            Log.e("DeviceIdWrapper", "Error when set JSON object:", e);
        }
        return null;
    }

    /**
     * Only a successful (2xx) reply is parsed, and its body must be a JSON object with a string
     * device_id, otherwise the exception is logged and null is returned. A non-successful reply is
     * closed here.
     */
    private String parseResponse(Response response) {
        Log.d("DeviceIdWrapper", "parseResponse: ");
        if (response != null && response.isSuccessful()) {
            try {
                String rst = response.body().string();
                Log.d("DeviceIdWrapper", "response body: \n" + rst);
                JSONObject jsonObject = new JSONObject(rst);
                String deviceid = jsonObject.getString("device_id");
                Log.d("DeviceIdWrapper", "getRemoteDeviceID: deviceid=" + deviceid);
                return deviceid;
            } catch (Exception e) {
                Log.e("DeviceIdWrapper", "Error occur when decode response", e);
            }
        } else {
            Log.e("DeviceIdWrapper", "Unexpected code " + response.code());
            response.close();
        }
        return null;
    }

    /**
     * Extra params go in first, so a fixed key such as os or timezone with the same name replaces
     * the app-supplied value. openudid and language are left out when null or empty. On a
     * JSONException the fields put so far are still returned.
     */
    private JSONObject buildHeader(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (null != extraParams) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                    Log.d("DeviceIdWrapper", "Key = " + entry.getKey() + ", Value = " + entry.getValue());
                }
            }

            String openUdid = getOpenUdid(context);
            if (openUdid != null) {
                jsonObject.put("openudid", openUdid);
            }
            jsonObject.put("timezone", getTimezoneOffset());
            jsonObject.put("os", "Android");
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("device_model", Build.MODEL);
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                jsonObject.put("language", language);
            }
            return jsonObject;
        } catch (JSONException e) {
            Log.e("DeviceIdWrapper", "Error when set JSON object:", e);
        }
        return jsonObject;
    }

    /**
     * Each call submits a new task, so repeated awaits with no saved id can start several requests
     * at once. The network call runs before the lock is taken, so the waiting caller, whose await
     * releases the lock, is not held up by it.
     */
    private void beginGettingDeviceId(Context context) {
        Log.d("DeviceIdWrapper", "DeviceIdWrapper.beginGettingDeviceID: 178 ");
        BearExecutors.getContextExecutorService().execute(() -> {
            String remoteId = requestRemoteDeviceId(context, 0);
            lock.lock();
            try {
                // 此处需要双检
                if (TextUtils.isEmpty(deviceId)) {
                    // A non-empty deviceId means an earlier worker already filled it, so this
                    // result is dropped. A null remoteId is stored as null but still signalled, so
                    // the waiter wakes before its timeout.
                    deviceId = remoteId;
                    deviceIdGot.signalAll();
                    // saveDeviceId ignores empty ids, so a failed request leaves nothing in
                    // preferences and the next call retries.
                    saveDeviceId(deviceId);
                    Log.i("DeviceIdWrapper", "get device id:" + deviceId);
                }
            } finally {
                Log.i("DeviceIdWrapper", "deviceIDGotCondition is unlocked!");
                lock.unlock();
            }
        });
    }

    /**
     * 从本地或者远程获取设备 Device id
     */
    public Single<String> fetchDeviceId() {
        Log.d("DeviceIdWrapper", "fetchDeviceID: ");
        // Single.just(0) only triggers the chain. The blocking wait runs on the legacy context
        // scheduler and the result is delivered on the default scheduler.
        return Single.just(0).subscribeOn(BearSchedulers.getLegacyContextScheduler())
                .map(new Function<Integer, String>() {

                    @Override
                    public String apply(Integer type) throws Exception {

                        String remoteDeviceID = awaitDeviceId(DEFAULT_TIMEOUT_MS);

                        // RxJava 2 does not allow map to return null, so a missing id becomes an
                        // empty string.
                        if (TextUtils.isEmpty(remoteDeviceID)) {
                            Log.d("DeviceIdWrapper", "apply: getRemoteDeviceID is null");
                            remoteDeviceID = "";
                        }
                        return remoteDeviceID;
                    }
                })
                .observeOn(BearSchedulers.getDefaultScheduler());
    }

    /**
     * 只返回设备Device_ID
     */
    public String getDeviceId() {
        // 0 selects the default 3000 ms wait, and null may be returned.
        return awaitDeviceId(0);
    }

    /**
     * 如果本地没有 Device id 发起一个网络请求，同步等待，可以通过 timeoutMs 设置超时时间
     */
    public String awaitDeviceId(int timeoutMs) {
        // Returns the saved id at once when one exists. Otherwise it starts a worker and waits up
        // to timeoutMs, with 0 or less meaning 3000 ms. If the worker has not finished by then it
        // returns null, though a late result is still saved for the next call. With a null context
        // the current field is returned unchanged.
        Log.d("DeviceIdWrapper", "DeviceIdWrapper.getDeviceID: 220 timeout=" + timeoutMs);
        if (timeoutMs <= 0) timeoutMs = DEFAULT_TIMEOUT_MS;
        Context context = this.context;
        if (context != null) {
            lock.lock();
            try {
                // Reloaded on every call, so an id saved by an earlier worker that finished late
                // is picked up here.
                deviceId = loadSavedDeviceId();
                Log.d("DeviceIdWrapper", "DeviceIdWrapper.getDeviceID: loadDeviceIDFromLocal "
                        + deviceId);
                if (TextUtils.isEmpty(deviceId)) {
                    // Normalised to null so that a timed-out wait returns null rather than an
                    // empty string.
                    deviceId = null;
                    beginGettingDeviceId(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        // await releases lock while waiting, which lets the worker enter its
                        // locked section and signal.
                        if (deviceIdGot.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                            Log.i("DeviceIdWrapper", "getDeviceID deviceIDGotCondition.await" +
                                    " succeed to got signal!");
                        } else {
                            Log.i("DeviceIdWrapper", "getDeviceID deviceIDGotCondition.await " +
                                    "timeout:" + timeoutMs + "ms");
                        }
                    }
                } else {
                    Log.d("DeviceIdWrapper", "getDeviceID: use sharepreference device id");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag; whatever deviceId holds at this point is still
                // returned.
                Thread.currentThread().interrupt();
            } finally {
                lock.unlock();
            }
        }
        Log.d("DeviceIdWrapper", "getDeviceID: " + deviceId);
        return deviceId;
    }

    private int getTimezoneOffset() {
        // Whole hours of the raw offset, with daylight saving ignored. Integer division truncates
        // toward zero, e.g. 19800000 ms (+5:30) gives 5, and a result of 13 is clamped to 12.
        int offset = TimeZone.getDefault().getRawOffset() / 1000 / 3600;
        if (offset < -12) offset = -12;
        if (offset > 12) offset = 12;
        return offset;
    }

    /**
     * Prefers ANDROID_ID, otherwise reuses a valid stored id or generates and stores a new one.
     * synchronized keeps two callers from generating and storing different ids at the same time.
     * Any exception is logged and the value reached so far, possibly null, is returned.
     */
    private synchronized String getOpenUdid(Context context) {
        String openUdid = null;
        try {
            try {
                openUdid = Settings.Secure.getString(context.getContentResolver(), Settings
                        .Secure.ANDROID_ID);
            } catch (Exception e) {
                Log.w("DeviceIdWrapper", "exception when getting ANDROID_ID: " + e);
            }
            // Fall back to a stored or generated id when ANDROID_ID is missing, the shared value or too short
            if (openUdid == null || openUdid.equals("9774d56d682e549c")
                    || openUdid.length() < MIN_DEVICE_ID_LENGTH) {
                openUdid = prefs.get(openUdidKey, "");
                if (!isValidOpenUdid(openUdid)) {
                    openUdid = generateOpenUdid();
                    prefs.put(openUdidKey, openUdid);
                }
            }
        } catch (Exception e) {
            Log.w("DeviceIdWrapper", "exception when making openudid: " + e);
        }
        return openUdid;
    }

    @NonNull
    private String generateOpenUdid() {
        int neededCharacters = MIN_DEVICE_ID_LENGTH;

        SecureRandom random = new SecureRandom();
        // A non-negative random 64-bit value in hex has at most 16 characters.
        String openUdid = new BigInteger(64, random).toString(16);

        // Udid should be 13 characters at least
        if (openUdid.charAt(0) == '-') {
            openUdid = openUdid.substring(1);
        }

        // Shorter results are left-padded with 'F' up to 13 characters, e.g. an 11-character
        // string gains "FF", so the result passes isValidOpenUdid.
        neededCharacters -= openUdid.length();
        if (neededCharacters > 0) {
            StringBuilder buff = new StringBuilder();
            while (neededCharacters > 0) {
                buff.append('F');
                neededCharacters--;
            }
            buff.append(openUdid);
            openUdid = buff.toString();
        }

        return openUdid;
    }

    /**
     * Accepts 13 to 128 characters made only of hex digits in either case or '-'; null is invalid.
     */
    private boolean isValidOpenUdid(String openUdid) {
        if (openUdid == null) {
            return false;
        }
        int len = openUdid.length();
        if (len < MIN_DEVICE_ID_LENGTH || len > MAX_DEVICE_ID_LENGTH) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            char ch = openUdid.charAt(i);
            if ((ch < '0' || ch > '9') &&
                    (ch < 'a' || ch > 'f') &&
                    (ch < 'A' || ch > 'F') &&
                    (ch != '-')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty or null ids are not written, and a write failure is logged without being rethrown.
     */
    private void saveDeviceId(String deviceId) {
        Log.d("DeviceIdWrapper", "call saveDeviceID: ");
        if (TextUtils.isEmpty(deviceId)) {
            Log.d("DeviceIdWrapper", "saveDeviceID: deviceID is null");
            return;
        }
        try {
            prefs.put(DEVICE_ID_KEY, deviceId);
        } catch (Exception e) {
            Log.e("DeviceIdWrapper", "saveDeviceID: ", e);
        }
    }

    private String loadSavedDeviceId() {
        // Returns an empty string when nothing has been saved.
        return prefs.get(DEVICE_ID_KEY, "");
    }

}
