/*
 * Shows the attribution sub-toolbar and keeps its buttons in step with the activity-scoped
 * ToolbarPanelViewModel. onCreate looks up the LiveData of attribution children. getContentView
 * runs when the base class builds the dialog, inflates the layout and observes that data. Each
 * emission updates selection, enablement, click handling and icon alpha for the buttons the items
 * name.
 */
package com.bytedance.ee.bear.doc.edit.toolbar;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.ee.bear.doc.R;

public class AttributionFragment extends BaseSubToolbarFragment {

    private LiveData<ToolbarItem[]> mItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity no view model is fetched, mItems stays null and initView leaves the
        // layout unbound.
        if (getActivity() == null) {
            return;
        }

        ToolbarPanelViewModel viewModel = ViewModelProviders.of(getActivity())
                .get(ToolbarPanelViewModel.class);
        mItems = viewModel.getSubToolbar(ToolbarItem.Id.attribution);
    }

    @Override
    public View getContentView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.doc_toolbar_attribution_fragment, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        if (mItems == null) {
            return;
        }
        // The fragment is the lifecycle owner, so updates stop when it is destroyed; each emission
        // rebinds the same root view.
        mItems.observe(this, (items -> bindData(items, rootView)));
    }

    private void bindData(@Nullable ToolbarItem[] items, View rootView) {
        if (items == null) {
            return;
        }
        for (ToolbarItem item : items) {
            // Items are found by their Id's viewId, and an item with no matching view in this
            // layout is skipped.
            FrameLayout view = rootView.findViewById(item.itemId.viewId);
            if (view != null) {
                view.setSelected(item.selected);
                view.setEnabled(item.enable);
                // The view's selected state at click time is passed to the view model, not the
                // value set when the view was bound.
                view.setOnClickListener((v) -> ViewModelProviders.of((FragmentActivity) v.getContext())
                        .get(ToolbarPanelViewModel.class)
                        .processToolbarItemClick(item, v.isSelected()));

                View child = view.getChildAt(0);
                if (child instanceof ImageView) {
                    Resources resources = child.getResources();
                    // Selected wins over enabled: a selected but disabled item still gets the
                    // selected alpha, and only unselected items read the enable flag.
                    int imageAlpha = item.isSelected() ? resources.getInteger(R.integer.doc_toolbar_subitem_alpha_selected)
                            : (item.isEnable() ? resources.getInteger(R.integer.doc_toolbar_subitem_alpha_normal)
                            : resources.getInteger(R.integer.doc_toolbar_subitem_alpha_disabled));

                    ((ImageView) child).setImageAlpha(imageAlpha);
                }
            }
        }
    }
}
