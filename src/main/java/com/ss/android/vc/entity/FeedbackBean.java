/*
 * Plain data holder for call-quality feedback: chat id, chosen reason subkeys, free-text reason,
 * SDK version, network and quality.
 */
package com.ss.android.vc.entity;

import java.util.List;

public class FeedbackBean {

    /**
     * chat id
     */
    public String id;

    /**
     * 问题原因
     */
    public List<String> reasonSubkeys;

    /**
     * 其他原因
     */
    public String otherReason;

    /**
     * sdk版本
     */
    public String sdkVersion;

    /**
     * 网络状况
     */
    public Network network;

    /**
     * 通话质量
     */
    public Quality quatity;

    /**
     * 网络 枚举
     */
    public enum Network implements EnumInterface{
        OTHER(0),   // 其他网络
        DATA4G(1),  // 数据4G
        WIFI(2),    // wifi
        LAN(3);     // 有线lan

        private int value;

        Network(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }


        /**
         * This int overload sits beside the enum's built-in valueOf(String) and just delegates to
         * fromNumber.
         */
        public static Network valueOf(int value) {
            return fromNumber(value);
        }

        /**
         * Only 0 to 3 map to a constant; any other number, e.g. 4, returns null.
         */
        public static Network fromNumber(int value) {
            switch (value) {
                case 0:
                    return OTHER;
                case 1:
                    return DATA4G;
                case 2:
                    return WIFI;
                case 3:
                    return LAN;
            }
            return null;
        }

    }

    /**
     * 质量 枚举
     */
    public enum Quality implements  EnumInterface {
        UNKNOWN(0), // 未知
        GOOD(1),    // 好
        BAD(2);     // 差
        private int value;

        Quality(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /**
         * Delegates to forNumber; unlike Network, this enum names that lookup forNumber.
         */
        public static Quality valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only 0 to 2 map to a constant; any other number returns null.
         */
        public static Quality forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return GOOD;
                case 2:
                    return BAD;
            }
            return null;
        }
    }
}
