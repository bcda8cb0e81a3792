package com.ss.video.rtc.engine.handler;

import android.annotation.SuppressLint;

import org.json.JSONObject;

/**
 * IRtcEngine callback events.
 */
@SuppressLint("DefaultLocale")
public abstract class IRtcEngineEventHandler
{
    /**
     * Non-static and empty, so creating an instance needs an enclosing handler instance.
     */
    public class RtcErrorCode
    {
    }

    /**
     *引擎语音及视频相关告警码
     */
    public static class RtcWarnCode
    {
    }

    /**
     * 视频质量网络质量
     */
    public static final int QUALITY_UNKNOWN = 0;

    /**
     * Quality values run from 1, best, to 6, worst, with 0 meaning unknown. A larger number means
     * worse quality.
     */
    public static final int QUALITY_EXCELLENT = 1;

    public static final int QUALITY_GOOD = 2;

    public static final int QUALITY_POOR = 3;

    public static final int QUALITY_BAD = 4;

    public static final int QUALITY_VBAD = 5;

    /**
     * This is the top of the scale, and no value above 6 is defined.
     */
    public static final int QUALITY_DOWN = 6;

    /**
     * Error code
     */
    public void onError(int err) {
    }

    /**
     * Warn code
     */
    public void onWarning(int warn) {
    }

    /**
     * 远端用户进入房间，本地用
     * @param uid 远端用户/主播的用户 ID。
     * @param elapsed 从本地调用加入房间成功开始到该回调触发的延迟（毫秒)。
     */
    public void onUserJoined(String uid, int elapsed) {
    }

    /**
     * 远端用户离开房间，本地用
     * @param uid 离线主播的用户 ID。
     * @param reason 离线原因
     */
    public void onUserOffline(String uid, int reason) {

    }

    /**
     * 已加入房间，本地用
     * @param channel 频道名。
     * @param uid 用户 ID。
     * @param elapsed 本地用户加入频道的时间（ms）
     */
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {

    }

    /**
     * 重新加入房间，本地用户
     * @param channel 频道名。
     * @param uid 用户 ID。
     * @param elapsed 本地用户加入频道的时间（ms）
     */
    public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {

    }

    /**
     * 网络连接丢失回调。
     */
    public void onConnectionLost() {

    }

    /**
     * 启动/停止屏幕录制功能后收到的回调。
     * @param stateCode 屏幕录制状态码
     */
    public void onRefreshRecordingServiceStatus(int stateCode) {
    }

    /**
     * 提示有音效文件播放完毕
     * @param soundId The ID of the audio effect.
     */
    public void onAudioEffectFinished(int soundId) {

    }

    /**
     * 视频停止发送回调
     */
    public void onVideoStopped() {

    }

    /**
     * 本地首帧视频已经开始渲染回调
     * @param width  本地首帧视频宽
     * @param height 本地首帧视频高
     * @param elapsed 开始显示到本地调用 joinchannel 的延迟（ms）
     */
    public void onFirstLocalVideoFrame(int width, int height, int elapsed){

    }

    /**
     * 收到首帧远端视频流并解码成功回调
     * @param uid 用于发送视频流的远端用户 ID。
     * @param width 视频流中视频宽 (px)
     * @param height 视频流中视频高 (px)
     * @param elapsed 从本地调用加入房间成功开始到该回调触发的延迟（ms）
     */
    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed){

    }

    /**
     * 收到首帧远端视频流并完成渲染回调
     * @param uid 用于发送视频流的远端用户 ID。
     * @param width 视频流中视频宽 (px)
     * @param height 视频流中视频高 (px)
     * @param elapsed 从本地调用加入房间成功开始到该回调触发的延迟（ms）
     */
    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed){

    }

    /**
     * 远端用户移除屏幕共享流回调。
     * @param uid 远端用户 ID。
     * @param status 屏幕共享流信息
     */
    public void onScreenStreamRemove(String uid, String status) {

    }

    /**
     * 发送首帧本地音频回调。
     * @param elapsed 从本地调用加入房间成功开始到该回调触发的延迟（ms）
     */
    public void onFirstLocalAudioFrame(int elapsed) {

    }

    /**
     * 第一次远程音频帧回调
     * @param userId 远端用户 uid。
     * @param elapsed 从本地调用加入房间成功开始到该回调触发的延迟（ms）
     */
    public void onFirstRemoteAudioFrame(String userId, long elapsed) {

    }

    /**
     * 第一次远程屏幕共享流帧回调
     * @param uid 远端用户 ID。
     * @param width 视频流中视频宽 (px)
     * @param height 视频流中视频高 (px)
     * @param elapsed 从本地调用加入房间成功开始到该回调触发的延迟（ms）
     */
    public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {

    }

    /**
     * 网络连接中断回调。
     */
    public void onConnectionInterrupted() {

    }

    /**
     * 网络质量回调
     *
     * @param uid 用户 ID，指定是哪个用户的回调报告。
     * @param txQuality 网络上行质量
     * @param rxQuality 网络下行质量
     */
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {

    }

    /**
     * 本地视频质量统计回调。
     * @param stats The statistics of the local video.
     */
    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    /**
     * 远端视频质量统计回调。
     * @param stats Statistics of the remote video stream.
     */
    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    /**
     * 本地用户加入房间的 Token 已过期时，收到该回调。
     */
    public void onRequestChannelKey() {

    }

    /**
     * 指定音频播放设备接口的回调
     * @param routing 音频路由
     */
    public void onAudioRouteChanged(int routing) {

    }

    /**
     * 音频混音文件播放完毕回调
     */
    public void onAudioMixingFinished() {

    }

    /**
     * SDK 接收到流消息回调
     * @param uid 用户id
     * @param streamId 消息ID
     * @param data 接收的数据
     */
    public void onStreamMessage(String uid, int streamId, byte[] data) {

    }

    /**
     * SDK 发送流消息错误回调
     * @param uid 用户id
     * @param errorCode 错误码
     * @param missed 丢失消息个数
     * @param cached 缺失的消息的缓存个数
     * @param received 接受的消息个数
     */
    public void onStreamMessageError(String uid, int errorCode, int missed, int cached, int received) {

    }

    /**
     * 远端用户移除音视频流回调
     * @param uid 用户 ID。
     * @param streamInfo 流信息
     */
    public void onStreamRemove(String uid, String streamInfo) {

    }


    /**
     * 网络状态改变回调
     */
    public void onNetStateChanged(int state) {

    }


    /**
     * 媒体引擎开启摄像头完成, 可显示本地预览或推流
     */
    public void onCameraReady() {

    }

    /**
     * 远端用户开启/关闭本地视频回调
     * @param uid 用户 ID。
     * @param isEnabled 视频状态；true表示开启，false表示关闭
     */
    public void onUserEnableLocalVideo(String uid, boolean isEnabled) {

    }

    /**
     * 连接被禁止回调
     */
    public void onConnectionBanned(){

    }

    /**
     *
     * @param api api
     * @param result result
     */
    public void onApiCallExecuted(String api, int result){

    }

    /**
     * 创建引擎成功
     */
    public void onMediaEngineStartCallSuccess(){

    }
    /**
     * @param stats RtcStats
     */

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserEnableAudio(String uid, boolean enabled) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    /**
     *
     * @param uid 用户 ID。
     * @param open true表示打开，false表示关闭
     */
    public void onUserEnableVideo(String uid, boolean open) {
    }

    /**
     * 媒体引擎加载成功回调
     */
    public void onMediaEngineLoadSuccess() {
    }

    /**
     *
     * @param uid 用户 ID。
     * @param isEnabled 音频状态；true表示开启，false表示关闭
     */
    public void onUserEnableLocalAudio(String uid, boolean  isEnabled) {

    }

    /**
     * 激活说话者回调
     */
    public void onActiveSpeaker(String channel) {
    }

    /**
     * 客户端身份变更回调
     * @param oldClientRole 更新前的身份
     * @param newClientRole 更新后的身份
     */
    public void onClientRoleChanged(int oldClientRole, int newClientRole) {
    }


    /**
     * @param uid 用户 ID。
     * @param isMute true表示关闭所有音频，false表示恢复
     */
    public void onUserMuteAudio(String uid, boolean isMute) {

    }

    /**
     * 远端用户关闭/恢复本地视频流回调。
     * @param uid 用户 ID。
     * @param isMute true表示关闭本地视频，false表示恢复
     */
    public void onUserMuteVideo(String uid, boolean isMute) {

    }

    /**
     * 上传日志回调
     *
     * @param isSuccess true表示成功，false表示失败
     */
    public void uploadLogFinished(boolean isSuccess) {
    }

    /**
     * 日志上传回调
     *
     * @param requestId 传入的requestId，可以以此区分不同的请求
     */
    public void onLogReport(String requestId, JSONObject logResult) {
    }

    /**
     * 呼叫失败回调
     */
    public void onInviteFailed(String channelName, String userId, int state) {
    }

    /**
     * 对方用户结束呼叫回调
     */
    public void onInviteEndByPeer(String channelName, String userId) {
    }

    /**
     * 对方用户接受接听回调
     */
    public void onInviteAcceptedByPeer(String channelName, String userId) {
    }

    /**
     * 本端结束呼叫回调
     */
    public void onInviteEndByMyself(String channelName, String userId) {
    }

    /**
     * 对方已收到呼叫回调
     */
    public void onInviteReceivedByPeer(String channelName, String userId) {
    }

    /**
     * 音频质量回调
     */
    public void onAudioQuality(String uid, int quality, short delay, short lost) {
    }

    /**
     * 请求api调用访问结果回调
     * @param jsonResponse 请求结果
     */
    public void onResponse(String jsonResponse) {
    }

    /**
     * 音量大小回调
     * @param speakers 音量大小
     * @param totalVolume 音量大小
     */
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    /**
     * Gets the last mile network probe test result.
     */
    public void onLastmileQuality(int quality) {
    }

    /**
     * 视频设置错误回调
     * @param uid 用户 ID。
     * @param errorInfo 错误信息
     */
    
    public void onSetupVideoError(String uid,String errorInfo){

    }

    /**
     * A plain mutable holder with public fields. The byte counters are int, so they wrap past
     * Integer.MAX_VALUE: 2,147,483,647 bytes, about 2 GiB.
     */
    public static class RtcStats {
        // 通话时长，单位为秒
        public int totalDuration;
        // 总发送字节数 (bytes)
        public int txBytes;
        // 总接收字节数 (bytes)
        public int rxBytes;
        // 实际上行网络带宽（kbps），SDK 和服务器之间实际传输音视频数据的码率
        public int txKBitRate;
        // 下行网络带宽（kbps）
        public int rxKBitRate;

        public int txAudioKBitRate;

        public int rxAudioKBitRate;
        // 上行视频发送码率（kbps）
        public int txVideoKBitRate;

        public int rxVideoKBitRate;
        // 当前房间内的用户数
        public int users;
        // 系统 CPU 使用率（%）
        public double cpuTotalUsage;
        // 自己编码算有的 CPU 使用率（%）
        public double cpuAppUsage;

        /**
         * Zeroes every field, including both CPU usages. A field added to this class must also be
         * added here and in toString, or it survives a reset and goes unlogged.
         */
        public void reset() {
            totalDuration = 0;
            txBytes = 0;
            rxBytes = 0;
            txKBitRate = 0;
            rxKBitRate = 0;
            txAudioKBitRate = 0;
            rxAudioKBitRate = 0;
            txVideoKBitRate = 0;
            rxVideoKBitRate = 0;
            users = 0;
            cpuTotalUsage = 0;
            cpuAppUsage = 0;
        }

        @Override
        public String toString() {
            return "RtcStats{" +
                    "totalDuration=" + totalDuration +
                    ", txBytes=" + txBytes +
                    ", rxBytes=" + rxBytes +
                    ", txKBitRate=" + txKBitRate +
                    ", rxKBitRate=" + rxKBitRate +
                    ", txAudioKBitRate=" + txAudioKBitRate +
                    ", rxAudioKBitRate=" + rxAudioKBitRate +
                    ", txVideoKBitRate=" + txVideoKBitRate +
                    ", rxVideoKBitRate=" + rxVideoKBitRate +
                    ", users=" + users +
                    ", cpuTotalUsage=" + cpuTotalUsage +
                    ", cpuAppUsage=" + cpuAppUsage +
                    '}';
        }
    }

    /**
     * Carries no fields, so onLocalVideoStats receives no data.
     */
    public static class LocalVideoStats
    {
    }

    /**
     * Carries no fields, so onRemoteVideoStats receives no data.
     */
    public static class RemoteVideoStats
    {
    }

    /**
     * One entry per speaker in the array passed to onAudioVolumeIndication.
     */
    public static class AudioVolumeInfo
    {

        /**
         * Stores the given values without checking them. uid may be null and volume any int.
         */
        public AudioVolumeInfo(String uid, int volume) {
            this.userId = uid;
            this.volume = volume;
        }

        /**
         * 用户 ID。
         */
        public String userId;
        /**
         * 音量
         */
        public int volume;
    }
}
