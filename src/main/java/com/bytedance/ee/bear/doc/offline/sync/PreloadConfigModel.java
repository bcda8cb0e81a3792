/*
 * Counts read from the preload config saying how many favorite, pinned and recent documents to
 * preload. PreloadExecutor falls back to DEFAULT_STAR and DEFAULT_RENCET only when the whole
 * config failed to parse; a field absent from a parsed config stays zero.
 */
package com.bytedance.ee.bear.doc.offline.sync;

import java.io.Serializable;

public class PreloadConfigModel implements Serializable {
    public static final int DEFAULT_STAR = 10;
    public static final int DEFAULT_PIN = 6;
    public static final int DEFAULT_RENCET = 10;


    private int favorite;
    private int pin;
    private int recent;

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public int getRecent() {
        return recent;
    }

    public void setRecent(int recent) {
        this.recent = recent;
    }
}
