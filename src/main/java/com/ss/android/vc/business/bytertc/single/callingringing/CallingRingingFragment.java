/*
 * Drives the screen shown before a one-to-one call connects: the outgoing "calling" view and the
 * incoming "ringing" view, chosen by a type ordinal stored in the fragment arguments. The factory
 * methods pack the type, user, flags and an optional push payload into a Bundle. onCreate unpacks
 * them, may start the ringtone, and registers a local broadcast receiver that the static refreshUI
 * targets. onStart asks for microphone and then camera permission, and the camera result starts
 * the preview and sets the created flag. Button taps send numbered events to VideoChatStateEngine,
 * and onDestroy undoes the tone, receiver and handler work.
 */
package com.ss.android.vc.business.bytertc.single.callingringing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ss.android.floatbubble.FloatBubblePermission;
import com.ss.android.vc.R;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.base.activity.ZoomRingingActivity;
import com.ss.android.vc.base.fragment.BaseFragment;
import com.ss.android.vc.business.bytertc.single.ByteRTCVideoChatActivity;
import com.ss.android.vc.business.bytertc.single.VideoChatMetaDataManager;
import com.ss.android.vc.business.bytertc.single.floatingwindow.FloatingWindow;
import com.ss.android.vc.common.PermissionCallBack;
import com.ss.android.vc.core.VideoChatType;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.bytertc.ByteRtcService;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.service.statemachine.VideoChatTonePlayer;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.service.zoom.ZoomService;
import com.ss.android.vc.statistics.CallAcceptEvent;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.FastBlur;
import com.ss.android.vc.utils.PermissionUtils;
import com.ss.android.vc.utils.image.AvatarImage;
import com.ss.android.vc.utils.toast.VcToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.ExecutionException;

public class CallingRingingFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = CallingRingingFragment.class.getSimpleName();

    // 相机预览view
    private CameraPreviewer cameraPreviewer;

    // 接听控件
    private View ringAcceptView;
    // 拒绝控件
    private View ringRefuseView;
    // 接听仅语音control
    private View ringVoiceOnlyView;
    // 头像缩略图
    private CircleImageView thumbnailView;
    // 头像背景图
    private ImageView blurBackgroundView;
    // 头像背景前景
    private View blurFrontView;


    // 铃声播放器
    private VideoChatTonePlayer tonePlayer;
    /**
     * Bound to the main looper so showToast can hide its banner later on the UI thread; onDestroy
     * clears every pending post on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // 当前类型
    private int type;
    // 是否创建通话成功
    private volatile boolean isMeetingCreated = false;

    // 用户信息
    private VideoChatUser user;

    // 是否已经点击了取消按钮，只允许点击一次
    private boolean isCancelClicked = false;
    // video chat type
    private VideoChatType videoChatType;
    // push payload
    private String jsonObject;
    // is launched from a float view instance
    private boolean isFromFloat = false;

    private static final String KEY_IS_ZOOM_RINGING = "key_is_zoom_ringing";
    /**
     * When true, onInflated skips VideoChatMetaDataManager setup, voice-only accept skips the
     * network check and mutes video through ZoomService, and decline also dismisses
     * ZoomRingingActivity.
     */
    private boolean isZoomRinging = false;

    // Constants
    public static final String KEY_VC_USER = "key_vc_user";
    public static final String KEY_IS_FROM_FLOAT = "key_is_from_float";
    public static final String KEY_LAUNCH_JSON = "key_launch_json";
    /**
     * Holds TYPE.ordinal(). onCreate falls back to -1 when the key is missing, and onInflated
     * throws for any value other than CALLING or RINGING.
     */
    private static final String KEY_TYPE = "key_type";
    // Local broadcast manager
    private static LocalBroadcastManager localBroadcastManager;
    // UI refresh signals
    private static final String REFRESH_UI_ACTION = "CallingRingingFragment.refresh.ui";
    private static final String REFRESH_COMMAND = "command";
    /**
     * Command values that refreshUI carries under REFRESH_COMMAND; the receiver ignores any other
     * value, including the 0 that getInt returns when the extra is absent.
     */
    public static final int REFRESH_COMMAND_WAITING_RESPONSE = 1;
    public static final int REFRESH_COMMAND_NO_RESPONSE = 2;

    /**
     * Builds the outgoing screen; zoom ringing is always false here, and the launch payload is
     * kept so the camera-permission callback can replay it.
     */
    public static CallingRingingFragment newCallingInstance(VideoChatUser user,
                                                            boolean isFromFloat,
                                                            String launchJson) {
        Logger.i(TAG, "newCallingInstance: user = " + user + ", isFromFloat = " + isFromFloat);
        return newInstance(ByteRTCVideoChatActivity.TYPE.CALLING, user, false, isFromFloat, launchJson);
    }

    /**
     * Builds the incoming screen with a null payload, so no push event is replayed for ringing.
     */
    public static CallingRingingFragment newRingingInstance(VideoChatUser user,
                                                            boolean isZoomRinging,
                                                            boolean isFromFloat) {
        Logger.i(TAG, "newRingingInstance: user = " + user + ", isZoomRinging = " + isZoomRinging + ", isFromFloat = " + isFromFloat);
        return newInstance(ByteRTCVideoChatActivity.TYPE.RINGING, user, isZoomRinging, isFromFloat, null);
    }

    /**
     * Stores the type as an ordinal, so onCreate and the other methods compare ints rather than
     * enum values; the user is passed as a Serializable extra.
     */
    public static CallingRingingFragment newInstance(ByteRTCVideoChatActivity.TYPE type,
                                                     VideoChatUser user,
                                                     boolean isZoomRinging,
                                                     boolean isFromFloat,
                                                     String launchJson) {
        CallingRingingFragment fragment = new CallingRingingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type.ordinal());
        bundle.putSerializable(KEY_VC_USER, user);
        bundle.putBoolean(KEY_IS_ZOOM_RINGING, isZoomRinging);
        bundle.putBoolean(KEY_IS_FROM_FLOAT, isFromFloat);
        bundle.putString(KEY_LAUNCH_JSON, launchJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receiver to refresh UI
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // LocalBroadcastManager delivers on the main thread, so this handler may touch views
        // directly; it assumes the fragment is still attached to an activity.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }

            switch (bundle.getInt(REFRESH_COMMAND)) {
                case REFRESH_COMMAND_WAITING_RESPONSE: {
                    ((TextView) getActivity().findViewById(R.id.calling_invite_msg)).setText(
                            getActivity().getResources().getString(R.string.bytertc_calling_waiting_response));
                    // Calling state 1 also makes later onInflated calls show the waiting text, and
                    // makes onCreate play the tone for a calling screen instead of skipping it.
                    if (user != null) {
                        user.setCallingState(1);
                    }
                    if (CommonUtils.checkActivity(getActivity())) {
                        tonePlayer = new VideoChatTonePlayer(getActivity());
                        tonePlayer.startPlayTone();
                    }
                    break;
                }
                case REFRESH_COMMAND_NO_RESPONSE: {
                    // The no-response banner stays for 10000 ms before the delayed runnable in
                    // showToast hides it.
                    showToast(getResources().getString(R.string.bytertc_calling_toast_no_response), 10000);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Static so code without a fragment reference can update the screen. It drops the request
     * without any notice if there is no app context, or if no fragment has yet run onCreate to set
     * the shared manager.
     */
    public static void refreshUI(int command) {
        Context context = CommonUtils.getAppContext();
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(REFRESH_UI_ACTION);
        intent.putExtra(REFRESH_COMMAND, command);
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static manager is set before the arguments check, so refreshUI can send broadcasts
        // from this point onward.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        Bundle bundle = getArguments();
        Logger.i(TAG, "onCreate: arguments = " + bundle);
        if (bundle == null) {
            // A fragment built without a factory method has no arguments and fails here.
            throw new IllegalArgumentException();
        }
        type = bundle.getInt(KEY_TYPE, -1);
        user = (VideoChatUser)bundle.getSerializable(KEY_VC_USER);
        // Read from the state engine at creation, not from the arguments; onInflated uses it to
        // choose between the group-meeting and call ringing text.
        videoChatType = VideoChatStateEngine.getInstance().getCurrentVideoChatType();
        isZoomRinging = bundle.getBoolean(KEY_IS_ZOOM_RINGING);
        isFromFloat = bundle.getBoolean(KEY_IS_FROM_FLOAT);
        jsonObject = bundle.getString(KEY_LAUNCH_JSON);
        // The tone starts in only one case. A ringing screen reopened from the floating window
        // skips it, and so does a calling screen whose user still has calling state 0. Everything
        // else plays, for example a calling screen at state 1 after a waiting-response refresh.
        if (type == ByteRTCVideoChatActivity.TYPE.RINGING.ordinal() && isFromFloat) {
            Logger.i(TAG, "Ringing fragment no need start play tone when reopened from floating window");
        } else if (type == ByteRTCVideoChatActivity.TYPE.CALLING.ordinal() && user.getCallingState() == 0) {
            Logger.i(TAG, "calling fragment no need start play tone when dialing");
        } else {
            if (CommonUtils.checkActivity(getActivity())) {
                tonePlayer = new VideoChatTonePlayer(getActivity());
                tonePlayer.startPlayTone();
            }
        }
        ByteRtcService.getRtcEngine();

        // Registration here is paired with the unregister in onDestroy; both check the same static
        // manager for null.
        if (localBroadcastManager != null) {
            // register local broadcast receiver
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(REFRESH_UI_ACTION);
            localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "[CallingRingingFragment] onDestroy");
        // Mirrors onCreate: a ringing screen reopened from the float leaves any tone alone, while
        // every other case stops and resets whatever player this fragment holds.
        if (type == ByteRTCVideoChatActivity.TYPE.RINGING.ordinal() && isFromFloat) {
            Logger.i(TAG, "Ringing fragment no need stop play tone");
        } else if (tonePlayer != null) {
            tonePlayer.stopPlayTone();
            tonePlayer.reset();
        }

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
        }

        // Drops pending banner-hide runnables from showToast so none of them runs after the
        // fragment is gone.
        mainHandler.removeCallbacksAndMessages(null);

        cameraPreviewer = null;

        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_calling_ringing;
    }

    @Override
    public void onInflated(View view, Bundle savedInstanceState) {
        Logger.i(TAG, "onInflated: type = " + type );
        // For calling, a user already at state 1 gets the waiting-response text at once. That text
        // view is looked up through the activity, not the inflated view.
        if (type == ByteRTCVideoChatActivity.TYPE.CALLING.ordinal()) {
            view.findViewById(R.id.calling_spec_area).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ringing_spec_area).setVisibility(View.GONE);
            if (user!=null && user.getCallingState() == 1) {
                ((TextView) getActivity().findViewById(R.id.calling_invite_msg)).setText(
                        getActivity().getResources().getString(R.string.bytertc_calling_waiting_response)); //设置呼叫中的msg
            }
        } else if (type == ByteRTCVideoChatActivity.TYPE.RINGING.ordinal()) {
            view.findViewById(R.id.calling_spec_area).setVisibility(View.GONE);
            view.findViewById(R.id.ringing_spec_area).setVisibility(View.VISIBLE);

            TextView textView = (TextView) view.findViewById(R.id.ringing_invite_msg);
            // A null chat type falls through to the one-to-one call text.
            if (videoChatType != null && videoChatType.isGroupVideoChat()) {
                textView.setText(getActivity().getResources().getString(R.string.bytertc_meeting_ringing_waiting_response)); //设置呼入中的msg
            } else {
                textView.setText(getActivity().getResources().getString(R.string.bytertc_call_ringing_waiting_response)); //设置呼入中的msg
            }
        } else {
            throw new IllegalArgumentException();
        }

        cameraPreviewer = (CameraPreviewer) view.findViewById(R.id.calling_preview);
        ringAcceptView = view.findViewById(R.id.ringing_accept);
        ringRefuseView = view.findViewById(R.id.ringing_decline);
        blurBackgroundView = (ImageView) view.findViewById(R.id.calling_ringing_blurImage);
        blurFrontView = view.findViewById(R.id.calling_ringing_blurImageFg);
        ringVoiceOnlyView = view.findViewById(R.id.ringing_voice_only);
        thumbnailView = (CircleImageView) view.findViewById(R.id.calling_thumbnail);

        // The fragment itself handles all five controls; onClick tells them apart by view id.
        view.findViewById(R.id.calling_minimize).setOnClickListener(this);
        view.findViewById(R.id.calling_cancel).setOnClickListener(this);
        ringAcceptView.setOnClickListener(this);
        ringRefuseView.setOnClickListener(this);
        ringVoiceOnlyView.setOnClickListener(this);

        TextView txt = (TextView) view.findViewById(R.id.calling_username);
        // The user is dereferenced here without a null check, so both factory paths must supply
        // one.
        txt.setText(user.getName());

        showAvartarBackgound();
        // For non-zoom calls, the local and remote ids are registered with
        // VideoChatMetaDataManager; voice-only accept later reads a local uid from the same
        // manager.
        if (!isZoomRinging) {
            String userId = VideoChatUserService.getInstance().getCurrentUser().getId();
            VideoChatMetaDataManager.INSTANCE.initUsers(userId, user.getId());
        }
    }

    /**
     * Runs only when the user has an avatar key and the views are bound. Glide loads a 100dp
     * avatar into the circle view on its own. A worker thread then fetches a 105dp copy, blurs it
     * and posts the result to the background view.
     */
    private void showAvartarBackgound() {
        if (!TextUtils.isEmpty(user.getAvatarKey()) && thumbnailView != null && blurBackgroundView != null) {
            blurBackgroundView.setVisibility(View.VISIBLE);
            blurFrontView.setVisibility(View.VISIBLE);

            Glide.with(getContext()).asBitmap()
                    .load(AvatarImage.Builder.get(user.getAvatarKey(),
                            CommonUtils.dp2px(100.0), CommonUtils.dp2px(100.0)).build())
                    .centerCrop()
                    .into(thumbnailView);

            // submit().get() blocks until the bitmap is ready, so this fetch runs on its own
            // thread rather than the UI thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bmpOrig = null;
                    try {
                        bmpOrig = Glide.with(getContext()).asBitmap()
                                .load(AvatarImage.Builder.get(user.getAvatarKey(),
                                        CommonUtils.dp2px(105.0), CommonUtils.dp2px(105.0)).build())
                                .centerCrop()
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    final Bitmap blurBitmap = FastBlur.blur(bmpOrig,  5, 5);
                    // The view must be changed on the UI thread, so the blurred bitmap is handed
                    // back through rootView.post.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            blurBackgroundView.setImageBitmap(blurBitmap);
                        }
                    });
                }
            };
            thread.start();
        }
    }

    /**
     * Called once the camera preview starts, so the avatar layers no longer cover it.
     */
    private void hideAvartarBackgound() {
        if (blurFrontView != null && blurBackgroundView != null) {
            blurBackgroundView.setVisibility(View.GONE);
            blurFrontView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG, "[onStart]");
        // Runs on every start, so the permission chain and camera preview restart each time the
        // screen returns to the foreground.
        requestRecordPermission();
    }

    @Override
    public void onStop() {
        Logger.i(TAG, "[onStop]");
        // Stops the preview that requestCameraPermission started; onStart starts it again.
        if (this.cameraPreviewer != null) {
            this.cameraPreviewer.onStop();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calling_minimize) {
            // 点击了一键最小化
            Logger.i(TAG, "[onClick] click calling minimize button");

            Activity activity = getActivity();
            if (activity != null) {
                // With overlay permission, the call moves to a floating window built from the same
                // user and type, and the activity closes. Without it, the permission is requested
                // and the screen stays open.
                if (FloatBubblePermission.hasPermission(activity)) {
                    Logger.iv("UI","UI",
                            "clickCallingMinimize", TAG,"clickCallingMinimizeButton");
                    FloatingWindow floatingWindow = new FloatingWindow(activity.getApplication());
                    floatingWindow.showStaticFloatingWindow(user, type);
                    activity.finish();
                } else {
                    FloatBubblePermission.requestPermission(activity);
                }
            }
        } else if (v.getId() == R.id.calling_cancel) {
            // 点击了挂断
            Logger.i(TAG, "[onClick] click calling cancel button, isCancelClicked = " + isCancelClicked);
            if (isCancelClicked) {
                return;
            }

            isCancelClicked = true;
            // Passes active=true, so the event depends only on whether the camera-permission
            // callback has already run.
            cancelVideoCalling(true);
            VcToast.showToast(getResources().getString(R.string.bytertc_onthecall_hangup_click), 1000L);
        } else if (v.getId() == R.id.ringing_accept) {
            // 点击了接听音视频
            Logger.i(TAG, "[onClick] click ringing accept button");
            // Video accept needs both microphone and camera. A denial at either step does nothing,
            // and the buttons stay usable.
            PermissionUtils.requestRecordPermission(getActivity(), new PermissionCallBack() {
                @Override
                public void permissionGranted(boolean granted) {
                    if (granted) {
                        PermissionUtils.requestCameraPermission(getActivity(), new PermissionCallBack() {
                            @Override
                            public void permissionGranted(boolean granted) {
                                if (granted) {
                                    Logger.iv("UI","StateEngine",
                                            "clickRingingAccept", TAG,"clickRingingAcceptButton");
                                    // When offline, event 206 is sent and 102 is not, so the
                                    // screen stays in the ringing state.
                                    if (!CommonUtils.isNetworkAvailable(getActivity())) {
                                        //网络连接异常时，点击接受video chat的反馈
                                        VideoChatStateEngine.getInstance().sendEvent(206);
                                        return;
                                    }
                                    CallAcceptEvent.sendCallAcceptVideo();
                                    VideoChatStateEngine.getInstance().sendEvent(102);
                                    setRingingViewAsConnecting();
                                }
                            }
                        });
                    }
                }
            });
        } else if (v.getId() == R.id.ringing_decline) {
            // 点击了拒绝接听
            Logger.iv("UI","StateEngine",
                    "clickRingingDecline", TAG,"[onClick] click ringing decline button");
            // Event 101 is sent on every decline; a zoom ringing session also closes its
            // ZoomRingingActivity when the activity is still valid.
            VideoChatStateEngine.getInstance().sendEvent(101);
            //如果是zoom_ringing，直接ZoomRingActivity.dismiss
            if (CommonUtils.checkActivity(getActivity()) && isZoomRinging) {
                ZoomRingingActivity.dismiss();
            }
            VcToast.showToast(getResources().getString(R.string.bytertc_onthecall_hangup_click), 1000L);
        } else if (v.getId() == R.id.ringing_voice_only) {
            // 点击了接听语音
            Logger.i(TAG, "[onClick] click ringing voice only button");
            // Voice-only accept needs only the microphone; the network check applies only when
            // this is not zoom ringing.
            PermissionUtils.requestRecordPermission(getActivity(), new PermissionCallBack() {
                @Override
                public void permissionGranted(boolean granted) {
                    if (granted) {
                        Logger.iv("UI","StateEngine",
                                "clickAcceptVoiceOnly", TAG,"clickAcceptVoiceOnlyButton");
                        if (!isZoomRinging) {
                            //非zoomRinging场景需要判断网络是否能够连接
                            if (!CommonUtils.isNetworkAvailable(getActivity())) {
                                //网络连接异常时，点击接受video chat的反馈
                                VideoChatStateEngine.getInstance().sendEvent(206);
                                return;
                            }
                        }
                        CallAcceptEvent.sendCallAcceptVoice();
                        VideoChatStateEngine.getInstance().sendEvent(102); //接受语音
                        // Event 102 is the same accept event that video accept sends; voice-only
                        // differs only by muting video afterwards, through ZoomService or
                        // VideoChatMetaDataManager.
                        if (isZoomRinging) {
                            ZoomService.getInstance().setVideoMuted();
                        } else {
                            String uid = VideoChatMetaDataManager.INSTANCE.getLocalUid();
                            VideoChatMetaDataManager.INSTANCE.setVideoMuted(uid, true);
                        }
                        setRingingViewAsConnecting();
                    }
                }
            });
        }
    }

    /**
     * Makes the three ringing buttons unclickable so a second tap cannot send accept or decline
     * again, and silences the ringtone once accept is under way.
     */
    private void setRingingViewAsConnecting() {
        TextView textView = (TextView)getActivity().findViewById(R.id.ringing_invite_msg);
        textView.setText(getContext().getResources().getString(R.string.bytertc_ringing_connecting));
        ringAcceptView.setClickable(false);
        ringRefuseView.setClickable(false);
        ringVoiceOnlyView.setClickable(false);
        if (tonePlayer != null) {
            tonePlayer.stopPlayTone();
            tonePlayer.reset();
        }
    }


    /**
     * Event 104 is sent only when cancel was tapped and the camera callback has run; the activity
     * stays open for the state engine to handle. Otherwise event 213 is sent and the activity
     * finishes. For example, a tap before the camera result arrives, or a refused microphone on
     * the calling screen (active=false), both take this path.
     */
    private void cancelVideoCalling(boolean active) {
        if (active && isMeetingCreated) {// 点击了取消
            Logger.iv("UI","StateEngine",
                    "clickCallingCancel", TAG,"[cancelVideoCalling]");
            VideoChatStateEngine.getInstance().sendEvent(104);
        } else {
            Logger.il("UI","UI",
                    "clickCallingCancel", TAG,"[cancelVideoCalling]");
            VideoChatStateEngine.getInstance().sendEvent(213);
            if (CommonUtils.checkActivity(getActivity())) {
                getActivity().finish();
            }
        }
    }

    /**
     * The preview starts and the avatar hides only when permission is granted. The calling payload
     * is replayed as event 100 whatever the result, then cleared so repeated onStart calls replay
     * it at most once. The created flag is set in every case.
     */
    private void requestCameraPermission() {
        Logger.i(TAG, "[requestCameraPermission]");
        PermissionUtils.requestCameraPermission(getActivity(), new PermissionCallBack() {
            @Override
            public void permissionGranted(boolean granted) {
                Logger.i(TAG, "requestCameraPermission: granted = " + granted);
                if (granted && cameraPreviewer != null) {
                    cameraPreviewer.onStart();
                    hideAvartarBackgound();
                }
                if (type == ByteRTCVideoChatActivity.TYPE.CALLING.ordinal() && jsonObject != null) {
                    //call onPushEvent，并且传入的信令为step=100
                    VideoChatManager.getInstance().onPushEvent(100, JSONObject.parseObject(jsonObject));
                    jsonObject = null;
                }
                isMeetingCreated = true;
            }
        });
    }

    /**
     * First step of the chain started in onStart. A granted microphone moves on to the camera
     * request. A refused one cancels a calling screen passively, but a ringing screen still goes
     * on to request the camera.
     */
    private void requestRecordPermission() {
        Logger.i(TAG, "[requestRecordPermission]");
        PermissionUtils.requestRecordPermission(getActivity(), new PermissionCallBack() {
            @Override
            public void permissionGranted(boolean granted) {
                Logger.i(TAG, "requestRecordPermission: granted = " + granted);
                if (granted) {
                    requestCameraPermission();
                } else {
                    if (type == ByteRTCVideoChatActivity.TYPE.CALLING.ordinal()) {
                        cancelVideoCalling(false);
                    } else {
                        // 被叫拒绝录音权限时，仍继续请求相机权限
                        requestCameraPermission();
                    }
                }
            }
        });
    }

    /**
     * Shows the banner only when both views exist in the activity, then hides it after duration
     * milliseconds through mainHandler.
     */
    private void showToast(String text, final int duration) {
        final View toastContainer = (View) getActivity().findViewById(R.id.calling_ringing_toast);
        TextView toastText = (TextView) getActivity().findViewById(R.id.calling_ringing_toast_text);
        if (toastContainer != null && toastText != null) {
            toastText.setText(text);
            toastContainer.setVisibility(View.VISIBLE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (toastContainer != null) {
                        toastContainer.setVisibility(View.GONE);
                    }
                }
            }, duration);
        }
    }
}
