/*
 * Shows one device as a list row: an icon, the name with an optional online or offline prefix, a
 * line with renewal time and OS or model, and either a self label or a tappable offline control.
 * Each constructor inflates the layout through initViews. setData then fills every child from a
 * DeviceModel, checking the device id against the id service to mark this app's own device. A
 * click on the offline control sends the row and its bound device to the OnActionListener
 * registered through setOnActionListener.
 */
package com.ss.android.lark.mine.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.lark.device.service.Devices;
import com.ss.android.lark.device.service.DevicesStatus;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.UIUtils;

public class DeviceItemView extends RelativeLayout {

    private ImageView typeIcon;
    private TextView deviceNameView;
    private TextView deviceInfoView;
    private TextView selfView;
    private TextView offlineView;

    private String onlineText;
    private String offlineText;

    /**
     * Reset at the start of every setData call, so a reused row does not keep the self state of
     * the device it showed before.
     */
    private boolean isSelfDevice = false;

    private DeviceModel model;
    private OnActionListener actionListener;
    /**
     * Resolved once per view at construction. setData compares its current id with each bound
     * device's id to find the device this app runs on.
     */
    private IDeviceIdService deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
    /**
     * Loaded from resources the first time a device arrives without a name, then reused for later
     * binds on this view.
     */
    private String defaultDeviceName;

    public DeviceItemView(Context context) {
        super(context);
        initViews(context);
    }

    public DeviceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DeviceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflates with attachToRoot true, so the returned view is this layout itself and the
        // child lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_mine_profile_device_item, this, true);
        typeIcon = (ImageView)view.findViewById(R.id.type);
        deviceNameView = (TextView)view.findViewById(R.id.device_name);
        deviceInfoView = (TextView)view.findViewById(R.id.device_info);
        selfView = (TextView)view.findViewById(R.id.self);
        offlineView = (TextView)view.findViewById(R.id.offline);
        // clickListener is a field initializer, so it already holds its listener here. Java runs
        // field initializers right after super() and before the rest of the constructor, which
        // calls initViews.
        offlineView.setOnClickListener(clickListener);

        onlineText = UIUtils.getString(context, R.string.Lark_Legacy_DeviceOnline);
        offlineText = UIUtils.getString(context, R.string.Lark_Legacy_DeviceOffline);
    }

    public void setData(DeviceModel model) {
        this.model = model;
        // A null model is still stored, so later clicks do nothing, but the child views keep
        // whatever the previous bind showed.
        if(model == null){
            return;
        }

        String currentDeviceId = deviceIdService.getDeviceId();

        Devices.Device device = model.getDevice();
        DevicesStatus.DeviceStatus status = model.getStatus();

        isSelfDevice = false;
        if (currentDeviceId.equals(model.getDevice().getDeviceId())) {
            isSelfDevice = true;
        }

        String statusText = "";
        // Only terminal type 1 gets the pc icon and a status prefix. Any other type gets the phone
        // icon and an empty prefix.
        if(device.getTerminalType() == 1){
            typeIcon.setImageResource(R.drawable.device_pc_icon);
            statusText = getStatusText(status);
        }else{
            typeIcon.setImageResource(R.drawable.device_phone_icon);
        }

        String deviceName = device.getDeviceName();
        if(TextUtils.isEmpty(deviceName)){
            if(TextUtils.isEmpty(defaultDeviceName)){
                defaultDeviceName = UIUtils.getString(getContext(), R.string.Lark_Legacy_OldDevice);
            }
            deviceName = defaultDeviceName;
        }
        // Prefix and name are joined with no separator. For example, type 1 with an ONLINE status
        // and the name Desk1 shows the online text immediately followed by Desk1.
        deviceNameView.setText(statusText + deviceName);

        String timeText = "";
        // A renewal time of zero or less skips the date, so the line holds only the OS or model,
        // with no leading space.
        if(device.getRenewalTime() > 0){
            timeText = DateTimeUtils.formatDateTime(device.getRenewalTime(), DateTimeUtils.getDateTimePattern(getContext())) + " ";
        }

        if(device.getTerminalType() == 1){
            timeText += device.getDeviceOs();
        }else{
            timeText += device.getDeviceModel();
        }
        deviceInfoView.setText(timeText);
        // The own device shows the self label and hides the offline control. Every other device
        // shows the control, and its click reaches the action listener.
        if (isSelfDevice) {
            selfView.setVisibility(View.VISIBLE);
            offlineView.setVisibility(View.GONE);
        } else {
            selfView.setVisibility(View.GONE);
            offlineView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnActionListener {
        void onAction(View itemView, Devices.Device device);
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A null status counts as offline and the unknown status counts as online. Any value outside
     * the three cases falls through to offline.
     */
    private String getStatusText(DevicesStatus.DeviceStatus deviceStatus){
        if(deviceStatus == null){
            return offlineText;
        }
        switch (deviceStatus.getOnlineStatus()){
            case ONLINE:
                return onlineText;
            case OFFLINE:
                return offlineText;
            case UNKNOWN_ONLINE_STATUS:
                //未知
                return onlineText;
        }
        return offlineText;
    }

    private View.OnClickListener clickListener = new
            View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until a listener is set, or while the bound model is
                    // null. Otherwise the listener gets this row and the bound device.
                    if(actionListener == null || model == null){
                        return;
                    }
                    actionListener.onAction(DeviceItemView.this, model.getDevice());
                }
            };
}
