/*
 * Builds and holds the shared network setup. Builder gathers app and device fields, picks a config
 * by environment, configures a new OkHttpInstance and a default header map, and then constructs
 * Net. Net passes the same client, monitor, login checker, handler list, debug flag and header map
 * to every ServerResultPuller it makes, so all pullers share these objects. The device id is
 * fetched asynchronously and put into the shared headers as "doc-device-id"; fetching is tried
 * again on each newPuller until an id arrives. The base URL is kept in two places: statically in
 * SimpleNetRequest and in the config.
 */
package com.bytedance.ee.bear.net;

import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

public class Net {
    private final NetConfig config;
    private final OkHttpInstance okHttpInstance;
    private final INetworkMonitor networkMonitor;
    private final LoginChecker loginChecker;
    /**
     * This is filled from the constructor argument by addAll, and this one list instance is given
     * to every puller.
     */
    private final CopyOnWriteArrayList<TokenExpireHandler> tokenExpireHandlers = new CopyOnWriteArrayList<>();
    private DeviceIdFetcher deviceIdFetcher;

    /**
     * The same map instance goes to each puller, and the device-id callback writes to it while
     * holding the map's monitor.
     */
    private final Map<String, String> headers;
    /**
     * This stays empty until a fetch succeeds; while it is empty, fetchDeviceId keeps trying.
     */
    private String deviceId;

    public Net(NetConfig config, INetworkMonitor networkMonitor, DeviceIdFetcher deviceIdFetcher, LoginChecker loginChecker,
               OkHttpInstance okHttpInstance, List<TokenExpireHandler> expireHandlers, Map<String, String> headers) {
        this.deviceIdFetcher = deviceIdFetcher;
        this.config = config;
        this.loginChecker = loginChecker;
        this.okHttpInstance = okHttpInstance;
        this.tokenExpireHandlers.addAll(expireHandlers);
        this.networkMonitor = networkMonitor;
        this.headers = headers;
        fetchDeviceId();
    }

    public <T extends Serializable> ServerResultPuller<T> newPuller(Parser<T> parser, HeaderInterceptor headerInterceptor) {
        // This retries the fetch if no id has arrived yet. A puller created earlier holds the same
        // map object, which later receives the id.
        fetchDeviceId();
        return new ServerResultPuller<>(okHttpInstance, networkMonitor, parser, headerInterceptor, loginChecker, tokenExpireHandlers,
                config.isDebugMode(), headers);
    }

    public NetConfig getConfig() {
        return config;
    }

    public void setBaseUrl(String baseUrl) {
        // The static base URL and the config's URL are both updated, so requests and getConfig
        // agree after the call.
        SimpleNetRequest.setBaseUrl(baseUrl);
        config.setUrl(baseUrl);
    }

    public OkHttpInstance getOkHttpInstance() {
        return okHttpInstance;
    }

    private void fetchDeviceId() {
        // Nothing records a fetch in progress, so each call made before the first callback starts
        // another fetch.
        if (deviceIdFetcher != null && TextUtils.isEmpty(deviceId)) {
            deviceIdFetcher.fetch(new DeviceIdFetcher.OnDeviceIdFetchListener() {
                @Override
                public void onFetchFailed(Throwable throwable) {

                }

                @Override
                public void onDeviceIdFetched(String deviceId) {
                    Net.this.deviceId = deviceId;
                    synchronized (headers) {
                        headers.put("doc-device-id", deviceId);
                    }
                }
            });
        }
    }

    /**
     * Until setEnvironment is called, the config is the release one.
     */
    public static class Builder {
        private NetConfig config;
        private OkHttpInstance okHttpInstance;
        private Interceptor interceptor;
        private INetworkMonitor networkMonitor;
        private boolean debugMode;
        private String versionName;
        private String packageName;
        private String versionCode;
        private String appId;
        private String appSecret;
        private String appToken;
        private String platform;
        private String deviceModel;
        private String channelId;
        private String sessionToken;
        private long timeout;
        private ILangProvider langProvider;
        private LoginChecker loginChecker;
        private final CopyOnWriteArrayList<TokenExpireHandler> tokenExpireHandlers = new CopyOnWriteArrayList<>();
        private DeviceIdFetcher deviceIdFetcher;

        public Builder() {
            config = new NetConfig.ReleaseNetConfig();
        }

        public Builder setLoginChecker(LoginChecker checker) {
            loginChecker = checker;
            return this;
        }

        public Builder addTokenExpireHandler(TokenExpireHandler tokenExpireHandler) {
            tokenExpireHandlers.add(tokenExpireHandler);
            return this;
        }

        //0 为线上环境 1 为测试环境 2 为预发布环境
        public Builder setEnvironment(int environment) {
            if (1 == environment) {
                config = new NetConfig.TestNetConfig();
            } else if (2 == environment) {
                config = new NetConfig.StagingNetConfig();
            } else {
                config = new NetConfig.ReleaseNetConfig();
            }
            return this;
        }

        //只能在线上环境起作用
        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setDeviceIdFetcher(DeviceIdFetcher deviceIdFetcher) {
            this.deviceIdFetcher = deviceIdFetcher;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setAppToken(String appToken) {
            this.appToken = appToken;
            return this;
        }

        public Builder setNetworkMonitor(INetworkMonitor networkMonitor) {
            this.networkMonitor = networkMonitor;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * The value is passed to OkHttpInstance as is; 0 is used if this is never called.
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setLangProvider(ILangProvider langProvider) {
            this.langProvider = langProvider;
            return this;
        }

        /**
         * The static base URL is taken from whichever config the environment chose, before Net
         * exists.
         */
        public Net build() {
            SimpleNetRequest.setBaseUrl(config.getUrl());
            if (config instanceof NetConfig.ReleaseNetConfig) {
                ((NetConfig.ReleaseNetConfig) config).setDebugMode(debugMode);
            }
            // Each build makes its own OkHttpInstance, so two Net objects never share a client.
            okHttpInstance = new OkHttpInstance();
            okHttpInstance.setVersionName(versionName);
            okHttpInstance.setAppId(appId);
            okHttpInstance.setAppSecret(appSecret);
            okHttpInstance.setAppToken(appToken);
            okHttpInstance.setInterceptor(interceptor);
            okHttpInstance.setTimeout(timeout);
            if (!TextUtils.isEmpty(sessionToken)) {
                okHttpInstance.setSessionToken(sessionToken);
            }
            okHttpInstance.setLangProvider(langProvider);
            // Builder fields left unset go into the map as null values, which HashMap accepts.
            Map<String, String> defaultHeaders = new HashMap<>();
            defaultHeaders.put("doc-version-code", versionCode);
            defaultHeaders.put("doc-version-name", versionName);
            defaultHeaders.put("doc-package-name", packageName);
            defaultHeaders.put("doc-platform", platform);
            defaultHeaders.put("doc-os", "Android");
            // The OS version is read from the running device, not from the builder.
            defaultHeaders.put("doc-os-version", Build.VERSION.RELEASE);
            defaultHeaders.put("doc-device-model", deviceModel);
            defaultHeaders.put("doc-channel-id", channelId);
            // Net copies the handlers into its own list, so handlers added to this Builder later
            // do not reach the Net built here.
            return new Net(config, networkMonitor, deviceIdFetcher, loginChecker, okHttpInstance, tokenExpireHandlers, defaultHeaders);
        }
    }
}
