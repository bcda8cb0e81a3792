/*
 * Holds a bit set of network, permission and field-support flags and publishes it through
 * LiveData, along with a derived editable boolean. updateFlags treats each group as exclusive: a
 * flag from one group clears that group's earlier bits before it is set, and observers hear only
 * about real changes. isEditable looks only at the no-network bit. The editable LiveData also
 * turns false while isReadOnly holds. Views subscribe with observeFlags or observeEditable and
 * pass the same observer back to remove it.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import com.bytedance.ee.log.Log;

/**
 * 用于描述字段设置的状态，如网络、权限等等
 */
public class FieldSetupState {
    /**
     * Each constant is a single bit from 1 to 64, in three groups: network (1, 2, 4), permission
     * (8, 16) and field support (32, 64).
     */
    public static final int                    TYPE_NETWORK_NONE           = 1;
    public static final int                    TYPE_NETWORK_WIFI           = 1 << 1;
    public static final int                    TYPE_NETWORK_MOBILE         = 1 << 2;
    public static final int                    TYPE_PERMISSION_WRITE = 1 << 3;//有编辑权限
    public static final int                    TYPE_PERMISSION_READ = 1 << 4;//没有编辑权限，只有查看权限
    public static final int                    TYPE_SUPPORT_FIELD_PART = 1 << 5;//支持部分字段类型操作
    public static final int                    TYPE_SUPPORT_FIELD_FULL = 1 << 6;//支持全部字段类型操作
    /**
     * Starts at zero, so a new state counts as editable and not read-only until flags arrive.
     */
    private             int                    flags                       = 0;
    /**
     * Always holds a value, because the constructor sets true. updateEditable relies on that when
     * it unboxes getValue for comparison.
     */
    private MutableLiveData<Boolean>   editableLiveData    = new MutableLiveData<>();
    /**
     * Has no value until the first real change, so flag observers receive nothing before then.
     */
    private MutableLiveData<Integer>   flagsLiveData    = new MutableLiveData<>();
    public FieldSetupState() {
        editableLiveData.setValue(true);// 初始化是可编辑状态
    }
    
    public LiveData<Integer> getFlagsLiveData() {
        return flagsLiveData;
    }
    
    private void clearNetworkFlags() {
        flags &= ~TYPE_NETWORK_NONE;
        flags &= ~TYPE_NETWORK_WIFI;
        flags &= ~TYPE_NETWORK_MOBILE;
    }
    
    private void clearPermissionFlags() {
        flags &= ~TYPE_PERMISSION_WRITE;
        flags &= ~TYPE_PERMISSION_READ;
    }

    private void clearSupportFlags() {
        flags &= ~TYPE_SUPPORT_FIELD_PART;
        flags &= ~TYPE_SUPPORT_FIELD_FULL;
    }
    
    public void updateFlags(int flag) {
        int old = flags;
        // The group is chosen by numeric range. For example, flag 16 lies in 8..16 and clears both
        // permission bits, so a later 8 replaces it instead of adding to it. A value outside every
        // range, such as 128, is ORed in with nothing cleared.
        if (flag <= TYPE_NETWORK_MOBILE && flag >= TYPE_NETWORK_NONE) {
            clearNetworkFlags();
        } else if (TYPE_PERMISSION_WRITE <= flag && flag <= TYPE_PERMISSION_READ) {
            clearPermissionFlags();
        } else if (TYPE_SUPPORT_FIELD_PART <= flag && flag <= TYPE_SUPPORT_FIELD_FULL) {
            clearSupportFlags();
        }
        flags |= flag;
        // Publishing only on change means setting the same flag twice notifies no one. setValue
        // also requires these calls to come from the main thread.
        if (flags != old) {
            flagsLiveData.setValue(flags);
            updateEditable();
        }
    }
    
    public boolean isEditable() {
        return (flags & TYPE_NETWORK_NONE) <= 0;
    }
    
    /**
     * True while the user may only read the base or only some field types are supported.
     */
    public boolean isReadOnly() {
        return (flags & (TYPE_PERMISSION_READ | TYPE_SUPPORT_FIELD_PART)) != 0;
    }

    private void updateEditable() {
        try {
            // no network
            boolean edit = (flags & TYPE_NETWORK_NONE) <= 0;
            // no permission, or not support
            if (isReadOnly()) {
                edit = false;
            }
            // The early return keeps editable observers from receiving the same value twice in a
            // row.
            if (edit == editableLiveData.getValue()) {
                return;
            }
            editableLiveData.setValue(edit);
        } catch (Exception e) {
            Log.logError("FIELDSETUP_MODULE", "setEditable: ", e);
        }
    }

    public void observeFlags(@NonNull LifecycleOwner owner, @NonNull Observer<Integer> observer) {
        flagsLiveData.observe(owner, observer);
    }

    public void removeFlagsObserver(@NonNull Observer<Integer> observer) {
        flagsLiveData.removeObserver(observer);
    }

    public void observeEditable(@NonNull LifecycleOwner owner, @NonNull Observer<Boolean> observer) {
        editableLiveData.observe(owner, observer);
    }

    public void removeEditableObserver(@NonNull Observer<Boolean> observer) {
        editableLiveData.removeObserver(observer);
    }

    /**
     * Names each set bit with a trailing comma. Flags 18 (2 + 16) give
     * "TYPE_NETWORK_WIFI,TYPE_PERMISSION_READ,", and zero gives an empty string.
     */
    public String describeFlags(){
        StringBuilder sb = new StringBuilder();
        if ((flags & TYPE_NETWORK_NONE) > 0){
            sb.append("TYPE_NETWORK_NONE,");
        }
        if ((flags & TYPE_NETWORK_WIFI) > 0){
            sb.append("TYPE_NETWORK_WIFI,");
        }
        if ((flags & TYPE_NETWORK_MOBILE) > 0){
            sb.append("TYPE_NETWORK_MOBILE,");
        }
        if ((flags & TYPE_PERMISSION_WRITE) > 0){
            sb.append("TYPE_PERMISSION_WRITE,");
        }
        if ((flags & TYPE_PERMISSION_READ) > 0){
            sb.append("TYPE_PERMISSION_READ,");
        }
        if ((flags & TYPE_SUPPORT_FIELD_PART) > 0){
            sb.append("TYPE_SUPPORT_FIELD_PART,");
        }
        if ((flags & TYPE_SUPPORT_FIELD_FULL) > 0){
            sb.append("TYPE_SUPPORT_FIELD_FULL,");
        }
        return sb.toString();
    }
}
