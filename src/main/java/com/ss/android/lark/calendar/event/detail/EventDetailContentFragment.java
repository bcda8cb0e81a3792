/*
 * Renders the body of a calendar event detail screen: reminders, meeting rooms, location with a
 * small map, attendees, visibility, free/busy status, description, organizer or creator, and
 * calendar owner. onCreateView binds the layout and picks AMap or Google Maps by build channel. It
 * also sets up two horizontal avatar lists and a read-only pooled web editor for the description.
 * A host calls setEventDetailData, showEventDetailForNotJoin or showLocalEventDetail, and each
 * runs the same chain of show* methods that toggle zone visibility and fill in text. The host
 * learns of readiness and section taps through OnMainViewActionListener, while the Google map
 * arrives later through onMapReady, which replays the last location stored by showEventLocation.
 */
package com.ss.android.lark.calendar.event.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.bytedance.ee.bear.doceditor.editor.OnUrlLoadingCallback;
import com.bytedance.ee.bear.doceditor.pool.WebEditorWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.calendar.event.detail.widget.CopyPopWindow;
import com.ss.android.lark.calendar.event.detail.widget.DetailCopyMenu;
import com.ss.android.lark.calendar.event.detail.widget.MeetingRoomView;
import com.ss.android.lark.calendar.event.detail.widget.ObservedScrollView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.manager.WebEditorManager;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.CalendarEventReminder;
import com.ss.android.lark.calendar.service.entity.CalendarLocation;
import com.ss.android.lark.calendar.service.entity.CalendarSetting;
import com.ss.android.lark.calendar.settings.CalendarSettingsManager;
import com.ss.android.lark.calendar.utils.EventAttendeeHelper;
import com.ss.android.lark.calendar.utils.HtmlParserUtils;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.PackageChannelManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment that also acts as the Google Maps ready callback, so getMapAsync in initMap can hand
 * the map back to onMapReady.
 */
public class EventDetailContentFragment extends BaseFragment implements OnMapReadyCallback {
    private final String TAG = EventDetailContentFragment.class.getSimpleName();
    public static final int STATUS_BAR_SINK = 0x01;
    public static final int STATUS_BAR_WHITE = 0x10;

    //主页面编辑外发回调
    OnMainViewActionListener mListener;
    /**
     * Set only in onMapReady; it stays null until the asynchronous Google map is ready, and
     * showEventLocation hides the map while it is null.
     */
    private GoogleMap mGoogleMap;
    /**
     * Read by initMap right after onCreateView sets it, so it decides once per view which map is
     * built: true gives a Google MapView, false gives an AMap TextureMapView.
     */
    private boolean mIsGooglePlayBuild;
    private UiSettings mUiSettings;

    /**
     * AMap controller, taken synchronously from mMapView in initMap; it is non-null only on
     * non-Google-Play builds, where showEventLocation moves it directly.
     */
    private AMap mAmap;
    /**
     * AMap view added to mContainerLayout on non-Google-Play builds; destroyed in onDestroyView.
     */
    private TextureMapView mMapView;
    /**
     * Match-parent layout params shared by whichever map view initMap adds to mContainerLayout.
     */
    private LinearLayout.LayoutParams mParams;

    /**
     * Google map view, created only on Google Play builds; also destroyed in onDestroyView.
     */
    private MapView mGoogleMapView;
    /**
     * Feeds the attendee avatar row; showAttendees passes it at most three attendees.
     */
    private EventDetailAttendeeAdapter mAttendeeAdapter;
    /**
     * Single-item adapter for the organizer or creator avatar, filled by updateOrganierOrCreator
     * only when the chatter has an avatar key.
     */
    private EventDetailAttendeeAdapter mOrganizerOrCreatorAdapter;
    /**
     * One listener shared by the attendee zone and the attendee adapter items; showAttendees
     * attaches it and updateAttendeeZone removes it when guests may not be viewed.
     */
    private View.OnClickListener mAttendeeZoneClickListener;
    private IAccountManager mAccountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    /**
     * Event whose description was last rendered; showDescription compares against it to avoid
     * reloading the web editor.
     */
    private CalendarEvent mOldEvent;
    /**
     * Last location passed to showEventLocation, including null, so onMapReady can redraw it once
     * the Google map exists.
     */
    private CalendarLocation mLastLocation;
    /**
     * Starts the doc load monitor and opens a tapped link through the URL navigator with source
     * "calendar"; it does nothing when getActivity returns null because the fragment is detached.
     */
    private HtmlParserUtils.URLClickableSpan.IClickListener mOnURLClickListener = new HtmlParserUtils.URLClickableSpan.IClickListener() {
        @Override
        public void onUrlClick(String url) {
            if (EventDetailContentFragment.this.getActivity() != null) {
                PerfeEnterChatMonitor.startMonitor("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.CARD);
                LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().openUrl(EventDetailContentFragment.this.getActivity(), url, "calendar");
            }
        }
    };

    @BindView(2131493502)
    View mEventCreatorZone;
    @BindView(2131493499)
    TextView mEventCreatorTV;
    @BindView(2131494183)
    View mMeetingRoomZone;
    @BindView(2131494179)
    LinearLayout mMeetingGroup;
    @BindView(2131494185)
    View mMeetingTopPadding;
    @BindView(2131494118)
    View mLocationZone;
    @BindView(2131494113)
    TextView mLocationTV;
    @BindView(2131492948)
    TextView mAddressTV;
    @BindView(2131493351)
    View mDescriptionZone;
    @BindView(2131493624)
    FrameLayout mDescriptionFl;
    /**
     * Not bound by ButterKnife: initDocWebView obtains it from WebEditorManager and adds it to
     * mDescriptionFl.
     */
    WebEditorWrapper mDescWebEditor;
    @BindView(2131494488)
    TextView mHideReservation;

    @BindView(2131494483)
    View mReminderZone;
    @BindView(2131494477)
    TextView mReminderTV;
    @BindView(2131493022)
    View mAttendeeZone;
    @BindView(2131493020)
    RecyclerView mAttendeeList;
    @BindView(2131493021)
    TextView mAttendeeNumTV;
    @BindView(2131494504)
    View mArrowView;
    @BindView(2131493527)
    View mEventStatusZone;
    @BindView(2131493524)
    TextView mEventStatusTV;
    @BindView(2131493519)
    View mEventScopeZone;
    @BindView(2131493516)
    TextView mEventScopeTV;
    @BindView(2131493161)
    View mCalendarOwnerZone;
    @BindView(2131493158)
    TextView mCalendarOwnerTV;
    @BindView(2131493689)
    TextView mHiddenAttendeeTV;
    @BindView(2131494356)
    ImageView mMapPinIV;
    @BindView(2131494302)
    View mOrganzerChatZone;
    @BindView(2131494297)
    RecyclerView mOrganizerCreatorAvatar;
    @BindView(2131494298)
    TextView mOrganizerOrCreatorLabel;
    @BindView(2131494296)
    TextView mOrganizerAttendeeName;
    @BindView(2131494300)
    TextView mOrganizerExternalLabel;
    @BindView(2131493306)
    TextView mCreatorAttendeeLabel;
    @BindView(2131494115)
    View mLocationGroup;
    @BindView(2131494598)
    ObservedScrollView mScrollView;
    @BindView(2131494160)
    LinearLayout mContainerLayout;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_detail_content, container, false);
        // Fills the @BindView fields; initMap, initRecyclerView and initDocWebView all use bound
        // views, so they must run after this.
        ButterKnife.bind(this, view);
        // Must be set before initMap, which reads it to choose between AMap and Google Maps.
        mIsGooglePlayBuild = PackageChannelManager.isGooglePlayBuild(mContext);
        initMap(savedInstanceState);
        initRecyclerView();
        initDocWebView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the pooled web editor each time the fragment resumes; showDescription does the
        // same before loading new content.
        if (mDescWebEditor != null) {
            mDescWebEditor.restore();
        }
    }

    @Override
    public void onDestroyView() {
        // Only one of the two map views exists, depending on the build channel, so each is checked
        // before onDestroy is forwarded.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onDestroy();
        }
        super.onDestroyView();
    }

    private void initDocWebView() {
        // The editor comes from a shared pool rather than being constructed here, and it is made
        // read-only because this screen only displays the description.
        mDescWebEditor = WebEditorManager.getInstance().obtainEditor(getContext());
        mDescWebEditor.setEditable(false);
        mDescWebEditor.setOnUrlLoadingCallback(new OnUrlLoadingCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                PerfeEnterChatMonitor.startMonitor("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.CARD);
                LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().openUrl(mDescWebEditor.getContext(), url, "calendar");
                return true;
            }
        });
        // Full width with wrap-content height, so the description frame grows with the rendered
        // content.
        this.mDescriptionFl.addView(this.mDescWebEditor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the host that the views are bound and ready for data; mListener is used here
        // without a null check, so setMainViewActionListener has to be called before the
        // fragment's view is created.
        mListener.onViewReady();
    }

    public void setMainViewActionListener(OnMainViewActionListener listener) {
        mListener = listener;
    }

    private void initRecyclerView() {
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so avatars sit in a single row.
        mAttendeeList.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.mAttendeeAdapter = new EventDetailAttendeeAdapter(getActivity());
        this.mAttendeeList.setAdapter(this.mAttendeeAdapter);
        mAttendeeZoneClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored when no host listener is set; otherwise the click is logged,
                // tracked and forwarded as section id "ID_attendees".
                if (mListener != null) {
                    Log.i(TAG, LogMessageUtil.buildClickMessage("attend"));
                    CalendarHitPoint.trackAttendeesClick();
                    mListener.onSectionClick("ID_attendees");
                }
            }
        };
        mOrganizerCreatorAvatar.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.mOrganizerOrCreatorAdapter = new EventDetailAttendeeAdapter(mContext);
        this.mOrganizerCreatorAvatar.setAdapter(this.mOrganizerOrCreatorAdapter);
    }

    private void initMap(Bundle savedInstanceState) {
        // MapView.onCreate receives an empty Bundle on first creation instead of null.
        Bundle bundle = savedInstanceState == null ? new Bundle() : savedInstanceState;
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (!mIsGooglePlayBuild){
            mMapView = new TextureMapView(mContext);
            mMapView.onCreate(bundle);

            mAmap = mMapView.getMap();
            // Zoom 15 is set once here; showEventLocation later uses changeLatLng, which moves the
            // center and keeps this zoom.
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
            // Rotate, scroll, tilt and zoom gestures, the scale control and the zoom buttons are
            // all turned off, so the user cannot move the map.
            mAmap.getUiSettings().setRotateGesturesEnabled(false);
            mAmap.getUiSettings().setScrollGesturesEnabled(false);
            mAmap.getUiSettings().setTiltGesturesEnabled(false);
            mAmap.getUiSettings().setScaleControlsEnabled(false);
            //缩放按钮
            mAmap.getUiSettings().setZoomControlsEnabled(false);
            mAmap.getUiSettings().setZoomGesturesEnabled(false);

            mContainerLayout.addView(mMapView, mParams);
        }else {
            mGoogleMapView = new MapView(mContext);
            // The Google MapView needs its lifecycle forwarded, so onCreate and onResume are
            // called immediately before it is added to the container.
            mGoogleMapView.onCreate(bundle);
            mGoogleMapView.onResume();
            mContainerLayout.addView(mGoogleMapView, mParams);

            //调用该方法，当地图布局和设置完成后就可以正常返回GoogleMap实例
            mGoogleMapView.getMapAsync(this);
        }
    }

    /**
     * 显示私有日程详情
     */
    public void setPrivateEventDetailData() {

        // 隐藏日程参与人分组
        hiddenAttendeeList();

    }

    /**
     * 显示日程数据详情
     *
     * @param event    日程数据
     * @param calevent 日程实例数据
     */
    public void setEventDetailData(CalendarEvent event, CalendarEventInstance calevent) {
        // 展示日程提醒
        List<CalendarEventAttendee> attendees = event.getAttendees();
        // All three entry points run this same sequence; only showEventDetailForNotJoin uses the
        // user's default reminder instead of the event's own reminders.
        showReminders(event);
        // 展示会议室分组
        List<CalendarEventAttendee> resourceAttendees = EventDetailHelper.filterResourceAttendees(attendees);
        showMeetingRooms(resourceAttendees);
        // 展示日程地址
        showEventLocation(event.getLocation());
        // 展示日程参与者分组
        updateAttendeeZone(event, calevent);
        // 可见范围分组
        showEventVisibility(event.getVisibility());
        // 忙闲状态分组
        showEventStatus(event.isFree());
        // 展示日程描述
        showDescription(event);
    }

    /**
     * Lists the event's reminders in sorted order, formatting each one with formatReminderTime and
     * the all-day flag and joining them with the localized divide symbol; a null or empty list
     * hides the zone.
     */
    private void showReminders(@NonNull CalendarEvent event) {
        // 设置提醒时间
        List<CalendarEventReminder> reminders = event.getReminders();
        boolean isAllDay = event.isAllDay();
        if (CollectionUtils.isEmpty(reminders)) {
            this.mReminderZone.setVisibility(View.GONE);
        } else {
            this.mReminderZone.setVisibility(View.VISIBLE);

            List<String> reminderList = new ArrayList<>();
            // Sorts the event's own reminder list in place by the reminder type's natural
            // ordering, so the event object is reordered too.
            Collections.sort(reminders);

            for (CalendarEventReminder reminder : reminders) {
                int minuteBefore = reminder.getMinutes();
                String reminderStr = EventDetailHelper.formatReminderTime(getContext(), minuteBefore, isAllDay);
                reminderList.add(reminderStr);
            }
            StringBuilder stringBuilder = new StringBuilder();
            boolean first = true;
            for (String reminderStr : reminderList) {
                // The separator goes before every item except the first: reminders r1, r2, r3
                // become r1 sep r2 sep r3, with no trailing separator.
                if (!first) {
                    stringBuilder.append(ResUtil.getString(R.string.Calendar_Common_DivideSymbol));
                }
                stringBuilder.append(reminderStr);
                first = false;
            }
            this.mReminderTV.setText(stringBuilder.toString());
        }
    }


    /**
     * Only ever shows the padding above the meeting room zone; nothing in this fragment hides it
     * again.
     */
    public void showMeetingTopPadding() {
        this.mMeetingTopPadding.setVisibility(View.VISIBLE);
    }

    /**
     * 展示会议室分组
     */
    private void showMeetingRooms(List<CalendarEventAttendee> attendees) {
        // Old room views are removed first so that repeated calls do not stack rooms; the zone is
        // then hidden when the list is empty.
        this.mMeetingRoomZone.setVisibility(View.VISIBLE);
        this.mMeetingGroup.removeAllViews();
        if (CollectionUtils.isEmpty(attendees)) {
            this.mMeetingRoomZone.setVisibility(View.GONE);
        } else {
            this.mMeetingRoomZone.setVisibility(View.VISIBLE);
        }
        int addTopPadding = 0;
        String copyStr = "";
        for (CalendarEventAttendee attendee : attendees) {
            MeetingRoomView meetingRoomView = new MeetingRoomView(getContext());
            // Declined rooms go through updateMeetingRoom with false, and accepted rooms show the
            // plain name. Tentative or needs-action rooms get the localized reserving prefix
            // before the name. A room with any other status is still added, but its view gets no
            // name.
            if (attendee.getStatus() == CalendarEventAttendee.Status.DECLINE) {
                meetingRoomView.updateMeetingRoom(false, attendee.getLocalizedDisplayName());
            } else if (attendee.getStatus() == CalendarEventAttendee.Status.ACCEPT) {
                meetingRoomView.setMeetingRoom(attendee.getLocalizedDisplayName());
            } else if (attendee.getStatus() == CalendarEventAttendee.Status.TENTATIVE || attendee.getStatus() == CalendarEventAttendee.Status.NEEDS_ACTION) {
                String attendeeName = ResUtil.getString(R.string.Calendar_Detail_ReservingMobile) + attendee.getLocalizedDisplayName();
                meetingRoomView.setMeetingRoom(attendeeName);
            }
            meetingRoomView.setExternalLabelVisible(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // addTopPadding counts the rooms already added, so every room after the first gets a
            // 7dp top margin and a newline before its name in the copy text; rooms A and B give
            // copy text "A\nB".
            if (addTopPadding > 0) {
                params.setMargins(0, UIUtils.dp2px(getContext(), 7), 0, 0);
                copyStr += "\n";
            }
            meetingRoomView.setLayoutParams(params);
            this.mMeetingGroup.addView(meetingRoomView);
            addTopPadding++;
            copyStr += attendee.getLocalizedDisplayName();
        }
        // The copy menu copies every room name under tag "mtgroom"; the zone turns gray while the
        // popup is shown and back to white when it is dismissed.
        DetailCopyMenu.attachCopyMenu(mMeetingRoomZone, copyStr, "mtgroom", new CopyPopWindow.CopyPopWindowCallBack() {
            @Override
            public void onBeforeShow() {
                mMeetingRoomZone.setBackgroundColor(ResUtil.getColor(R.color.gray_0d141f33));
            }

            @Override
            public void onDismiss() {
                mMeetingRoomZone.setBackgroundColor(mMeetingRoomZone.getResources().getColor(R.color.white));
            }

            @Override
            public boolean canShow(int src) {
                return true;
            }
        });
    }


    /**
     * 展示日程地址，刷新地图
     *
     * @param location 日程地点数据
     */
    private void showEventLocation(CalendarLocation location) {
        // Stored before the null check so onMapReady replays exactly the most recent call.
        mLastLocation = location;
        if (location == null) {
            mLocationZone.setVisibility(View.GONE);
            return;
        }

        mLocationZone.setVisibility(View.VISIBLE);
        // Name and address are joined with no separator: name "Room 1" and address "Main St" give
        // copy text "Room 1Main St".
        String copyStr = "";
        String name = location.getLocation();
        if (TextUtils.isEmpty(name)) {
            mLocationTV.setVisibility(View.GONE);
        } else {
            mLocationTV.setVisibility(View.VISIBLE);
            mLocationTV.setText(name);
            copyStr += name;
        }
        String address = location.getAddress();
        if (TextUtils.isEmpty(address)) {
            mAddressTV.setVisibility(View.GONE);
        } else {
            mAddressTV.setVisibility(View.VISIBLE);
            mAddressTV.setText(address);
            copyStr += address;
        }
        // A latitude or longitude equal to 360 hides both the map container and its pin.
        if (location.getLatitude() == 360 || location.getLongitude() == 360) {
            mContainerLayout.setVisibility(View.GONE);
            mMapPinIV.setVisibility(View.GONE);
        } else {
            mContainerLayout.setVisibility(View.VISIBLE);
            mMapPinIV.setVisibility(View.VISIBLE);
        }
        // On the Google build the map arrives asynchronously through onMapReady. Until then
        // mGoogleMap is null, so the map stays hidden until onMapReady shows the last location again.
        if (mIsGooglePlayBuild) {
            if (mGoogleMap != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Zoom 15 matches the zoom that initMap gives the AMap.
                mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15));
            } else {
                mContainerLayout.setVisibility(View.GONE);
                mMapPinIV.setVisibility(View.GONE);
            }
        } else {
            // mAmap is created synchronously in initMap, so it is ready here; changeLatLng keeps
            // the zoom set there.
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new com.amap.api.maps.model.LatLng(location.getLatitude() , location.getLongitude())));
        }
        // No copy menu is attached when both name and address are empty.
        if (TextUtils.isEmpty(copyStr)) return;
        DetailCopyMenu.attachCopyMenu(mLocationGroup, copyStr, "location", new CopyPopWindow.CopyPopWindowCallBack() {
            @Override
            public void onBeforeShow() {
                mLocationGroup.setBackgroundColor(ResUtil.getColor(R.color.gray_0d141f33));
            }

            @Override
            public void onDismiss() {
                mLocationGroup.setBackgroundColor(mLocationGroup.getResources().getColor(R.color.white));
            }

            @Override
            public boolean canShow(int src) {
                return true;
            }
        });
    }

    /**
     * 与会者权限控制
     */
    public void updateAttendeeZone(CalendarEvent event, CalendarEventInstance calevent) {
        // canViewGuests decides whether the list is shown; when it is false, both click paths are
        // cleared so tapping the zone no longer opens the attendee section.
        if (EventDetailHelper.canViewGuests(event, calevent)) {
            List<CalendarEventAttendee> sortAttendees = EventDetailHelper.getSortedAttendees(event);
            showAttendees(sortAttendees);
        } else {
            this.mAttendeeZone.setOnClickListener(null);
            this.mAttendeeAdapter.setOnItemClickListener((View.OnClickListener) null);
            hiddenAttendeeList();
        }
    }

    /**
     * 隐藏日程参与人分组
     */
    private void hiddenAttendeeList() {
        // The zone stays visible but shows only the hidden-attendee text; the count, arrow and
        // avatar row are all hidden.
        mAttendeeZone.setVisibility(View.VISIBLE);
        mHiddenAttendeeTV.setVisibility(View.VISIBLE);
        mAttendeeNumTV.setVisibility(View.GONE);
        mArrowView.setVisibility(View.GONE);
        mAttendeeList.setVisibility(View.GONE);
    }

    /**
     * 展示日程参与人列表
     *
     * @param attendees 参与人信息
     */
    private void showAttendees(List<CalendarEventAttendee> attendees) {
        // An empty list hides the zone, but the count text and the adapter below are still
        // updated.
        if (CollectionUtils.isEmpty(attendees)) {
            mAttendeeZone.setVisibility(View.GONE);
        } else {
            mAttendeeZone.setVisibility(View.VISIBLE);
            mAttendeeList.setVisibility(View.VISIBLE);
            mHiddenAttendeeTV.setVisibility(View.GONE);
            mAttendeeNumTV.setVisibility(View.VISIBLE);
            mArrowView.setVisibility(View.VISIBLE);
            mAttendeeZone.setOnClickListener(mAttendeeZoneClickListener);
            mAttendeeAdapter.setOnItemClickListener(mAttendeeZoneClickListener);
        }
        // The count comes from countAttendees rather than the list size; a count of 0 or 1 uses
        // the GuestNum4 template and 2 or more uses GuestNum1, each filling the attendee_number
        // placeholder.
        int attendeesNum = EventAttendeeHelper.countAttendees(attendees);
        String attendeeNumText = "";
        if (attendeesNum <= 1) {
            attendeeNumText = UIHelper.mustacheFormat(R.string.Calendar_Common_GuestNum4, "attendee_number", Integer.toString(attendeesNum));
        } else {
            attendeeNumText = UIHelper.mustacheFormat(R.string.Calendar_Common_GuestNum1, "attendee_number", Integer.toString(attendeesNum));
        }
        this.mAttendeeNumTV.setText(attendeeNumText);
        List<CalendarEventAttendee> attendees_max_3 = attendees;
        // Only the first three attendees reach the avatar row, and subList is a view of the list,
        // not a copy: with 5 attendees, indices 0 to 2 are shown while the count text still
        // reflects countAttendees.
        if (attendees.size() > 3) {
            attendees_max_3 = attendees.subList(0, 3);
        }
        this.mAttendeeAdapter.setAttendees(attendees_max_3);
    }

    /**
     * 可见范围分组
     */
    public void showEventVisibility(@NonNull CalendarEvent.Visibility visibility) {
        // Only PUBLIC and PRIVATE have a label; any other visibility value hides the scope zone.
        switch (visibility) {
            case PUBLIC:
                this.mEventScopeZone.setVisibility(View.VISIBLE);
                this.mEventScopeTV.setText(ResUtil.getString(R.string.Calendar_Edit_Public));
                return;
            case PRIVATE:
                this.mEventScopeZone.setVisibility(View.VISIBLE);
                this.mEventScopeTV.setText(ResUtil.getString(R.string.Calendar_Edit_Private));
                return;
            default:
                this.mEventScopeZone.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * 忙闲状态分组
     */
    public void showEventStatus(boolean isFree) {
        // Only a free event shows the status row; a busy event hides it.
        if (isFree) {
            this.mEventStatusZone.setVisibility(View.VISIBLE);
            this.mEventStatusTV.setText(ResUtil.getString(R.string.Calendar_Detail_Free));
            return;
        }
        this.mEventStatusZone.setVisibility(View.GONE);
    }

    /**
     * 展开日程描述
     */
    private void showDescription(@NonNull CalendarEvent event) {
        // 描述内容未变化时不更新分组view
        if (mOldEvent != null && event.getSource() != CalendarEvent.Source.ANDROID) {
            // The skip check applies only once an event has been rendered and its source is not
            // ANDROID; ANDROID events always reload.
            String eventDescription = event.getDescription();
            String oldDescription = mOldEvent.getDescription();
            String eventDocsDescription = event.getDocsDescription();
            String oldDocsDescription = mOldEvent.getDocsDescription();

            // Returns early when each new value is either null or equal to the old one. For
            // example, old and new description both "Agenda" with null docs descriptions skips the
            // reload. A null new description also counts as unchanged, even when the old one was
            // set.
            if ((eventDescription == null || eventDescription.equals(oldDescription)) &&
                    (eventDocsDescription == null || eventDocsDescription.equals(oldDocsDescription))) {
                return;
            }
        }
        // Recorded before the empty check, so an event without a description still becomes the
        // base for the next comparison.
        mOldEvent = event;
        if (TextUtils.isEmpty(event.getDescription()) && TextUtils.isEmpty(event.getDocsDescription())) {
            mDescriptionZone.setVisibility(View.GONE);
            return;
        }

        this.mDescriptionZone.setVisibility(View.VISIBLE);

        // The pooled editor is restored before new content is loaded.
        mDescWebEditor.restore();
        // A docs description takes precedence over the plain one; setData receives the docs form
        // and setContent the plain text.
        if (!TextUtils.isEmpty(event.getDocsDescription())) {
            mDescWebEditor.setData(event.getDocsDescription());
        } else {
            mDescWebEditor.setContent(event.getDescription());
        }
        mDescriptionFl.setVisibility(View.VISIBLE);
    }

    /**
     * 展示日历详情
     *
     * @param calendar 日历数据
     */
    public void showCalendarDetail(Calendar calendar) {
        // The creator zone is hidden here whatever the calendar holds.
        this.mEventCreatorZone.setVisibility(View.GONE);
        // The owner row text comes from getNoteOrLocalizeSummary; an empty value hides the row.
        String calendarOwner = calendar.getNoteOrLocalizeSummary();
        if (TextUtils.isEmpty(calendarOwner)) {
            mCalendarOwnerZone.setVisibility(View.GONE);
        } else {
            mCalendarOwnerZone.setVisibility(View.VISIBLE);
            mCalendarOwnerTV.setText(calendarOwner);
        }
    }

    /**
     * Hides the whole attendee zone, including the hidden-attendee text that hiddenAttendeeList
     * may have shown.
     */
    public void showResource() {
        this.mAttendeeZone.setVisibility(View.GONE);
    }

    /**
     * 展示组织者
     *
     * @param attendee    与会者信息
     * @param chatter     租户内用户数据
     * @param accessLabel 展示标签
     */
    public void updateOrganierOrCreator(final CalendarEventAttendee attendee, final Chatter chatter, int accessLabel) {
        // Without both an attendee and a chatter, accessLabel 0 still shows the row with the
        // hidden-reservation text in place of a name; any other value hides the row.
        if (attendee == null || chatter == null) {
            if (accessLabel == 0) {
                this.mOrganzerChatZone.setVisibility(View.VISIBLE);
                mOrganizerAttendeeName.setVisibility(View.GONE);
                mHideReservation.setVisibility(View.VISIBLE);
                return;
            }
            this.mOrganzerChatZone.setVisibility(View.GONE);
            return;
        }
        this.mOrganzerChatZone.setVisibility(View.VISIBLE);
        // The debounced click records the tap and opens the profile of the chatter captured from
        // this call.
        this.mOrganzerChatZone.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                CalendarHitPoint.trackOrganizerClick();
                LarkModuleManager.getModule(IOldAppModule.class).openChatterProfile(getContext(), chatter);
            }
        });
        this.mHideReservation.setVisibility(View.GONE);
        this.mOrganizerAttendeeName.setVisibility(View.VISIBLE);
        this.mOrganizerAttendeeName.setText(attendee.getLocalizedDisplayName());

        this.mOrganizerCreatorAvatar.setVisibility(View.VISIBLE);
        // The avatar adapter is filled only when the chatter has an avatar key; otherwise it keeps
        // whatever it held before.
        if (!TextUtils.isEmpty(chatter.getAvatarKey())) {
            List<CalendarEventAttendee> calendarEventAttendeeList = new ArrayList<>();
            calendarEventAttendeeList.add(attendee);
            this.mOrganizerOrCreatorAdapter.setAttendees(calendarEventAttendeeList);
        }
        // All three labels are reset, then each accessLabel bit turns one on. Bit 4 shows the
        // organizer/creator label with its layout text, and bit 8 shows it with the creator
        // string. Bit 32 shows the creator-attendee label and bit 16 the external label. For
        // example, 24 (8 | 16) shows the creator label and the external label.
        this.mOrganizerExternalLabel.setVisibility(View.GONE);
        this.mCreatorAttendeeLabel.setVisibility(View.GONE);
        this.mOrganizerOrCreatorLabel.setVisibility(View.GONE);
        if ((accessLabel & 4) != 0) {
            this.mOrganizerOrCreatorLabel.setVisibility(View.VISIBLE);
        }
        if ((accessLabel & 8) != 0) {
            this.mOrganizerOrCreatorLabel.setText(ResUtil.getString(R.string.Calendar_Detail_Creator));
            this.mOrganizerOrCreatorLabel.setVisibility(View.VISIBLE);
        }
        if ((accessLabel & 32) != 0) {
            this.mCreatorAttendeeLabel.setVisibility(View.VISIBLE);
        }
        if ((accessLabel & 16) != 0) {
            this.mOrganizerExternalLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示创建者信息
     *
     * @param attendee 与会者信息
     */
    public void showEventCreatorDetail(CalendarEventAttendee attendee) {
        // A null attendee, or an empty string after the CreatedBy template is filled with the
        // display name, hides the creator zone.
        if (attendee == null) {
            mEventCreatorZone.setVisibility(View.GONE);
        } else {
            String creatorName = attendee.getLocalizedDisplayName();
            String creator = UIHelper.mustacheFormat(R.string.Calendar_Detail_CreatedBy, "creator", creatorName);
            if (TextUtils.isEmpty(creator)) {
                mEventCreatorZone.setVisibility(View.GONE);
            } else {
                mEventCreatorZone.setVisibility(View.VISIBLE);
                this.mEventCreatorTV.setText(creator);
            }
        }
    }

    /**
     * 显示未参与详情
     *
     * @param event    日程数据
     * @param calevent 日程实例数据
     */
    public void showEventDetailForNotJoin(CalendarEvent event, CalendarEventInstance calevent) {
        // 设置提醒时间
        showDefaultReminder(event.isAllDay());
        // 展示会议室分组
        List<CalendarEventAttendee> resourceAttendees = EventDetailHelper.filterResourceAttendees(event.getAttendees());
        showMeetingRooms(resourceAttendees);
        // 展示日程地址
        showEventLocation(event.getLocation());
        // 展示日程参与者分组
        updateAttendeeZone(event, calevent);
        // 可见范围分组
        showEventVisibility(event.getVisibility());
        // 忙闲状态分组
        showEventStatus(event.isFree());
        // 展示日程描述
        showDescription(event);

    }

    /**
     * 显示默认提醒
     */
    private void showDefaultReminder(boolean isAllDay) {
        // Reads the user's calendar settings instead of the event, for events the user has not
        // joined.
        CalendarSettingsManager manager = CalendarSettingsManager.getInstance();
        CalendarSetting calendarSetting = manager.getCalendarSetting();
        // INVISIBLE keeps the zone's space in the layout; the zone becomes visible only when a
        // calendar setting is available.
        mReminderZone.setVisibility(View.INVISIBLE);
        if (calendarSetting != null) {
            mReminderZone.setVisibility(View.VISIBLE);

            int minuteBefore;
            // All-day events use the default all-day reminder minutes and other events use the
            // default non-all-day minutes, both formatted by the same helper as showReminders.
            if (isAllDay) {
                minuteBefore = calendarSetting.getDefaultAllDayReminder();
            } else {
                minuteBefore = calendarSetting.getDefaultNoneAllDayReminder();
            }
            String reminder = EventDetailHelper.formatReminderTime(mContext, minuteBefore, isAllDay);
            mReminderTV.setText(reminder);
        }
    }

    /**
     * 本地日程展示
     *
     * @param localEvent 日程数据
     */
    public void showLocalEventDetail(CalendarEvent localEvent, CalendarEventInstance localCalevent) {
        localEvent.getRRule();

        // 设置提醒时间
        showReminders(localEvent);
        // 展示会议室分组
        List<CalendarEventAttendee> resourceAttendees = EventDetailHelper.filterResourceAttendees(localEvent.getAttendees());
        showMeetingRooms(resourceAttendees);
        // 展示日程地址
        showEventLocation(localEvent.getLocation());
        // 展示日程参与者分组
        updateAttendeeZone(localEvent, localCalevent);
        // 可见范围分组
        showEventVisibility(localEvent.getVisibility());
        // 忙闲状态分组
        showEventStatus(localEvent.isFree());
        // 展示日程描述
        showDescription(localEvent);
    }

    /**
     * Local calendars use the same display as regular calendars.
     */
    public void showLocalCalendarDetail(Calendar calendr) {
        showCalendarDetail(calendr);
    }

    /**
     * Host callbacks: onViewReady fires from onViewCreated, and onSectionClick receives
     * "ID_attendees" when the attendee zone or an attendee avatar is tapped.
     */
    public interface OnMainViewActionListener {
        /**
         * 视图准备好事件
         */
        void onViewReady();

        /**
         * 分组点击事件
         */
        void onSectionClick(String id);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before showEventLocation runs, because that method hides the map while mGoogleMap
        // is null.
        mGoogleMap = googleMap;
        mUiSettings = mGoogleMap.getUiSettings();
        // Scroll and zoom gestures are turned off to match the AMap setup.
        mUiSettings.setScrollGesturesEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);
        // Nothing is replayed when no location has been shown yet or the last one was null; the
        // map container then keeps its current visibility.
        if (mLastLocation != null) {
            showEventLocation(mLastLocation);
        }
    }

}
