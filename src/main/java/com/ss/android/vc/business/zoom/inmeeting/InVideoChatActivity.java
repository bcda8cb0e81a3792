/*
 * Runs the in-meeting screen on top of the Zoom SDK's MeetingActivity and adjusts its stock UI for
 * either a one-to-one call or a multi-party conference. onCreate reads the mode flag from GlobalSP
 * once and takes one of two branches. The one-to-one branch shows a custom control layer with a
 * call timer and camera-off tracking, and keeps its buttons disabled until onMeetingConnected. The
 * multi-party branch hides that layer and reworks the SDK toolbar and password view. Status and
 * action codes go out through IPCClientManager, and connectivity broadcasts raise toasts.
 * onDestroy undoes the bindings made in onCreate and, for one-to-one calls, reports the camera-off
 * share.
 */
package com.ss.android.vc.business.zoom.inmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ss.android.vc.R;
import com.ss.android.vc.base.permission.EasyPermissions;
import com.ss.android.vc.business.zoom.invite.MeetingInviteFragment;
import com.ss.android.vc.common.PermissionCallBack;
import com.ss.android.vc.core.UIThreadDispatcher;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.ipc.IPCClientManager;
import com.ss.android.vc.service.ipc.MeetingDataParcelable;
import com.ss.android.vc.service.zoom.ZoomConfMgrHolder;
import com.ss.android.vc.service.zoom.ZoomService;
import com.ss.android.vc.statistics.CameraOffTimeEvent;
import com.ss.android.vc.utils.AssistUtil;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.JsonUtils;
import com.ss.android.vc.utils.PermissionUtils;
import com.ss.android.vc.utils.sp.GlobalSP;
import com.ss.android.vc.utils.toast.VcToast;
import com.zipow.videobox.util.ConfLocalHelper;
import com.zipow.videobox.view.ToolbarButton;
import com.zipow.videobox.view.video.NormalVideoScene;
import com.zipow.videobox.view.video.VideoSceneMgr;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ZoomSDK;

public class InVideoChatActivity extends MeetingActivity implements
		EasyPermissions.PermissionCallbacks, IPCClientManager.StatusListener, InMeetingServiceListener {
	/**
	 * Built from the runtime class, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getSimpleName();
	@BindView(R.id.imageview_switch_camera)
	ImageView mSwitchCameraImg;

	@BindView(R.id.imageview_camera_off)
	ImageView cameraOffImageView;
	@BindView(R.id.textview_camera_off)
	TextView cameraOffTextView;

	@BindView(R.id.imageview_hang_up)
	ImageView hangUpImageView;

	@BindView(R.id.imageview_mic_off)
	ImageView micOffImageView;
	@BindView(R.id.textview_mic_off)
	TextView micOffTextView;

	@BindView(R.id.layout_in_meeting)
	ViewGroup controlLayer;

	@BindView(R.id.textview_timer)
	TextView chatTimerView;

	private GlobalSP globalSP = GlobalSP.getInstance();

	/**
	 * True while video is muted; seeded in onCreate and flipped by clickCamera.
	 */
	private boolean mMuteVideo = false;
	/**
	 * Only chooses the mic icon and text colour; the audio action itself is left to doAudioAction.
	 */
	private boolean mMuteVoice = false;

	private Timer chatTimer;
	private TimerTask chatTimerTask;
	/**
	 * Seconds elapsed since the timer started; it is changed only inside the runnable handed to
	 * uiThreadDispatcher, and initChatTimer resets it to 0.
	 */
	private int chatTimerCnt = 0;

	/**
	 * Read once in onCreate, where it picks the UI branch; it also decides tap behaviour and
	 * whether onDestroy reports camera statistics.
	 */
	private boolean isMultiPartyConference = false;
	private boolean hasMeetingUserJoin = false; //标记收到onMeetingUserJoin回调

	/**
	 * Tracks meeting and camera-off intervals; it is only driven in one-to-one mode, where
	 * onDestroy reads its percentage.
	 */
	private CameraOffTimeEvent cameraOffTimeEvent = new CameraOffTimeEvent();

	UIThreadDispatcher uiThreadDispatcher = new UIThreadDispatcher();

	@Override
	protected int getLayout() {
		return R.layout.activity_in_video_chat;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "onCreate");
		// Window flags are set before super.onCreate so the window starts full screen, with a
		// black navigation bar on API 21+ where setNavigationBarColor exists.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.BLACK);
		}
		super.onCreate(savedInstanceState);
		// Binding must follow super.onCreate, because the binder looks the views up in the window
		// and throws if a required one is missing.
		ButterKnife.bind(this);
		IPCClientManager.getInstance().bindService(this);
		IPCClientManager.getInstance().setStatusListener(this);
		ZoomSDK.a().e().a(this);
		registerNetworkChangedReceiver();
		// Runs an initial check so that starting while offline also gets the delayed warning.
		checkNetworkAvailable(this);

		// Runs in both modes, before the branch below.
		hideAudioSourceView();
		// initCustomOption writes false to VideoSceneMgr.c, and the branch below overwrites it, so
		// the mode decides the final value.
		initCustomOption();
		if (AssistUtil.getInstance().checkStateMachineHelper()) {
			AssistUtil.getInstance().openStateMachineHelper(this);
		}

		isMultiPartyConference = globalSP.getBoolean("IS_MULTI_PARTY_CONFERENCE", false);
		mMuteVideo = globalSP.getBoolean("IS_ZOOM_VIDEO_MUTED", false);
		// Video starts muted if the saved flag says so or the camera permission is not held; for
		// example, saved false with no permission gives true.
		mMuteVideo = (mMuteVideo || !PermissionUtils.checkCameraPermission(this));
		Logger.i(TAG, "onCreate: isMultiPartyConference = " + isMultiPartyConference);
		if (!isMultiPartyConference) { // 单人会议
			switchSingleMeetingUI();
			// Meeting tracking starts here, after initCameraMuted has already opened a camera-off
			// interval if video begins muted.
			cameraOffTimeEvent.startMeeting();
			VideoSceneMgr.c = false;
		} else { //多人会议
			controlLayer.setVisibility(View.GONE);
			setInviteIcon();
			hidePasswordView();
			VideoSceneMgr.c = true;
		}
	}

	@Override
	protected boolean isAlwaysFullScreen() {
		return true;
	}

	@Override
	protected boolean isSensorOrientationEnabled() {
		return false;
	}

	@Override
	public void onDestroy() {
		// Statistics exist only for one-to-one calls; endCameraOff is called unconditionally
		// before endMeeting so that an open interval is closed first.
		if (!isMultiPartyConference) {
			cameraOffTimeEvent.endCameraOff();
			cameraOffTimeEvent.endMeeting();

			JSONObject object = JsonUtils.putFloat("key_ipc_camera_off_percent", cameraOffTimeEvent.getCameraOffPercent());
			// Nothing is sent when JsonUtils returns null.
			if (object != null) {
				MeetingDataParcelable ipcData = new MeetingDataParcelable(object.toString());
				IPCClientManager.getInstance().pushActionToServer(1009, ipcData);
			}
		}

		IPCClientManager.getInstance().unbindService(this);
		ZoomSDK.a().e().b(this);
		unregisterReceiver(networkChangedReceiver);
		uiThreadDispatcher.onDestroy();
		// chatTimer is only created in one-to-one mode, hence the null check; cancelling stops
		// further ticks.
		if (chatTimer != null) {
			chatTimer.cancel();
		}
		super.onDestroy();
		// Pairs with ZoomConfMgrHolder.hook() in onClickLeave and runs after super.onDestroy.
		ZoomConfMgrHolder.relieveHook();
		// Clears the stored chat id and name when the screen goes away.
		globalSP.putString("vc.sp.key.chat.id", "");
		globalSP.putString("vc.sp.key.chat.name", "");
		Logger.i(TAG, "[onDestroy]");
	}

	@Override
	protected void onResume() {
		super.onResume();
		onUiUpdate();
	}

	@Override
	protected void onMeetingConnected() {
		Logger.i(TAG, "onMeetingConnected");
		//上报状态给VC
		IPCClientManager.getInstance().updateStatusToServer(1005);
		onUiUpdate();
		// The mic and camera controls that switchSingleMeetingUI disabled become usable once the
		// meeting connects.
		enableFunctionButton();
	}

	@Override
	protected void onSilentModeChanged(boolean inSilentMode) {
		onUiUpdate();
	}

	@Override
	public void onVideoViewSingleTapConfirmed(MotionEvent e) {
		super.onVideoViewSingleTapConfirmed(e);
		if (!isMultiPartyConference) {
			// In a one-to-one call, each confirmed tap toggles the custom control layer between
			// VISIBLE and GONE.
			controlLayer.setVisibility(controlLayer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else {
			//多人会议隐藏邀请弹层
			if (null != meetingInviteFragment && meetingInviteFragment.isShowing()) {
				meetingInviteFragment.dismiss();
			}
		}
	}

	public void showInMeetingView() {

	}

	@Override
	public void onReceiveServerStatus(int status) {
		Logger.i(TAG, "[onReceiveServerStatus] status = " + status);
		// Only status 1001 is acted on; any other value is logged and ignored.
		switch (status) {
			case 1001:
				showInMeetingView();
				break;
			default:
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		Logger.d(TAG, "onPermissionsGranted: " + requestCode + ":" + list.size());
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		Logger.d(TAG, "onPermissionsDenied: " + requestCode + ":" + list.size());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to EasyPermissions, passing this activity as the callbacks receiver.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	private void onUiUpdate() {
	}

	@Override
	protected boolean customZipShown() {
		// True only while the invite fragment exists and is showing, so it is false before the
		// first onClickMore.
		if(null != meetingInviteFragment)
			return meetingInviteFragment.isShowing();
		return false;
	}

	@OnClick({R.id.imageview_switch_camera})
	public void clickSwitchCamera(View view) {
		onClickSwitchCamera();
	}

	@OnClick({R.id.imageview_camera_off, R.id.textview_camera_off})
	public void clickCamera(View view) {
		// The toggle happens only after the camera permission request reports granted; a denial
		// leaves the state and icons unchanged.
		PermissionUtils.requestCameraPermission(this, new PermissionCallBack() {
			@Override
			public void permissionGranted(boolean granted) {
				if (!granted) {
					return;
				}

				// Unmuting closes a camera-off interval and muting opens one, so the statistics
				// bracket exactly the muted periods.
				if (mMuteVideo) {
					mMuteVideo = false;
					cameraOffImageView.setImageResource(R.drawable.ic_camera_off);
					cameraOffTextView.setTextColor(getResources().getColor(R.color.white));

					//统计
					cameraOffTimeEvent.endCameraOff();
				} else {
					mMuteVideo = true;
					cameraOffImageView.setImageResource(R.drawable.ic_camera_on);
					cameraOffTextView.setTextColor(getResources().getColor(R.color.color_3686ff));

					//统计
					cameraOffTimeEvent.startCameraOff();
				}

				// Hands the new state to the inherited muteVideo.
				muteVideo(mMuteVideo);
			}
		});

	}

	@OnClick({R.id.imageview_mic_off, R.id.textview_mic_off})
	public void clickMic(View view) {
		// Flips the flag and icon, then calls the inherited doAudioAction, which takes no
		// argument.
		if (mMuteVoice) {
			mMuteVoice = false;

			micOffImageView.setImageResource(R.drawable.ic_mic_off);
			micOffTextView.setTextColor(getResources().getColor(R.color.white));
		} else {
			mMuteVoice = true;

			micOffImageView.setImageResource(R.drawable.ic_mic_on);
			micOffTextView.setTextColor(getResources().getColor(R.color.color_3686ff));
		}

		doAudioAction();
	}

	@OnClick(R.id.imageview_hang_up)
	public void clickHangup(View view) {
		Logger.i(TAG, "[clickHangup] in meeting usr count is " + ZoomService.getInstance().getInMeetingUserCount());
		IPCClientManager.getInstance().updateStatusToServer(103);
		ConfLocalHelper.b(this);
		VcToast.showToast(R.string.bytertc_onthecall_hangup_click, 1000L);
	}

	@Override
	public void onClickShare() {
		//多人会议隐藏邀请弹层
		if (null != meetingInviteFragment && meetingInviteFragment.isShowing()) {
			meetingInviteFragment.dismiss();
		}
		// Any open invite panel is dismissed before the superclass handles share.
		super.onClickShare();
	}

	/**
	 * Created on the first onClickMore and reused after that; the tap, share and customZipShown
	 * paths all check it for null first.
	 */
	private MeetingInviteFragment meetingInviteFragment;
	@Override
	public void onClickMore() {
		if(null == meetingInviteFragment) {
			meetingInviteFragment = MeetingInviteFragment.Instance.getInstance(us.zoom.videomeetings.R.id.btnMore);
		}

		// Listeners are set again on every show, after show is called, on the same reused
		// instance.
		meetingInviteFragment.show(getSupportFragmentManager());
		meetingInviteFragment.setClickInviteListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current in-meeting user count under key_ipc_action_invite_inmeeting as
				// action 1007.
				JSONObject object = JsonUtils.putInteger("key_ipc_action_invite_inmeeting", ZoomService.getInstance().getInMeetingUserCount());
				Logger.i(TAG, "[onClickMore] onClick object.toString = " + object.toString());
				MeetingDataParcelable ipcData = new MeetingDataParcelable(object.toString());
				IPCClientManager.getInstance().pushActionToServer(1007, ipcData);
			}
		});
		meetingInviteFragment.setClickShareListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IPCClientManager.getInstance().updateStatusToServer(1006);
			}
		});
	}

	@Override
	public void onClickLeave() {
		// hook() runs before the superclass leave handling, and onDestroy later calls relieveHook.
		ZoomConfMgrHolder.hook();
		super.onClickLeave();
	}

	/*
	*  多人会议: 设置 MeetingActivity的邀请icon为图+文的形式
	* */
	private void setInviteIcon() {
		ToolbarButton toolbarButton = (ToolbarButton) findViewById(us.zoom.videomeetings.R.id.confToolbar)
				.findViewById(us.zoom.videomeetings.R.id.btnMore);
		// If the More button is not found inside the toolbar, the toolbar is left as is.
		if (null != toolbarButton) {
			toolbarButton.setText(R.string.invite);
			toolbarButton.setImageResource(R.drawable.icon_invite);
		}
	}

	/*
	*  多人会议: 隐藏密码
	* */
	private void hidePasswordView() {
		Logger.i(TAG, "[hidePasswordView]");
		View passwordView = findViewById(us.zoom.videomeetings.R.id.txtPassword);
		if (null != passwordView) {
			Logger.i(TAG, "[hidePasswordView] view is not null");

			// INVISIBLE keeps the view's space in the layout, and the click listener hides the
			// view again if it is tapped.
			passwordView.setVisibility(View.INVISIBLE);
			passwordView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.i(TAG, "[hidePasswordView] password on click");
					v.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/*
	*  单人通话: 隐藏切换场景按钮, 初始化计时器和摄像头状态
	* */
	private void switchSingleMeetingUI() {
		// The buttons stay disabled until onMeetingConnected calls enableFunctionButton, but the
		// timer starts counting now, not at connection.
		hideSwitchSceneView();
		disableFunctionButton();
		initChatTimer();
		initCameraMuted();
	}

	/*
	* 从父布局中查找视图, 从父布局中剥离，外加一层隐藏的布局，随后将新的布局添加回原父布局中
	* */
	private void hideSwitchSceneView() {
		ViewGroup.MarginLayoutParams layoutParams;
		FrameLayout view = (FrameLayout)findViewById(us.zoom.videomeetings.R.id.confView);
		View panel = view.findViewById(us.zoom.videomeetings.R.id.panelSwitchScene);
		// The wrapper takes the panel's original layout params, so it fills the same place in
		// confView; because the wrapper is GONE, the panel stays hidden whatever visibility is
		// later set on the panel itself.
		layoutParams = (FrameLayout.LayoutParams)(panel.getLayoutParams());
		view.removeView(panel);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(panel);
		frameLayout.setVisibility(View.GONE);
		// The wrapper is appended as the last child, not at the panel's former index.
		view.addView(frameLayout, layoutParams);
	}

	/*
	* 从父布局中查找视图, 从父布局中剥离，外加一层隐藏的布局，随后将新的布局添加回原父布局中
	* */
	private void hideAudioSourceView() {
		ViewGroup.LayoutParams layoutParams;
		LinearLayout view = (LinearLayout)findViewById(us.zoom.videomeetings.R.id.panelTop2);
		View panel = view.findViewById(us.zoom.videomeetings.R.id.btnAudioSource);
		// Same wrapping as hideSwitchSceneView; in the LinearLayout the GONE wrapper takes no
		// space, though it lands at the end rather than at the button's former position.
		layoutParams = (LinearLayout.LayoutParams)(panel.getLayoutParams());
		view.removeView(panel);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(panel);
		frameLayout.setVisibility(View.GONE);
		view.addView(frameLayout, layoutParams);
	}

	/*
	* 单人通话: 接通前禁用麦克风和摄像头按钮
	* */
	private void disableFunctionButton() {
		micOffImageView.setEnabled(false);
		micOffTextView.setEnabled(false);
		cameraOffImageView.setEnabled(false);
		cameraOffTextView.setEnabled(false);
	}

	/*
	* 单人通话: 电话接通后启用按钮
	* */
	private void enableFunctionButton() {
		micOffImageView.setEnabled(true);
		micOffTextView.setEnabled(true);
		cameraOffImageView.setEnabled(true);
		cameraOffTextView.setEnabled(true);
	}

	/*
	* 根据关闭摄像头的状态渲染icon和字体颜色
	*
	* */
	private void initCameraMuted() {
		// Nothing changes when video is unmuted; when it is muted, this applies the same icon and
		// colour as clickCamera's muting branch and opens a camera-off interval.
		if (mMuteVideo) {
			cameraOffImageView.setImageResource(R.drawable.ic_camera_on);
			cameraOffTextView.setTextColor(getResources().getColor(R.color.color_3686ff));

			//统计
			cameraOffTimeEvent.startCameraOff();
		}
	}

	private void initCustomOption() {
		VideoSceneMgr.c = false;
		// The listener runs once, on the first global layout, and then removes itself.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				// Uses the visible frame's top offset when it is positive, else 50 dp converted to
				// pixels; for example, a top of 0 stores dp2px(50).
				if (rect.top > 0) {
					NormalVideoScene.a = rect.top;
				} else {
					NormalVideoScene.a = CommonUtils.dp2px(50);
				}

				getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	/*
	* 注册网络状态广播
	* */
	private void registerNetworkChangedReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkChangedReceiver, filter);
	}

	private BroadcastReceiver networkChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}

			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// The mobile-data toast shows at most once overall, because the flag is saved in
				// GlobalSP before the toast is shown.
				boolean hasShow = globalSP.getBoolean("KEY_MOBILE_DATA_TIPS");
				Logger.i(TAG, "networkChangedReceiver: isMobileNetWork = " + CommonUtils.isMobileNetWork(context));
				if (!hasShow && CommonUtils.isMobileNetWork(context)) {
					globalSP.putBoolean("KEY_MOBILE_DATA_TIPS", true);
					VcToast.showToast(R.string.video_chat_mobile_traffic_tips);
				}

				// Every connectivity broadcast also schedules the delayed offline check.
				checkNetworkAvailable(context);
			}
		}
	};

	/*
	* 断网3秒后仍不可用则提示
	* */
	private void checkNetworkAvailable(final Context context) {
		// Checks twice, now and again after 3000 ms, and shows the toast only if the network is
		// unavailable both times, so a brief drop is not reported.
		if (!CommonUtils.isNetworkAvailable(context)) {
			uiThreadDispatcher.processDelayed(new Runnable() {
				@Override
				public void run() {
					if (!CommonUtils.isNetworkAvailable(context)) {
						VcToast.showToast(R.string.video_chat_network_failed);
					}
				}
			}, 3000);
		}
	}

	private void initChatTimer() {
		// Counting starts at 0, with the first tick after 1000 ms and then one every 1000 ms.
		chatTimer = new Timer();
		chatTimerCnt = 0;
		chatTimerTask = new TimerTask() {
			@Override
			public void run() {
				// The Timer thread only posts; the count and the text change inside the runnable
				// handed to uiThreadDispatcher.
				uiThreadDispatcher.process(new Runnable() {
					@Override
					public void run() {
						chatTimerCnt++;
						chatTimerView.setText(transferTime(chatTimerCnt));
					}
				});
			}
		};
		chatTimer.schedule(chatTimerTask, 1000, 1000);
	}


	/**
	 * 将秒转换为 time 字符串
	 */
	private String transferTime(int time) {
		// Splits seconds into hours, minutes and seconds, each padded to two digits; for example,
		// 3725 gives 1, 125/60 = 2 and 5, so 01:02:05. Hours above 99 print with more digits.
		int hour = time / 3600;
		int minute = (time % 3600) / 60;
		int second = time % 60;


		// A fixed locale keeps the digit formatting independent of the device locale.
		return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
	}

	@Override
	public void onSpotlightVideoChanged(boolean spotlighted) {

	}

	@Override
	public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {

	}

	/*
	* 首次有用户加入时上报一次状态
	* */
	@Override
	public void onMeetingUserJoin(long userId) {
		Logger.i(TAG, "onMeetingUserJoin: " + userId);
		// Reports status 1008 on the first join only; the flag lives in this instance, so a new
		// activity reports again.
		if (!hasMeetingUserJoin) {
			IPCClientManager.getInstance().updateStatusToServer(1008);
			hasMeetingUserJoin = true;
		}
	}

	@Override
	public void onMeetingUserLeave(long userId) {
		Logger.i(TAG, "onMeetingUserLeave: " + userId);
	}

	@Override
	public void onMeetingUserUpdated(long userId) {
		Logger.i(TAG, "onMeetingUserUpdated: " + userId);
	}

	@Override
	public void onMeetingHostChanged(long userId) {
		Logger.i(TAG, "onMeetingHostChanged: " + userId);
	}

	@Override
	public void onUserAudioStatusChanged(long userId) {

	}

	@Override
	public void onUserVideoStatusChanged(long userId) {

	}

	@Override
	public void onUserAudioTypeChanged(long userId) {

	}
}
