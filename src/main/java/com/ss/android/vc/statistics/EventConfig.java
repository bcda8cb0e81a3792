/*
 * Collects the string and integer constants used by the video chat statistics code. Top-level
 * fields are event names, and the nested classes group timing events, feedback events, JSON
 * parameter keys and integer codes. Event classes pass the top-level names to their senders, and
 * the integer codes fill parameters such as call_join_type. The strings are the emitted names and
 * keys, so changing a value changes what is reported.
 */
package com.ss.android.vc.statistics;

public class EventConfig {

    public static final String VC_CALL_CLICK = "vc_call_click";
    public static final String VC_MEETING_CONFIRM = "vc_meeting_confirm";
    public static final String VC_CALL_ACCEPT = "vc_call_accept";
    public static final String VC_MEETING_FAIL = "vc_meeting_fail";
    public static final String VC_CALL_FAIL = "vc_call_fail";
    public static final String VC_CALL_SUCCESS = "vc_call_success";
    public static final String VC_CALL_FINISH = "vc_call_finish";
    public static final String VC_CALL_FINISH_CALLEE_NONETWORK = "vc_call_finish_callee_nonetwork";
    public static final String VC_MEETING_CLICK = "vc_meeting_click";
    public static final String VC_IN_MEETING_CALL_INVITE = "vc_in_meeting_call_invite";
    public static final String VC_IN_MEETING_LINK_SHARE = "vc_in_meeting_link_share";
    public static final String VC_CALL_DURATION_CAMERA_OFF = "vc_call_duration_cameraoff";

    /**
     * Event names for timing around dialing and waiting for a response.
     */
    public static class DialEvent {
        public static final String EVENT_DIAL_DURATION = "vc_call_dialingduration";
        public static final String EVENT_WAIT_RESPONSE_DURATION = "vc_call_cancelduration";
    }

    /**
     * Event names for feedback clicks, feedback exit, and feedback parameter errors.
     */
    public static class Feedback {
        public static final String EVENT_FEEDBACK_PARAM_ERROR = "vc_call_feedback_param_error";
        public static final String EVENT_CLICK_GOOD = "vc_call_feedback_goodclick";
        public static final String EVENT_CLICK_BAD = "vc_call_feedback_badclick";
        public static final String EVENT_EXIT_FEEDBACK = "vc_call_feedback_exit";
    }

    /**
     * Parameter keys. ParamV2 and ParamV3 share the same conference_id value.
     */
    public static class ParamV2 {
        public static final String SELECT_NUMBER = "select_number";
        public static final String REASON_FAIL = "reason_fail";
        public static final String CONFERENCE_ID = "conference_id";
        public static final String SHARE = "share";
    }

    /**
     * These keys match the literals the event classes put into their JSON, such as
     * call_fail_reason, call_join_type and call_cameraoff_percent.
     */
    public static class ParamV3 {
        public static final String CALL_CLICK_SOURCE = "call_click_source";
        public static final String CALL_FAIL_REASON = "call_fail_reason";
        public static final String CONFERENCE_ID = "conference_id";
        public static final String FINISH_TYPE = "finish_type";
        public static final String CALL_JOIN_TYPE = "call_join_type";
        public static final String CALL_CAMERA_OFF_PERCENT = "call_cameraoff_percent";
    }

    /**
     * Values for call_click_source, identifying the entry point from which a call was started.
     */
    public static class CallClickSource {
        public static final int SOURCE_TYPE_ADDRESS_CARD = 1;
        public static final int SOURCE_TYPE_CHAT_TOP_RIGHT = 2;       // 单聊右上角
        public static final int SOURCE_TYPE_CHAT_BOTTOM_ADD = 3;      // 单聊输入框附加按钮

        public static final int SOURCE_TYPE_CHAT_NOTICE = 4;      // 单聊通知栏
    }

    /**
     * Codes for call_fail_reason, the parameter CallFailEvent.sendCallFail fills from its int
     * argument. 100 is a catch-all kept apart from the sequential range 1 to 7.
     */
    public static class CallFailReason {
        public static final int REASON_TYPE_NETWORK_ERR = 1;          // 网络错误
        public static final int REASON_TYPE_CALLEE_BUSY = 2;          // 被叫占线
        public static final int REASON_TYPE_CALLEE_VERSION_LOW = 3;   // 被叫客户端版本过低
        public static final int REASON_TYPE_HOST_BUSY = 4;            // 主叫占线
        public static final int REASON_TYPE_HOST_VERSION_LOW = 5;     // 主叫客户端版本过低
        public static final int REASON_TYPE_OTHER_SERVER_ERR = 6;     // 其他服务端错误
        public static final int REASON_TYPE_LARK_ERR = 7;             // 内部错误
        public static final int REASON_TYPE_UNKNOWN = 100;            // 未知错误
    }

    /**
     * Values for call_join_type. sendZoomCallSuccess passes JOIN_TYPE_ZOOM, and CallSuccessEvent
     * and CameraOffTimeEvent take the value as their sdkType argument.
     */
    public static class CallJoinType {
        public static final int JOIN_TYPE_BYTERTC = 1;
        public static final int JOIN_TYPE_ZOOM = 2;
    }

    /**
     * Codes for finish_type. As in CallFailReason, 100 marks an unknown cause outside the
     * sequential range.
     */
    public static class FinishType {
        public static final int FINISH_TYPE_HANGUP = 1;                  // 正常挂断
        public static final int FINISH_TYPE_HEART_BREAK = 2;             // 心跳断开
        public static final int FINISH_TYPE_SDK_ERROR = 3;               // sdk错误
        public static final int FINISH_TYPE_NO_NETWORK = 4;              // 设备断网
        public static final int FINISH_TYPE_UNKNOWN = 100;               // 未知错误
    }
}
