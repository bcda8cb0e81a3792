package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * The look of the calendar views: skin type, alphas and colours.
 */
public class CalendarSkinSettings implements Serializable {

    public enum SkinType {
        UNKNOWN(0);

        private final int value;

        SkinType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * The constant of the given number, or null for a number none has.
         */
        public static SkinType forNumber(int value) {
            for (SkinType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    private SkinType skinType;

    private Map<String, Float> alphas;

    private Map<String, SkinColor> colors;

    public SkinType getSkinType() {
        return skinType;
    }

    public void setSkinType(SkinType skinType) {
        this.skinType = skinType;
    }

    public Map<String, Float> getAlphas() {
        return alphas;
    }

    public void setAlphas(Map<String, Float> alphas) {
        this.alphas = alphas;
    }

    public Map<String, SkinColor> getColors() {
        return colors;
    }

    public void setColors(Map<String, SkinColor> colors) {
        this.colors = colors;
    }
}
