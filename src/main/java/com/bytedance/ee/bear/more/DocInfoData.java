/*
 * Wraps a DocInfo and a read-only flag, and works out from them which actions the "more" sheet may
 * offer, as booleans that DocMoreView reads through the getters. refresh() recomputes every
 * derived flag from the current docInfo and readOnly. The constructor does not call it, so on a
 * new instance the derived flags stay false until refresh() runs or the object is rebuilt from a
 * Parcel. Permission checks test bits of docInfo.getFlags(), and the whole state travels as a
 * Parcelable in one fixed field order.
 */
package com.bytedance.ee.bear.more;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;

public class DocInfoData implements Parcelable {

    private boolean readOnly;                   // 是否只读模式
    /**
     * 当前档案是否可添加
     */
    private boolean canAdd;

    private boolean canDelete;                  // 当前档案是否可删除
    private boolean showHistory;                // 当前档案是否可查看历史记录
    private boolean showRename;                 // 当前档案是否可重命名
    private boolean showPermission;             // 当前档案是否可共享档案权限
    private boolean canStar;
    private boolean canPin;
    private boolean canContactService;

    private DocInfo docInfo;

    public DocInfoData(boolean readOnly, DocInfo docInfo) {
        this.readOnly = readOnly;
        this.docInfo = docInfo;
    }

    public void refresh() {
        // TextUtils.equals treats two nulls as equal, so with readOnly false and both extra and
        // shareUrl null, canAdd becomes true. A null docInfo yields false.
        this.canAdd = docInfo != null && TextUtils.equals(docInfo.getExtra(), docInfo.getShareUrl()) && !readOnly;
        // History needs the DOC type and either readOnly or an edit bit. For example, a DOC with
        // readOnly false and no matching flag bit hides it.
        this.showHistory = (readOnly || hasEditPermission()) && docInfo != null && docInfo.getType() == DocInfo.Type.DOC;
        this.showRename = docInfo != null && docInfo.getType() == DocInfo.Type.SHEET && hasEditPermission();
        this.showPermission = readOnly;
        this.canDelete = readOnly;
        // Without a docInfo, the three flags below are not reassigned and keep their previous
        // values, such as ones read from a Parcel.
        if (this.docInfo != null) {
            // 收藏功能
            this.canStar = docInfo.getLikeCount() == 1 ? canManage() : hasViewPermission();
            // As with canStar, a count of exactly 1 switches the test to canManage(). Any other
            // count, including 0, uses hasViewPermission().
            this.canPin = docInfo.getCommentCount() == 1 ? canManage() : hasViewPermission();
            // 联系客服
            this.canContactService = docInfo.getViewCount() == 1 ? canManage() : hasViewPermission();
        }

    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public boolean canAdd() {
        return this.canAdd;
    }

    public boolean canDelete() {
        return this.canDelete;
    }

    public boolean showHistory() {
        return this.showHistory;
    }

    public boolean showRename() {
        return this.showRename;
    }

    public boolean showPermission() {
        return this.showPermission;
    }

    public DocInfo getDocInfo() {
        return this.docInfo;
    }


    /**
     * True when any bit of the mask 36 is set in the flags, and false for a null docInfo.
     */
    public boolean hasEditPermission() {
        if (this.docInfo != null) {
            return (this.docInfo.getFlags() & 36) != 0;
        }
        return false;
    }

    /**
     * Passes when either the export helper or the view helper accepts the flags. refresh() uses it
     * for the count-of-1 cases.
     */
    private boolean canManage() {
        if (this.docInfo != null) {
            return UserInfo.PermissionHelper.canExport(this.docInfo.getFlags()) ||
                    UserInfo.PermissionHelper.canView(this.docInfo.getFlags());
        }
        return false;
    }

    /**
     * Passes when the print helper or the edit helper accepts the flags. refresh() falls back to
     * it for counts other than 1.
     */
    public boolean hasViewPermission() {
        if (this.docInfo != null) {
            return UserInfo.PermissionHelper.canPrint(this.docInfo.getFlags()) ||
                    UserInfo.PermissionHelper.canEdit(this.docInfo.getFlags());
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor DocInfoData(Parcel) must read in exactly this order. Adding or moving a
        // write without the matching read shifts every later value.
        dest.writeByte(this.readOnly ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.docInfo, flags);
        dest.writeByte(this.canAdd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showHistory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showRename ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showPermission ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canStar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canPin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canContactService ? (byte) 1 : (byte) 0);
    }

    protected DocInfoData(Parcel in) {
        this.readOnly = in.readByte() != 0;
        // Passes DocInfo's class loader so the nested Parcelable can be resolved when it is
        // unmarshalled.
        this.docInfo = in.readParcelable(DocInfo.class.getClassLoader());
        this.canAdd = in.readByte() != 0;
        this.canDelete = in.readByte() != 0;
        this.showHistory = in.readByte() != 0;
        this.showRename = in.readByte() != 0;
        this.showPermission = in.readByte() != 0;
        this.canStar = in.readByte() != 0;
        this.canPin = in.readByte() != 0;
        this.canContactService = in.readByte() != 0;
    }

    public static final Creator<DocInfoData> CREATOR = new Creator<DocInfoData>() {
        @Override
        public DocInfoData createFromParcel(Parcel source) {
            return new DocInfoData(source);
        }

        @Override
        public DocInfoData[] newArray(int size) {
            return new DocInfoData[size];
        }
    };
}
