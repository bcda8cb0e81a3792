package com.bytedance.ee.bitable.common.services.config;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.SelectOptionWrapper;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.dateitem.DateEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem.NumPrecisionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the field setup offers, as the page's settings give it: the date formats, the number
 * precisions, and the colours new select options take in turn.
 */
public class FieldSetupConfig {
    private final List<DateEntity> dateConfig;
    private final List<NumPrecisionEntity> numPrecisionConfig;
    private final int[] optionColors;

    public FieldSetupConfig(List<DateEntity> dateConfig, List<NumPrecisionEntity> numPrecisionConfig, int[] optionColors) {
        this.dateConfig = dateConfig != null ? dateConfig : new ArrayList<DateEntity>();
        this.numPrecisionConfig = numPrecisionConfig != null ? numPrecisionConfig : new ArrayList<NumPrecisionEntity>();
        this.optionColors = optionColors != null ? optionColors : new int[0];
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
    public int getNextOptionColor(List<SelectOptionWrapper> options) {
        if (optionColors.length == 0) {
            return 0;
        }
        int count = options != null ? options.size() : 0;
        return optionColors[count % optionColors.length];
    }
}
