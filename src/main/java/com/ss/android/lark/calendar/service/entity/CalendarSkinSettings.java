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

    /**
     * The alphas the SDK's skin gives, each under its key in {@link #getAlphas()}: the chips of
     * tentative and need-action replies (light and dark part), a chip being created (and its
     * background), an event chip, and the mask over past events.
     */
    public enum AlphaType {
        MOBILE_TENTATIVE_LIGHT("mobile_tentative_light"),
        MOBILE_TENTATIVE_DARK("mobile_tentative_dark"),
        MOBILE_NEED_ACTION_LIGHT("mobile_need_action_light"),
        MOBILE_NEED_ACTION_DARK("mobile_need_action_dark"),
        MOBILE_EVENT_CREATION_BG("mobile_event_creation_bg"),
        MOBILE_EVENT_CREATION("mobile_event_creation"),
        MOBILE_INSTANCE("mobile_instance"),
        MASK("mask");

        private final String key;

        AlphaType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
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

    /** The alpha of the type; fully opaque when the skin does not give it. */
    public float getAlpha(AlphaType type) {
        if (alphas != null) {
            Float alpha = alphas.get(type.getKey());
            if (alpha != null) {
                return alpha;
            }
        }
        return 1.0f;
    }

    /** The alpha of the mask over past events; 0.55 when the skin does not give it. */
    public float getMaskAlpha() {
        if (alphas != null && alphas.get(AlphaType.MASK.getKey()) != null) {
            return alphas.get(AlphaType.MASK.getKey());
        }
        return 0.55f;
    }
}
