/*
 * Traffic totals for one sampling window, with mobile and Wi-Fi send and receive amounts kept
 * apart, plus the window's start, end and length. It extends the battery-metrics SystemMetrics
 * type, so sum, diff and set combine or copy samples. Those three methods touch only the four
 * traffic fields, and equals and hashCode compare only those four as well. The time fields are
 * filled by the collector and read by the reporter.
 */
package com.ss.android.lark.monitor;

import android.support.annotation.Nullable;

import com.facebook.battery.metrics.core.SystemMetrics;

class SdkTrafficMetrics extends SystemMetrics<SdkTrafficMetrics> {
    public double mobileKBTx;
    public double mobileKBRx;

    public double wifiKBTx;
    public double wifiKBRx;

    /**
     * Milliseconds between startTime and endTime, set together with them by the collector.
     */
    public double duration;
    public long startTime;
    public long endTime;

    public SdkTrafficMetrics() {
    }

    @Override
    public SdkTrafficMetrics sum(@Nullable SdkTrafficMetrics left, @Nullable SdkTrafficMetrics right) {
        if (right == null) {
            right = new SdkTrafficMetrics();
        }

        if (left == null) {
            right.set(this);
        } else {
            right.mobileKBTx = mobileKBTx + left.mobileKBTx;
            right.mobileKBRx = mobileKBRx + left.mobileKBRx;

            right.wifiKBTx = wifiKBTx + left.wifiKBTx;
            right.wifiKBRx = wifiKBRx + left.wifiKBRx;
        }
        return right;
    }

    @Override
    public SdkTrafficMetrics diff(@Nullable SdkTrafficMetrics left, @Nullable SdkTrafficMetrics right) {
        if (right == null) {
            right = new SdkTrafficMetrics();
        }

        if (left == null) {
            right.set(this);
        } else {
            right.mobileKBTx = mobileKBTx - left.mobileKBTx;
            right.mobileKBRx = mobileKBRx - left.mobileKBRx;

            right.wifiKBTx = wifiKBTx - left.wifiKBTx;
            right.wifiKBRx = wifiKBRx - left.wifiKBRx;
        }
        return right;
    }


    @Override
    public SdkTrafficMetrics set(SdkTrafficMetrics other) {
        this.mobileKBRx = other.mobileKBRx;
        this.mobileKBTx = other.mobileKBTx;

        this.wifiKBRx = other.wifiKBRx;
        this.wifiKBTx = other.wifiKBTx;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        SdkTrafficMetrics that = (SdkTrafficMetrics) other;
        return this.mobileKBTx == that.mobileKBTx &&
                this.mobileKBRx == that.mobileKBRx &&
                this.wifiKBTx == that.wifiKBTx &&
                this.wifiKBRx == that.wifiKBRx;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal objects hash alike.
        int result = Double.valueOf(mobileKBTx).hashCode();
        result = 31 * result + Double.valueOf(mobileKBRx).hashCode();
        result = 31 * result + Double.valueOf(wifiKBTx).hashCode();
        result = 31 * result + Double.valueOf(wifiKBRx).hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SdkTrafficMetrics{");
        sb.append("startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", mobileKBTx=").append(mobileKBTx);
        sb.append(", mobileKBRx=").append(mobileKBRx);
        sb.append(", wifiKBTx=").append(wifiKBTx);
        sb.append(", wifiKBRx=").append(wifiKBRx);
        sb.append("}");
        return sb.toString();
    }
}
