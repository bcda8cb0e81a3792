// Stand-in for the Zoom SDK's entry (the SDK is an outside host this build does not carry): a() the
// SDK, e() its in-meeting service, where listeners are added with a(listener). No meeting runs, so
// no listener is ever called.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class ZoomSDK {
    private static final ZoomSDK INSTANCE = new ZoomSDK();
    private final InMeetingService inMeetingService = new InMeetingService();

    public static ZoomSDK a() {
        return INSTANCE;
    }

    public InMeetingService e() {
        return inMeetingService;
    }

    public static class InMeetingService {
        private final List<InMeetingServiceListener> listeners = new ArrayList<>();

        public void a(InMeetingServiceListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void b(InMeetingServiceListener listener) {
            listeners.remove(listener);
        }
    }
}
