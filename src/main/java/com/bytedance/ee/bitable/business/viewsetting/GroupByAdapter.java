/*
 * Backs a list of fields for picking the field a view is grouped by. Each row shows a field name,
 * a separator except on the last row, and a check mark on the field whose id equals the group
 * info's field id. updateFields replaces the adapter's own copy of the fields and the group info,
 * then redraws. Before that, it shows a toast when the previously grouped field is missing from
 * the new list.
 */
package com.bytedance.ee.bitable.business.viewsetting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.GroupInfoWrapper;

import java.util.ArrayList;
import java.util.List;

public class GroupByAdapter extends BaseAdapter {
    /**
     * The adapter's own list. updateFields copies into it, so it is never null and the caller's
     * list is not kept.
     */
    private List<FieldWrapper> fields = new ArrayList<>();
    private Context context;
    private GroupInfoWrapper groupInfo;

    public GroupByAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return fields.size();
    }

    @Override
    public Object getItem(int position) {
        return getField(position);
    }

    public FieldWrapper getField(int position) {
        return fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupByItemViewHold vh;
        FieldWrapper fieldWrapper = getField(position);

        // A new row stores its holder in the view tag, and a recycled row reads it back from
        // there.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.bitable_view_setting_group_by_item_layout, null);
            vh = new GroupByItemViewHold(convertView);
            convertView.setTag(vh);
        } else {
            vh = (GroupByItemViewHold) convertView.getTag();
        }

        vh.nameText.setText(fieldWrapper.getName());

        // Which row is last depends on the count, so separators are correct only after a full
        // rebind, which notifyDataSetChanged in updateFields triggers.
        if (position == getCount() - 1) {
            vh.separator.setVisibility(View.GONE);
        } else {
            vh.separator.setVisibility(View.VISIBLE);
        }

        if (groupInfo != null && TextUtils.equals(fieldWrapper.getId(), groupInfo.getFieldId())) {
            vh.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            vh.selectedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void updateFields(@NonNull List<FieldWrapper> fields, GroupInfoWrapper groupInfo) {
        // The check compares the old fields and old group info before they are replaced. It is
        // skipped on a first load (empty old list or no old group info) and for an empty new list.
        // Example: old fields [f1,f2,f3] grouped by f2, new fields [f1,f3]. f2 is found in the old
        // list but not in the new one, so the toast is shown.
        if (this.fields != null && this.fields.size() > 0 && fields.size() > 0 && this.groupInfo != null) {
            boolean hasGroupBySetting = false;
            boolean hasGroupFiled = false;
            String groupFieldId = this.groupInfo.getFieldId();
            for (FieldWrapper field : this.fields) {
                if (TextUtils.equals(groupFieldId, field.getId())) {
                    hasGroupBySetting = true;
                    break;
                }
            }

            for (FieldWrapper field : fields) {
                if (TextUtils.equals(groupFieldId, field.getId())) {
                    hasGroupFiled = true;
                    break;
                }
            }

            // toast分组字段已被删除
            if (hasGroupBySetting && !hasGroupFiled) {
                Toast.showText(context, context.getString(R.string.Bitable_BTModule_GroupKeyModified), 0);
            }
        }

        // The contents are copied, so later changes to the caller's list are not seen until the
        // next updateFields.
        this.fields.clear();
        this.fields.addAll(fields);
        this.groupInfo = groupInfo;
        notifyDataSetChanged();
    }

    static class GroupByItemViewHold {
        TextView nameText;
        ImageView typeIcon;
        ImageView selectedIcon;
        View separator;

        GroupByItemViewHold(View view) {
            nameText = view.findViewById(R.id.field_name_tv);
            typeIcon = view.findViewById(R.id.field_type_iv);
            selectedIcon = view.findViewById(R.id.selected_status_iv);
            separator = view.findViewById(R.id.view_separator);
        }

    }
}
