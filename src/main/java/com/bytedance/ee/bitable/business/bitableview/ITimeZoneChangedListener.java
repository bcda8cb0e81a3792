package com.bytedance.ee.bitable.business.bitableview;

import java.util.TimeZone;

/**
 * Told when the device's time zone changes, so dates are shown again in the new one.
 */
public interface ITimeZoneChangedListener {
    void onTimeZoneChanged(TimeZone timeZone);
}
