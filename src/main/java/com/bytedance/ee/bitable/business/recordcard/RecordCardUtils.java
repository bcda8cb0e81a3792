package com.bytedance.ee.bitable.business.recordcard;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.statemachine.model.UserInfo;
import com.bytedance.ee.bitable.protobuf.Model;

/**
 * Helpers of the record card.
 */
public final class RecordCardUtils {

    private RecordCardUtils() {
    }

    /**
     * The id of one field of one record, as the editors name what they edit.
     */
    public static String generateUniqueId(String recordId, String fieldId) {
        return recordId + "_" + fieldId;
    }

    /**
     * The icon of a field type; the unsupported-type icon for a type without one.
     */
    public static int getFieldTypeIcon(Model.Field.FieldType fieldType) {
        if (fieldType == null) {
            return R.drawable.bitable_ic_unsupport_type;
        }
        switch (fieldType) {
            case Text:
                return R.drawable.bitable_text;
            case Number:
                return R.drawable.bitable_number;
            case SingleSelect:
                return R.drawable.bitable_singleselection;
            case MultiSelect:
                return R.drawable.bitable_multiselection;
            case DateTime:
                return R.drawable.bitable_date;
            case Attachment:
                return R.drawable.bitable_attachment_unknow;
            default:
                return R.drawable.bitable_ic_unsupport_type;
        }
    }

    /**
     * Whether tapping a card's title may show and copy the record's id: on debuggable builds only.
     */
    public static boolean canCopyRecordId() {
        return !"user".equals(Build.TYPE);
    }

    /**
     * The cell's content as text (what the card compares to tell a change); empty for no cell.
     */
    public static String getCellContent(CellWrapper cell) {
        if (cell == null || cell.getValueCase() == null) {
            return "";
        }
        switch (cell.getValueCase()) {
            case TEXT:
                return cell.getText() != null ? cell.getText() : "";
            case NUMBER:
                return String.valueOf(cell.getNumber());
            case DATE_TIME:
                return String.valueOf(cell.getDateTime());
            case OPTION_IDS:
                return String.valueOf(cell.getOptionIds());
            case ATTACHMENTS:
                StringBuilder sb = new StringBuilder();
                for (Model.Attachment attachment : cell.getAttachments()) {
                    sb.append(attachment.getToken()).append(',');
                }
                return sb.toString();
            default:
                return "";
        }
    }

    /**
     * The cell for the log: its record, field and kind of value, not the content itself.
     */
    public static String toLogString(CellWrapper cell) {
        if (cell == null) {
            return "cell=null";
        }
        return "recordId=" + cell.getRecordId() + " fieldId=" + cell.getFieldId() + " valueCase=" + cell.getValueCase();
    }

    /**
     * The lines of the water mark over the page and the record card: the user's name with the
     * last four digits of the mobile number (or the email), and the tenant; none without a user.
     */
    public static java.util.List<String> getWaterMarkTexts(UserInfo userInfo) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (userInfo == null) {
            return texts;
        }
        StringBuilder first = new StringBuilder(userInfo.name != null ? userInfo.name : "");
        if (!TextUtils.isEmpty(userInfo.mobile) && userInfo.mobile.length() >= 4) {
            first.append(' ').append(userInfo.mobile.substring(userInfo.mobile.length() - 4));
        } else if (!TextUtils.isEmpty(userInfo.email)) {
            first.append(' ').append(userInfo.email);
        }
        if (first.length() > 0) {
            texts.add(first.toString());
        }
        if (!TextUtils.isEmpty(userInfo.tenantName)) {
            texts.add(userInfo.tenantName);
        }
        return texts;
    }
}
