// Stand-in for the network library's TTAppInfoProvider (its Cronet build, not available): what
// the app tells the network stack about itself.
package com.ttnet.org.chromium.net;

public abstract class TTAppInfoProvider {
    public static class AppInfo {
        private String deviceId;
        private String appId;
        private String hostFirst;
        private String hostSecond;
        private String hostThird;
        private String domainBase;
        private String isMainProcess;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setHostFirst(String hostFirst) {
            this.hostFirst = hostFirst;
        }

        public void setHostSecond(String hostSecond) {
            this.hostSecond = hostSecond;
        }

        public void setHostThird(String hostThird) {
            this.hostThird = hostThird;
        }

        public void setDomainBase(String domainBase) {
            this.domainBase = domainBase;
        }

        public void setIsMainProcess(String isMainProcess) {
            this.isMainProcess = isMainProcess;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getAppId() {
            return appId;
        }
    }

    public abstract AppInfo getAppInfo();
}
