/*
 * Holds the numeric codes and key strings that the video-call code passes between its parts. These
 * cover actions, events, IPC and manager commands, call-state and response codes, error and
 * quality codes, bundle and preference key names, and the content-provider address. Almost every
 * member is a constant expression, so Java copies its value into the code that reads it, and
 * reading it does not initialize this class. PACKAGE_NAME, AUTHORITY and CONTENT_URI are the
 * exceptions: they are computed on first initialization from CommonUtils.getAppContext(). Several
 * groups reuse the same numbers, so a code only has meaning together with the group it came from.
 */
package com.ss.android.vc.settings;

import com.ss.android.vc.utils.CommonUtils;

/**
 * Constants
 */
public class Constants {

    /**返回码们*/
    public static final int BRERR_VDM_CAMERA_NOT_AUTHORIZED = -1040;
    /**
     * Both BRERR codes are negative, while the ERR_CODE values further down are positive six-digit
     * numbers, so the two error families never share a value.
     */
    public static final int BRERR_ADM_NO_PERMISSION = -1022;


    public static final String WEB_DOMAIN = "zoom.us";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String USER_ID = "YOUR_USER_ID";
    public static final String ZOOM_TOKEN = "YOUR_ZOOM_TOKEN";
    /**
     * Kept as dotted text, so ordering versions needs part-by-part numeric parsing; a plain string
     * comparison would put 1.9.0 after 1.17.0.
     */
    public static final String VC_VERSION = "1.17.0";

    //-----------------------客户端自定义action-----------------------
    // 状态机进入、退出
    public static final int ACTION_INIT_ENTRY = 121;
    /**
     * Entry and exit actions come in consecutive pairs with an odd entry and the exit one higher:
     * 121/122 init, 123/124 calling, 125/126 ringing, 127/128 on the call.
     */
    public static final int ACTION_INIT_EXIT = 122;
    public static final int ACTION_CALLING_ENTRY = 123;
    public static final int ACTION_CALLING_EXIT = 124;
    public static final int ACTION_RINGING_ENTRY = 125;
    public static final int ACTION_RINGING_EXIT = 126;
    public static final int ACTION_ONTHECALL_ENTRY = 127;
    public static final int ACTION_ONTHECALL_EXIT = 128;
    // others
    public static final int ACTION_UPDATE = 129;
    /**
     * The remaining actions do not form one run: 129 to 134 follow the entry/exit pairs, 115 to
     * 120 and 143 sit elsewhere, and ACTION_DISCONNECT takes 302 inside the 300 to 306 block
     * below, so an action's kind cannot be inferred from its range.
     */
    public static final int ACTION_SENDNO = 130;
    public static final int ACTION_DISCONNECT = 302;
    public static final int ACTION_CLOSECALLINGUI = 131;
    public static final int ACTION_STATS_HANGUP = 133;
    public static final int ACTION_STATS_CALLENDED = 134;
    /**
     * ACTION_UPUE (115) and ACTION_UPSE (116) have the same values as EVENT_ZF and EVENT_RS, so an
     * action and an event arriving on one channel cannot be told apart by value alone.
     */
    public static final int ACTION_UPUE = 115;
    public static final int ACTION_UPSE = 116;
    public static final int ACTION_UPUC = 117;
    public static final int ACTION_UPUA = 118;
    public static final int ACTION_UPUR = 119;
    public static final int ACTION_UPUH = 120;
    public static final int ACTION_UPRR = 143;
    public static final int ACTION_CV = 132;

    /**
     * The 300 to 306 actions, with ACTION_DISCONNECT at 302, match none of the event values
     * declared in this class.
     */
    public static final int ACTION_DEBUG_RESET_STATE = 300;
    public static final int ACTION_TO = 301;
    public static final int ACTION_RINGING_RECEIVED = 303;
    public static final int ACTION_USER_LOGOUT = 304;
    public static final int ACTION_USER_CLICK_VIDEOCHAT = 305;
    public static final int ACTION_USER_DENY_VIDEOCHAT = 306;

    // 1V1 视频通话
    public static final int TYPE_HANGUP = 101; //hang up
    /**
     * TYPE_HANGUP (101) and TYPE_RECEIVE_TERMINATE (102) equal EVENT_UR and EVENT_UA, so these
     * types are only distinguishable from events by where they are read; VC_TYPE_1V1 and
     * VC_TYPE_MULTI at 2000 and 2001 clash with no other int here.
     */
    public static final int TYPE_RECEIVE_TERMINATE = 102; //Internal receive invited, send back terminate
    public static final int VC_TYPE_1V1 = 2000;
    public static final int VC_TYPE_MULTI = 2001;

    //EVENT
    /** server部分*/
    public static final int EVENT_UE = 99;
    /**
     * Server events run from 99 to 116 and then 144 to 145, client events from 201 to 213 with 207
     * unused, and the receive events take 138 to 142, so each event group has its own range.
     */
    public static final int EVENT_UO = 100;
    public static final int EVENT_UR = 101;
    public static final int EVENT_UA = 102;
    public static final int EVENT_UH = 103;
    public static final int EVENT_UC = 104;
    public static final int EVENT_NRUC = 105;
    public static final int EVENT_RSUC = 106;
    public static final int EVENT_RSUNC = 107;
    public static final int EVENT_NC = 108;
    public static final int EVENT_NR = 109;
    public static final int EVENT_NO = 110;
    public static final int EVENT_NT = 111;
    public static final int EVENT_NU = 112;
    public static final int EVENT_RE = 113;
    public static final int EVENT_TO = 114;
    public static final int EVENT_ZF = 115;
    public static final int EVENT_RS = 116;
    public static final int EVENT_UA_SUCCESS = 144;
    public static final int EVENT_UA_ERROR = 145;
    /** client部分*/
    public static final int EVENT_HBCA = 201;
    public static final int EVENT_ZLF = 202;
    public static final int EVENT_HBRESET = 203;
    public static final int EVENT_DEBUG_RESET_STATE = 204;
    public static final int EVENT_HB_NOTICE_DISCONNECT = 205;
    public static final int EVENT_NONET = 206;
    /**
     * Opening and closing the helper use neighbouring values, 208 and 209, and a handler needs
     * both to switch it on and off.
     */
    public static final int EVENT_OPEN_STATEMACHINE_HELPER = 208;
    /** 关闭mStateMachineHelper*/
    public static final int EVENT_CLOSE_STATEMACHINE_HELPER = 209;
    /** SDK内部异常 异常退出*/
    public static final int EVENT_SDK_EXCEPTION = 210;
    public static final int EVENT_USER_LOGOUT = 211;
    public static final int EVENT_USER_CLICK_VIDEOCHAT = 212;
    public static final int EVENT_USER_DENY_VIDEOCHAT = 213;

    // RV: receive video chat
    public static final int EVENT_RV = 138;
    /**
     * The state-specific receive events follow EVENT_RV one apart. Their numbering runs calling,
     * ringing, on the call, init, which is not the order of the entry/exit actions.
     */
    public static final int EVENT_RV_CALLING = 139;
    public static final int EVENT_RV_RINGING = 140;
    public static final int EVENT_RV_ONTHECALL = 141;
    public static final int EVENT_RV_INIT = 142;
    //响应服务端
    public static final int EVENT_NCRR = 500;

    /**
     * Keys are matched by exact text, so the writer and reader of a value must both use the same
     * constant. Most values are the name in lower case, but not all: KEY_CHAT_AVATAR_KEY maps to
     * key_chat_avatar, so never rebuild a key from its constant name.
     */
    public static final String KEY_ENABLE_HANGUP = "key_enable_hangup";
    public static final String KEY_CREATEVC_PARAMS_TOPIC = "key_createvc_params_topic";
    public static final String KEY_CREATEVC_PARAMS_PUSH_HOST = "key_createvc_params_push_host";
    public static final String KEY_CREATEVC_PARAMS_GROUPID = "key_createvc_params_groupid";
    public static final String KEY_CREATEVC_PARAMS_FORCE = "key_createvc_params_force";
    public static final String KEY_CREATEVC_PARAMS_PARTICIPANTS = "key_createvc_params_participants";
    public static final String KEY_CREATEVC_PARAMS_TYPE = "key_createvc_params_type";
    public static final String KEY_CREATEVC_PARAMS_SHARE = "key_createvc_params_share";
    public static final String KEY_CREATEVC_PARAMS_SDK_TYPE = "key_createvc_params_sdk_type";
    public static final String KEY_UPDATEVC_PARAMS_VCID = "key_createvc_params_vcid";
    public static final String KEY_UPDATEVC_PARAMS_ACTION = "key_updatevc_params_action";
    public static final String KEY_UPDATEVC_PARAMS_IS_CAMERA_MUTED = "key_updatevc_params_is_camera_muted";
    public static final String KEY_UPDATEVC_PARAMS_IS_MICROPHONE_MUTED = "key_updatevc_params_is_microphone_muted";
    public static final String KEY_CHATTER_ID = "key_chatter_id";
    public static final String KEY_CHAT_ID = "key_chat_id";
    public static final String KEY_CHATTERS_IDS = "key_chatters_ids";
    public static final String KEY_CHAT_NAME = "key_chat_name";
    public static final String KEY_CHATTER_NAME = "key_chatter_name";
    public static final String KEY_CHATTER_EN_NAME = "key_chatter_en_name";
    public static final String KEY_CHAT_IS_SECRET = "key_chat_is_secret";
    public static final String KEY_CHATTER_CONTEXT = "key_chatter_context";
    public static final String KEY_CHATTER_AVARTAR_KEY = "key_chatter_avartar_key";
    public static final String KEY_CHATTER_AVARTAR_URL = "key_chatter_avartar_url";
    public static final String KEY_CHAT_AVATAR_KEY = "key_chat_avatar";
    public static final String KEY_THUMBNAIL_KEY = "key_thumbnail_key";
    public static final String KEY_IPC_CAMERA_OFF_PERCENT = "key_ipc_camera_off_percent";
    public static final String KEY_IPC_ACTION_INVITE_INMEETING = "key_ipc_action_invite_inmeeting";

    public static final String CONTENT = "content://";
    public static final String SEPARATOR = "/";
    /**
     * Not a constant expression: reading this, AUTHORITY or CONTENT_URI initializes the class and
     * calls CommonUtils.getAppContext(). If that returns null at that moment, initialization
     * throws and the class stays unusable for the rest of the process.
     */
    public static final String PACKAGE_NAME = CommonUtils.getAppContext().getPackageName();
    public static final String AUTHORITY = PACKAGE_NAME + ".spprovider";
    public static final String CONTENT_URI = CONTENT + AUTHORITY;
    /**
     * The six type names, the three cursor column names and the contain, clean and get_all names
     * are plain text and must be compared with equals. NULL_STRING is the four-letter text null,
     * not a null reference.
     */
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_INT = "int";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_STRING = "string";
    public static final String TYPE_STRING_SET = "string_set";
    public static final String CURSOR_COLUMN_NAME = "cursor_name";
    public static final String CURSOR_COLUMN_TYPE = "cursor_type";
    public static final String CURSOR_COLUMN_VALUE = "cursor_value";
    public static final String TYPE_CONTAIN = "contain";
    public static final String TYPE_CLEAN = "clean";
    public static final String TYPE_GET_ALL = "get_all";
    public static final String NULL_STRING = "null";
    public static final String VALUE = "value";
    /**
     * These preference keys are upper case, and two of them repeat the SP_KEY prefix in their
     * text. Changing a value's text makes lookups miss anything written under the old text.
     */
    public static final String SP_KEY_MOBILE_DATA_TIPS = "KEY_MOBILE_DATA_TIPS";
    public static final String SP_KEY_CRASH_EXIT = "KEY_CRASH_EXIT";
    public static final String SP_KEY_ACCEPT_MEET_TIME = "SP_KEY_ACCEPT_MEET_TIME";
    public static final String SP_KEY_LAUNCH_SDK_TIME = "SP_KEY_LAUNCH_SDK_TIME";

    public static final String IS_MULTI_PARTY_CONFERENCE = "IS_MULTI_PARTY_CONFERENCE";
    public static final String IS_ZOOM_VIDEO_MUTED = "IS_ZOOM_VIDEO_MUTED";

    // 错误码
    public static final int ERR_CODE_HOST_BUSY = 220001;
    /**
     * Server-side error codes in the 220000s are not sequential: 220004 is absent, and the last
     * two jump to 220101 and 220301.
     */
    public static final int ERR_CODE_CLIENT_VERSION_LOW = 220002;
    public static final int ERR_CODE_CALLEE_BUSY = 220003;
    public static final int ERR_CODE_HOST_VERSION_LOW = 220005;
    public static final int ERR_CODE_VC_FINISHED = 220101;
    public static final int ERR_CODE_VC_NOT_EXIST = 220301;

    // IPC
    public static final int IPC_CMD_SHOW_ZOOM_UI = 1001; // show zoom UI
    /**
     * IPC commands run 1001 to 1009 without gaps, below the manager commands at 1101 and up, so a
     * command number identifies its group.
     */
    public static final int IPC_CMD_SHOW_CALL_UI = 1002; // show call UI
    public static final int IPC_CMD_SHOW_RING_UI = 1003; // show ring UI
    public static final int IPC_CMD_GET_CALL_DURATION = 1004; // get call duration
    public static final int IPC_CMD_MEETING_CONNECTED = 1005; // 会议建立连接成功
    public static final int IPC_CMD_LAUNCH_SHARE_PAGE = 1006; // 跳转至分享页面
    public static final int IPC_CMD_LAUNCH_INVITE_PAGE = 1007; // 跳转至邀请页面
    public static final int IPC_CMD_MEETING_USER_JOIN = 1008; // 会议内有人加入
    public static final int IPC_CMD_CAMERA_OFF_PERCENT = 1009; // 关闭摄像头比例

    // IPC Manager
    public static final int LAKCMD_CREATE_VIDEO_CHAT = 1101; // Create VideoChat
    /**
     * These commands cover 1101 to 1118 without gaps but are declared out of numeric order (1117
     * after 1109, 1118 after 1114), and LAKCMD_PUT_FEEDBACKS sits apart at 2218. Check the whole
     * block before choosing a new number.
     */
    public static final int LAKCMD_GET_CHATTER_BY_ID = 1102; // Get Chatter by id
    public static final int LAKCMD_UPDATE_VIDEO_CHAT = 1103; // Update VideoChat
    public static final int LAKCMD_GROUPCHAT_SHOWLOADING = 1104; // Get groupChat show loading
    public static final int LAKCMD_GROUPCHAT_HIDELOADING = 1105; // Get groupChat hide loading
    public static final int LAKCMD_HEARTBEAT_START = 1106; // Get VideoChat Heartbeat start
    public static final int LAKCMD_HEARTBEAT_STOP = 1107; // Get VideoChat Heartbeat stop
    public static final int LAKCMD_GET_VIDEOCHAT_CONFIG = 1108;
    public static final int LAKCMD_DISABLE_ENCRYPTION = 1109;
    public static final int LAKCMD_ADD_ASSIST_VIEW = 1117;
    public static final int LAKCMD_POLLING_CALLING_START = 1110;
    public static final int LAKCMD_POLLING_CALLING_STOP = 1111;
    public static final int LAKCMD_POLLING_RINGING_START = 1112;
    public static final int LAKCMD_POLLING_RINGING_STOP = 1113;
    public static final int LAKCMD_GET_CHAT_BY_ID = 1114;
    public static final int LAKCMD_REMOVE_ASSIST_VIEW = 1118;
    public static final int LAKCMD_MEETING_HOST_MANAGE = 1115;
    public static final int LAKCMD_MEETING_PARTICIPANT_SETTING = 1116;
    public static final int LAKCMD_PUT_FEEDBACKS = 2218;

    // VC Manager
    public static final int VCCMD_GET_CHATTER_BY_ID = 1201; // Get Chatter by id
    /**
     * The VC manager commands take 1201 to 1203, clear of the IPC and manager ranges above.
     */
    public static final int VCCMD_SHOW_STATEMACHINE_HELPER = 1202; // show state machine info
    public static final int VCCMD_GET_CHAT_BY_ID = 1203; //获取群信息

    // VC SP_KEY
    public static final String VC_SP_KEY_SWITCH_STATEMACHINE_HELPER = "vc.sp.key.switch.statemachine.helper"; // show state machine helper
    /**
     * Unlike the key_ bundle keys and the upper-case SP_KEY keys, these preference keys use dotted
     * lower case.
     */
    public static final String VC_SP_KEY_CHAT_NAME = "vc.sp.key.chat.name";
    public static final String VC_SP_KEY_CHAT_ID = "vc.sp.key.chat.id";

    //响应
    public static final int ACCEPTED = 3;

    //1V1 tag
    public static final int UNKNOWN = 0;
    /**
     * ACCEPTED takes 3, the value skipped between RINGING and ON_THE_CALL. Responses, call states
     * and client notices therefore form one numbering from 0 to 10 with no repeats.
     */
    public static final int CALLING = 1;          //正在呼叫xxx... 按钮：取消
    public static final int RINGING = 2;          //邀请你语音通话... 按钮：接听，取消
    public static final int ON_THE_CALL = 4;      //通话中

    //客户端通知服务器
    public static final int OCCUPIED = 5;         //正在通话中 不能发起呼叫
    /**
     * Client notices continue that numbering from 5 to 10, so a single int field can hold either a
     * call state or a notice.
     */
    public static final int REFUSED = 6;          //拒绝
    public static final int CANCELLED = 7;        //取消
    public static final int UNAVAILABLE = 8;
    public static final int CLIENT_LOW_VERSION = 9;      //主叫客户端版本太低
    public static final int HANG_UP = 10;

    //质量评价
    public static final int QUALITY_UNKNOWN = 0; // Unknown Quality
    /**
     * Quality codes rise as quality falls, from EXCELLENT at 1 to VBAD at 5. UNKNOWN is 0 and DOWN
     * is 6, so only 1 to 5 can be compared as better or worse.
     */
    public static final int QUALITY_EXCELLENT = 1; // Excellent Quality
    public static final int QUALITY_GOOD = 2; // Good|fair Quality
    public static final int QUALITY_POOR = 3; // Poor Quality
    public static final int QUALITY_BAD = 4; // Bad Quality
    public static final int QUALITY_VBAD = 5; // Very Bad Quality
    public static final int QUALITY_DOWN = 6; // Quality is down


}
