package com.bytedance.ee.bitable.business.viewsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.GroupInfoWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The view settings page's list: the view's name, filter and sort entries above, the fields a
 * kanban view may be grouped by in between, the delete button below.
 */
public class ViewSettingLayout extends ListView {
    private View headerLayout;
    private View footerLayout;
    private GroupByAdapter groupByAdapter;

    public ViewSettingLayout(Context context) {
        this(context, null);
    }

    public ViewSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerLayout = inflater.inflate(R.layout.bitable_view_setting_header, this, false);
        footerLayout = inflater.inflate(R.layout.bitable_view_setting_footer, this, false);
        addHeaderView(headerLayout, null, false);
        addFooterView(footerLayout, null, false);
        groupByAdapter = new GroupByAdapter(context);
        setAdapter(groupByAdapter);
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public View getFooterLayout() {
        return footerLayout;
    }

    /**
     * Lists the fields the kanban view may be grouped by, the grouped one marked; null lists none.
     */
    public void setKanbanGroupFields(List<FieldWrapper> fields, GroupInfoWrapper groupInfo) {
        groupByAdapter.updateFields(fields != null ? fields : new ArrayList<FieldWrapper>(), groupInfo);
    }
}
