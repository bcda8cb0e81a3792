/*
 * Keeps the card's edit state as one int of bit flags in four groups (network, permission, field
 * support and edit state) and exposes it through two LiveData values. updateFlags replaces the
 * group that the incoming value falls in, publishes the raw flags, then recomputes an editable
 * Boolean. That Boolean turns false when there is no network, when permission is read-only or when
 * field support is partial. Observers attach through observeFlags and observeEditable with a
 * lifecycle owner.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import com.bytedance.ee.log.Log;

public class RecordCardState {

    /**
     * Nine single-bit masks, 1 through 256. Each group uses adjacent bits, so updateFlags can tell
     * the groups apart by numeric range.
     */
    private static final int TYPE_NETWORK_NONE = 0x1;        //无网络
    private static final int TYPE_NETWORK_WIFI = 0x1 << 1;   //wifi网络
    private static final int TYPE_NETWORK_MOBILE = 0x1 << 2; //移动网络

    private static final int TYPE_PERMISSION_WRITE = 0x1 << 3;  //写权限
    private static final int TYPE_PERMISSION_READ  = 0x1 << 4;  //只读权限

    private static final int TYPE_SUPPORT_FIELD_PART = 0x1 << 5; //部分字段支持
    private static final int TYPE_SUPPORT_FIELD_FULL = 0x1 << 6; //全部字段支持

    private static final int TYPE_EDIT_IDLE = 0x1 << 7; //空闲状态
    private static final int TYPE_EDIT_EDITING = 0x1 << 8; //编辑中状态

    /**
     * Current combination of the masks above; it starts at 0.
     */
    private int editFlags = 0;

    private MutableLiveData<Boolean> editableLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> flagsLiveData = new MutableLiveData<>();

    IEditItemMonitor editItemMonitor;

    public LiveData<Boolean> getEditable() {
        return editableLiveData;
    }

    public LiveData<Integer> getFlags() {
        return flagsLiveData;
    }

    public RecordCardState(IEditItemMonitor editItemMonitor) {
        // Starting at true gives refreshEditable a non-null value to compare with. While no
        // blocking bit is set the value stays true and nothing new is emitted.
        editableLiveData.setValue(true);
        this.editItemMonitor = editItemMonitor;
    }

    private void clearNetworkFlags() {
        editFlags &= ~TYPE_NETWORK_NONE;
        editFlags &= ~TYPE_NETWORK_WIFI;
        editFlags &= ~TYPE_NETWORK_MOBILE;
    }
    private void clearPermissionFlags() {
        editFlags &= ~TYPE_PERMISSION_WRITE;
        editFlags &= ~TYPE_PERMISSION_READ;
    }
    private void clearSupportFlags() {
        editFlags &= ~TYPE_SUPPORT_FIELD_FULL;
        editFlags &= ~TYPE_SUPPORT_FIELD_PART;
    }
    private void clearEditStateFlags() {
        editFlags &= ~TYPE_EDIT_IDLE;
        editFlags &= ~TYPE_EDIT_EDITING;
    }

    /**
     * Example: flags hold NONE (1) and WRITE (8), which is 9. updateFlags(WIFI = 2) falls in 1..4,
     * clears the network bits and gives 10; that differs from 9, so both LiveData are refreshed.
     * The range test uses the whole value, so a mixed value such as 1 | 8 = 9 is treated as
     * permission and only that group is cleared. Values outside every range clear nothing and are
     * simply OR-ed in.
     */
    public synchronized void updateFlags(int flags) {
        int oldFlags = editFlags;
        if (flags <= TYPE_NETWORK_MOBILE && flags >= TYPE_NETWORK_NONE) {
            clearNetworkFlags();
        } else if (TYPE_PERMISSION_WRITE <= flags && flags <= TYPE_PERMISSION_READ ) {
            clearPermissionFlags();
        } else if (TYPE_SUPPORT_FIELD_PART <= flags && flags <= TYPE_SUPPORT_FIELD_FULL ) {
            clearSupportFlags();
        } else if (TYPE_EDIT_IDLE <= flags && flags <= TYPE_EDIT_EDITING) {
            clearEditStateFlags();
        }
        editFlags |= flags;
        // Only a real change publishes anything; an update that leaves the bits as they were emits
        // nothing.
        if (editFlags != oldFlags) {
            flagsLiveData.setValue(editFlags);
            refreshEditable();
        }
    }

    public boolean isEditable() {
        // Looks only at the no-network bit, while the editable LiveData also turns false for
        // read-only permission or partial field support.
        return (editFlags & TYPE_NETWORK_NONE) <= 0;
    }

    public boolean hasWritePermission() {
        return (editFlags & TYPE_PERMISSION_WRITE) > 0;
    }

    private void refreshEditable() {
        Log.e("jdtest", "setEditable: " + describeFlags());
        try {
            // Any one of three bits makes the card read-only. WIFI, MOBILE, WRITE, FULL and the
            // edit-state bits never affect the result.
            boolean editable = true;
            if ((editFlags & TYPE_NETWORK_NONE) > 0) {
                editable = false;
            }
            if ((editFlags & TYPE_PERMISSION_READ) > 0) {
                editable = false;
            }
            if ((editFlags & TYPE_SUPPORT_FIELD_PART) > 0) {
                editable = false;
            }


            // The LiveData value is unboxed for the comparison. An equal result returns early, so
            // observers only see changes between true and false, and the catch also covers a null
            // value at this point.
            if (editable == editableLiveData.getValue()) {
                return;
            }
            editableLiveData.setValue(editable);

        } catch (Exception e) {
            Log.w("jdtest","setEditable: ", e);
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

    public String describeFlags() {
        // Lists the set masks by name, each followed by a comma. For example, 2 | 8 yields
        // "TYPE_NETWORK_WIFI,TYPE_PERMISSION_WRITE," and 0 yields an empty string.
        StringBuilder builder = new StringBuilder();
        if ((editFlags & TYPE_NETWORK_NONE) > 0) {
            builder.append("TYPE_NETWORK_NONE,");
        }
        if ((editFlags & TYPE_NETWORK_WIFI) > 0) {
            builder.append("TYPE_NETWORK_WIFI,");
        }
        if ((editFlags & TYPE_NETWORK_MOBILE) > 0) {
            builder.append("TYPE_NETWORK_MOBILE,");
        }

        if ((editFlags & TYPE_PERMISSION_WRITE) > 0) {
            builder.append("TYPE_PERMISSION_WRITE,");
        }
        if ((editFlags & TYPE_PERMISSION_READ) > 0) {
            builder.append("TYPE_PERMISSION_READ,");
        }

        if ((editFlags & TYPE_SUPPORT_FIELD_PART) > 0) {
            builder.append("TYPE_SUPPORT_FIELD_PART,");
        }
        if ((editFlags & TYPE_SUPPORT_FIELD_FULL) > 0) {
            builder.append("TYPE_SUPPORT_FIELD_FULL,");
        }

        if ((editFlags & TYPE_EDIT_IDLE) > 0) {
            builder.append("TYPE_EDIT_IDLE,");
        }
        if ((editFlags & TYPE_EDIT_EDITING) > 0) {
            builder.append("TYPE_EDIT_EDITING,");
        }
        return builder.toString();
    }
}
