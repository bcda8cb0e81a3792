/*
 * Pairs a chat's in-meeting info with its extra info in one mutable holder that is set and read
 * through plain accessors; toString renders whichever of the two parts are present.
 */
package com.ss.android.vc.entity;

public class VideoChatCombinedInfo {

    private static final long serialVersionUID = 1L;

    private VideoChatInMeetingInfo videoChatInMeetingInfo;
    private VideoChatExtraInfo videoChatExtraInfo;

    public VideoChatInMeetingInfo getVideoChatInMeetingInfo() {
        return videoChatInMeetingInfo;
    }

    public void setVideoChatInMeetingInfo(VideoChatInMeetingInfo videoChatInMeetingInfo) {
        this.videoChatInMeetingInfo = videoChatInMeetingInfo;
    }

    public VideoChatExtraInfo getVideoChatExtraInfo() {
        return videoChatExtraInfo;
    }

    public void setVideoChatExtraInfo(VideoChatExtraInfo videoChatExtraInfo) {
        this.videoChatExtraInfo = videoChatExtraInfo;
    }

    @Override
    public String toString() {

        // Extra info is written before in-meeting info, and each part is left out when it is null,
        // so an object with neither part set prints "{}".
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (videoChatExtraInfo != null) {
            sb.append("videoChatExtraInfo = ")
                    .append(videoChatExtraInfo.toString())
                    .append(", ");
        }
        if (videoChatInMeetingInfo != null) {
            sb.append("videoChatInMeetingInfo = ")
                    .append(videoChatInMeetingInfo.toString());
        }
        sb.append("}");

        return sb.toString();
    }
}
