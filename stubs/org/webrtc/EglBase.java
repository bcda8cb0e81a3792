// Stand-in for WebRTC's EglBase (the media engine's shared GL context), which is not rebuilt: one
// context object that views and the factory are handed; no GL work is done.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
