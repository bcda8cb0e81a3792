/*
 * Turns the page settings' date-time format and number precision lists into the entity lists that
 * the field setup offers. Each method makes one entity per entry, in the settings' order, with no
 * filtering or sorting.
 */
package com.bytedance.ee.bitable.business.mainpage.util;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.dateitem.DateEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem.NumPrecisionEntity;
import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The field setup's choices from the page's settings: the date formats and the number precisions,
 * in the page's order.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    /**
     * Copies each format's name, date format and time format into a DateEntity. An empty formats
     * list gives a new, empty list that the caller may change.
     */
    public static List<DateEntity> parseDateTimeFormat(Model.Config.DateTimeFormatConfig config) {
        List<DateEntity> entities = new ArrayList<>();
        for (Model.Config.DateTimeFormat format : config.getFormatsList()) {
            entities.add(new DateEntity(format.getName(), format.getDateFormat(), format.getTimeFormat()));
        }
        return entities;
    }

    /**
     * Works like the date formats: one NumPrecisionEntity per entry, holding its name and
     * precision value, in list order.
     */
    public static List<NumPrecisionEntity> parseNumberPrecision(Model.Config.NumberPrecisionConfig config) {
        List<NumPrecisionEntity> entities = new ArrayList<>();
        for (Model.Config.NumberPrecision precision : config.getPrecisionsList()) {
            entities.add(new NumPrecisionEntity(precision.getName(), precision.getPrecision()));
        }
        return entities;
    }
}
