/*
 * Converts between filter duration enum values and the entities that a date option list shows.
 * createEntity gives each duration a fixed code from 1 to 8, a localized name and a key that is
 * the code as a string. durationFromCode maps a code back to its duration. Unmatched input in
 * either direction falls back to the exact-date option, so a round trip keeps every listed
 * duration and turns everything else into ExactDate.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.util;

import android.content.Context;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BlurredDateEntity;
import com.bytedance.ee.bitable.protobuf.Model.View.FilterInfo.FilterCondition.FilterConditionValue.FilterDateTime;

/**
 * 作用：创建模糊日期
 */
public class BlurredDateEntityUtils {

    /**
     * durationType must not be null, since a switch on a null enum throws a NullPointerException.
     * For example, TheLastWeek gives code 5, key "5" and the TheLastWeek string.
     */
    public static BlurredDateEntity createEntity(Context context, FilterDateTime.FilterDuration durationType) {
        BlurredDateEntity entity = new BlurredDateEntity();
        switch (durationType) {
            case ExactDate: {
                entity.setCode(1);
                entity.setName(context.getString(R.string.Bitable_BTModule_ExactDate));
                // The key is always derived from the code, so a key lookup and a code lookup find
                // the same entity.
                entity.setKey(entity.getCode() + "");
            }
            break;
            case Today: {
                entity.setCode(2);
                entity.setName(context.getString(R.string.Bitable_BTModule_Today));
                entity.setKey(entity.getCode() + "");
            }
            break;
            case Tomorrow: {
                entity.setCode(3);
                entity.setName(context.getString(R.string.Bitable_BTModule_Tomorrow));
                entity.setKey(entity.getCode() + "");
            }
            break;
            case Yesterday: {
                entity.setCode(4);
                entity.setName(context.getString(R.string.Bitable_BTModule_Yesterday));
                entity.setKey(entity.getCode() + "");
            }
            break;
            case TheLastWeek: {
                entity.setCode(5);
                entity.setName(context.getString(R.string.Bitable_BTModule_TheLastWeek));
                entity.setKey(entity.getCode() + "");
            }
            break;
            case TheNextWeek: {
                entity.setCode(6);
                entity.setName(context.getString(R.string.Bitable_BTModule_TheNextWeek));
                entity.setKey(entity.getCode() + "");
            }
            break;
            case TheLastMonth: {
                entity.setCode(7);
                entity.setName(context.getString(R.string.Bitable_BTModule_TheLastMonth));
                entity.setKey(entity.getCode() + "");
            }
            break;
            case TheNextMonth: {
                entity.setCode(8);
                entity.setName(context.getString(R.string.Bitable_BTModule_TheNextMonth));
                entity.setKey(entity.getCode() + "");
            }
            break;
            // Any duration not listed above is shown as an exact date, with code 1 and key "1".
            default:
                entity.setCode(1);
                entity.setName(context.getString(R.string.Bitable_BTModule_ExactDate));
                entity.setKey(entity.getCode() + "");
                break;
        }
        return entity;
    }

    /**
     * The inverse of createEntity's codes. For example, 6 maps to TheNextWeek, while 1, 0, 9 and
     * any negative code all map to ExactDate.
     */
    public static FilterDateTime.FilterDuration durationFromCode(int code) {
        switch (code) {
            case 2:
                return FilterDateTime.FilterDuration.Today;
            case 3:
                return FilterDateTime.FilterDuration.Tomorrow;
            case 4:
                return FilterDateTime.FilterDuration.Yesterday;
            case 5:
                return FilterDateTime.FilterDuration.TheLastWeek;
            case 6:
                return FilterDateTime.FilterDuration.TheNextWeek;
            case 7:
                return FilterDateTime.FilterDuration.TheLastMonth;
            case 8:
                return FilterDateTime.FilterDuration.TheNextMonth;
            case 1:
            default:
                return FilterDateTime.FilterDuration.ExactDate;
        }
    }
}
