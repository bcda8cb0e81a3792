package com.bytedance.ee.bitable.common.services.config;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.dateitem.DateEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem.NumPrecisionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the field setup offers, as the page's settings give it: the date formats, the number
 * precisions, and the colours new select options take in turn.
 */
public class FieldSetupConfig {
    private List<DateEntity> dateConfig;
    private List<NumPrecisionEntity> numPrecisionConfig;
    private int[] optionColors;

    public FieldSetupConfig(List<DateEntity> dateConfig, List<NumPrecisionEntity> numPrecisionConfig, int[] optionColors) {
        this.dateConfig = dateConfig != null ? dateConfig : new ArrayList<DateEntity>();
        this.numPrecisionConfig = numPrecisionConfig != null ? numPrecisionConfig : new ArrayList<NumPrecisionEntity>();
        this.optionColors = optionColors != null ? optionColors : new int[0];
    }

    public void setDateTimeFormats(List<DateEntity> dateConfig) {
        this.dateConfig = dateConfig != null ? dateConfig : new ArrayList<DateEntity>();
    }

    public void setNumberPrecisions(List<NumPrecisionEntity> numPrecisionConfig) {
        this.numPrecisionConfig = numPrecisionConfig != null ? numPrecisionConfig : new ArrayList<NumPrecisionEntity>();
    }

    public void setOptionColors(List<Integer> colors) {
        int[] array = new int[colors != null ? colors.size() : 0];
        for (int i = 0; i < array.length; i++) {
            array[i] = colors.get(i);
        }
        this.optionColors = array;
    }

    public List<DateEntity> getDateConfig() {
        return dateConfig;
    }

    public List<NumPrecisionEntity> getNumPrecisionConfig() {
        return numPrecisionConfig;
    }

    /**
     * The colour of an option added after the given ones: the colours go round in order, so the
     * n-th option gets the n-th colour.
     */
    public int getNextOptionColor(List<?> options) {
        if (optionColors.length == 0) {
            return 0;
        }
        int count = options != null ? options.size() : 0;
        return optionColors[count % optionColors.length];
    }
}
