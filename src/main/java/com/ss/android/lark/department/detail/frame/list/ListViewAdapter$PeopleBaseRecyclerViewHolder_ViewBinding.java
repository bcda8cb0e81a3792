/*
 * Binds the person row holder's eleven view fields to views in its inflated layout and clears them
 * again on unbind. This constructor runs during ButterKnife.bind in the holder's constructor,
 * before the holder sets its listener and checkbox visibility, so all fields are filled by then.
 */
package com.ss.android.lark.department.detail.frame.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class ListViewAdapter$PeopleBaseRecyclerViewHolder_ViewBinding<T extends ListViewAdapter.PeopleBaseRecyclerViewHolder> implements Unbinder {
    protected T target;

    /**
     * Every view is required, so a layout without one of these ids makes ButterKnife throw with
     * the field name in the message. The typed lookups also fail when the view found is not of the
     * given class.
     */
    @UiThread
    public ListViewAdapter$PeopleBaseRecyclerViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.people_item_layout, "field 'linearLayout'", LinearLayout.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.select_box, "field 'checkBox'", CheckBox.class);
        target.selectableRoundedImageView = Utils.findRequiredViewAsType(source, R.id.single_avator, "field 'selectableRoundedImageView'", SelectableRoundedImageView.class);
        target.peopleName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'peopleName'", TextView.class);
        target.peopleDepartment = Utils.findRequiredViewAsType(source, R.id.text_department, "field 'peopleDepartment'", TextView.class);
        target.imageUnregistered = Utils.findRequiredViewAsType(source, R.id.image_unregister, "field 'imageUnregistered'", ImageView.class);
        // These two are looked up as plain Views, with no class check, since the holder only
        // toggles their visibility.
        target.dividerNextDepartment = Utils.findRequiredView(source, R.id.divider_next_department, "field 'dividerNextDepartment'");
        target.dividerNextPeople = Utils.findRequiredView(source, R.id.divider_next_people, "field 'dividerNextPeople'");
        target.imagePeopleInCharge = Utils.findRequiredViewAsType(source, R.id.image_people_in_charge, "field 'imagePeopleInCharge'", TextView.class);
        target.userStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'userStatus'", UserStatusLinearLayout.class);
        target.mWorkStatus = Utils.findRequiredViewAsType(source, R.id.workday_leave, "field 'mWorkStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice: target is nulled at the end, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.linearLayout = null;
        target.checkBox = null;
        target.selectableRoundedImageView = null;
        target.peopleName = null;
        target.peopleDepartment = null;
        target.imageUnregistered = null;
        target.dividerNextDepartment = null;
        target.dividerNextPeople = null;
        target.imagePeopleInCharge = null;
        target.userStatus = null;
        target.mWorkStatus = null;

        this.target = null;
    }
}
