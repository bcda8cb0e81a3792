/*
 * Maps each chatter description type to a status icon drawable in three styles, plus a separate
 * add-status icon. A single shared instance is built on first use from the application context.
 * Its constructor loads every drawable up front, so later lookups only read the maps. Each getter
 * looks up the given type and falls back to the DEFAULT entry of the same map when that type has
 * no entry. Callers get the same stored Drawable object on every call, not a fresh one.
 */
package com.ss.android.lark.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.setting.CommonConstants;

import java.util.HashMap;
import java.util.Map;

public class UserStatusHelper {
    /**
     * volatile lets other threads see the fully built helper once the unlocked first check finds
     * it non-null.
     */
    private static volatile UserStatusHelper sInstance = null;
    public static UserStatusHelper getInstance() {
        // The outer check skips the lock after creation. The inner check stops two threads that
        // both passed the outer check from building two helpers.
        if (null == sInstance) {
            synchronized (UserStatusHelper.class) {
                if (null == sInstance) {
                    sInstance = new UserStatusHelper(CommonConstants.getAppContext());
                }
            }
        }

        return  sInstance;
    }

    /**
     * Set from CommonConstants.getAppContext(), so resources come from that context for as long as
     * the singleton lives.
     */
    private Context mContext;
    private Map<ChatterDescription.Type, Drawable> mIconMap;
    private Map<ChatterDescription.Type, Drawable> mIconWithStateMap;
    private Map<ChatterDescription.Type, Drawable> mLittleIconMap;
    private Drawable mAddIcon;

    private UserStatusHelper(Context context) {
        mContext = context;
        initMap();
        // This fills mIconWithStateMap; mIconMap is built by initMap on the line above.
        initIconMap();
        initLittleIconMap();

        mAddIcon = mContext.getResources().getDrawable(R.drawable.mine_status_addstatus);
    }

    private void initLittleIconMap() {
        mLittleIconMap = new HashMap<>();
        mLittleIconMap.put(ChatterDescription.Type.DEFAULT, mContext.getResources().getDrawable(R.drawable.user_status_default));
        mLittleIconMap.put(ChatterDescription.Type.BUSINESS, mContext.getResources().getDrawable(R.drawable.user_status_business));
        mLittleIconMap.put(ChatterDescription.Type.LEAVE, mContext.getResources().getDrawable(R.drawable.user_status_leave));
        mLittleIconMap.put(ChatterDescription.Type.MEETING, mContext.getResources().getDrawable(R.drawable.user_status_meeting));
    }

    private void initIconMap() {
        mIconWithStateMap = new HashMap<>();
        // DEFAULT uses the same resource as in mIconMap, so only the other three types differ
        // between the two maps.
        mIconWithStateMap.put(ChatterDescription.Type.DEFAULT, mContext.getResources().getDrawable(R.drawable.mine_status_default_disable_little));
        mIconWithStateMap.put(ChatterDescription.Type.BUSINESS, mContext.getResources().getDrawable(R.drawable.mine_status_desc_icon_business));
        mIconWithStateMap.put(ChatterDescription.Type.LEAVE, mContext.getResources().getDrawable(R.drawable.mine_status_desc_icon_leave));
        mIconWithStateMap.put(ChatterDescription.Type.MEETING, mContext.getResources().getDrawable(R.drawable.mine_status_desc_icon_meeting));
    }

    private void initMap() {
        mIconMap = new HashMap<>();
        mIconMap.put(ChatterDescription.Type.DEFAULT, mContext.getResources().getDrawable(R.drawable.mine_status_default_disable_little));
        mIconMap.put(ChatterDescription.Type.BUSINESS, mContext.getResources().getDrawable(R.drawable.mine_status_business_enable_little));
        mIconMap.put(ChatterDescription.Type.LEAVE, mContext.getResources().getDrawable(R.drawable.mine_status_leave_enable_little));
        mIconMap.put(ChatterDescription.Type.MEETING, mContext.getResources().getDrawable(R.drawable.mine_status_meeting_enable_little));
    }

    public Drawable getDrawable(ChatterDescription.Type type) {
        // A null type, or a type outside the four loaded, gives null here. For example, an
        // unmapped type returns the DEFAULT drawable below.
        Drawable drawable = mIconMap.get(type);

        if (null != drawable) {
            return drawable;
        }

        return mIconMap.get(ChatterDescription.Type.DEFAULT);
    }

    public Drawable getDrawableWithState(ChatterDescription.Type type) {
        Drawable drawable = mIconWithStateMap.get(type);

        if (null != drawable) {
            return drawable;
        }

        return mIconWithStateMap.get(ChatterDescription.Type.DEFAULT);
    }

    public Drawable getLittleDrawable(ChatterDescription.Type type) {
        Drawable drawable = mLittleIconMap.get(type);

        if (null != drawable) {
            return drawable;
        }

        return mLittleIconMap.get(ChatterDescription.Type.DEFAULT);
    }

    public Drawable getAddIcon() {
        // The constructor has already set the icon, so this reload runs only if the field is null.
        if (null == mAddIcon) {
            mAddIcon = mContext.getResources().getDrawable(R.drawable.mine_status_addstatus);
        }

        return mAddIcon;
    }
}
