// Stand-in for the Zoom SDK's in-meeting listener (the SDK is an outside host this build does not
// carry): the callbacks the app's meeting screen takes.
package us.zoom.sdk;

public interface InMeetingServiceListener {
    void onMeetingUserJoin(long userId);

    void onMeetingUserLeave(long userId);

    void onMeetingUserUpdated(long userId);

    void onMeetingHostChanged(long userId);

    void onSpotlightVideoChanged(boolean spotlighted);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onUserAudioStatusChanged(long userId);

    void onUserVideoStatusChanged(long userId);

    void onUserAudioTypeChanged(long userId);
}
