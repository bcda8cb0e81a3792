/*
 * Carries one user's two quality figures, txQuality and rxQuality, as plain integers; toString
 * prints the user and both figures for logging.
 */
package com.ss.video.rtc.engine.event.network;

public class NetworkQualityEvent {
    public String user;
    public int txQuality;
    public int rxQuality;

    public NetworkQualityEvent(String user, int txQuality, int rxQuality) {
        this.user = user;
        this.txQuality = txQuality;
        this.rxQuality = rxQuality;
    }

    @Override
    public String toString() {
        return "NetworkQualityEvent{user='" + user + "', txQuality=" + txQuality + ", rxQuality=" + rxQuality + "}";
    }
}
