/*
 * Renders the top-level edit toolbar held in the activity-scoped ToolbarPanelViewModel, and
 * mirrors that view model's stack of expanded sub-toolbars as DialogFragments tagged with the item
 * id's name. The view is visible only while a non-empty toolbar is set and the keyboard height is
 * positive. Clicks on items and on the keyboard switch go to the view model, which updates its
 * LiveData; the observers here then redraw the items and reconcile the dialogs. The fragment also
 * slides itself out when the at-panel becomes active and back in when the toolbar panel follows
 * it. Observers registered in onViewCreated are removed again in onDestroyView.
 */
package com.bytedance.ee.bear.doc.edit.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.doc.AtPanelViewModel;
import com.bytedance.ee.bear.doc.EditPanelViewModel;
import com.bytedance.ee.bear.doc.EditPanelsViewModel;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.util.KeyBoardUtils;

import java.util.List;
import java.util.Stack;

public class ToolbarPanelFragment extends Fragment {
    private ToolbarPanelViewModel toolbarPanel;
    private EditPanelsViewModel panelsViewModel;
    private View keyboardSwitchIcon;
    private ViewGroup itemsContainer;
    private ObjectAnimator activeStateChangeAnimator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Both view models come from the activity's provider, so this fragment sees the same
        // instances as every other component of that activity.
        toolbarPanel = ViewModelProviders.of(activity).get(ToolbarPanelViewModel.class);
        panelsViewModel = ViewModelProviders.of(activity).get(EditPanelsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbar_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemsContainer = view.findViewById(R.id.topLevelItems);

        // Keyboard height and toolbar changes share one redraw, because visibility depends on both
        // values together.
        toolbarPanel.keyboardHeightLiveData().observe(this, height -> updateEditToolbarUI());
        toolbarPanel.getToolbar().observe(this, toolbar -> updateEditToolbarUI());

        keyboardSwitchIcon = view.findViewById(R.id.keyboardSwitchIcon);
        // The icon's selected state is sent as the KEYBOARD value. If clearSubToolbars returns
        // true, some sub-toolbar was open and it is only collapsed. If it returns false, nothing
        // was open and the keyboard is hidden instead.
        view.findViewById(R.id.keyboardSwitch).setOnClickListener(v -> {
            toolbarPanel.processToolbarItemClick(ToolbarItem.KEYBOARD, keyboardSwitchIcon.isSelected());
            if (!toolbarPanel.clearSubToolbars()) {
                KeyBoardUtils.hideKeyboard(getContext());
            }
        });
        // The switch icon is selected while any sub-toolbar is expanded. Item views are redrawn
        // too, because each one's selected state depends on the stack top.
        toolbarPanel.getExpandedSubToolbars().observe(this, stack -> {
            keyboardSwitchIcon.setSelected(!stack.isEmpty());
            updateSubToolbars(stack);
            updateEditToolbarUI();
        });

        // Animation effect for active panel change: toolbar panel slide-in if AT is hidden
        panelsViewModel.getActiveEditPanel().observe(this, new Observer<EditPanelViewModel>() {
            // Kept across callbacks so a change from the at-panel to the toolbar panel can be
            // detected.
            EditPanelViewModel previousPanel;

            @Override
            public void onChanged(@Nullable EditPanelViewModel newPanelModel) {
                // The toolbar slides out when the at-panel becomes active, and slides in only when
                // this toolbar panel directly follows the at-panel. Any other transition is not
                // animated.
                if (newPanelModel instanceof AtPanelViewModel) {
                    animationActiveStateChange(false);
                } else if (toolbarPanel == newPanelModel && previousPanel instanceof AtPanelViewModel) {
                    animationActiveStateChange(true);
                }
                previousPanel = newPanelModel;
            }
        });
    }

    /**
     * Reconciles open dialogs with the stack. Example: stack [A, B] with dialogs tagged A and C; C
     * is dismissed, A is kept, and B is shown. Every DialogFragment in the activity's manager must
     * carry an Id name as its tag, because valueOf throws for any other tag.
     */
    private void updateSubToolbars(@NonNull Stack<ToolbarItem.Id> activeStack) {
        if (activeStack.isEmpty()) {
            dismissAllSubToolbar();
            return;
        }
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                if (!activeStack.contains(ToolbarItem.Id.valueOf(fragment.getTag()))) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }

        // The list was fetched before the dismissals, but only ids missing from the stack were
        // dismissed. So an id counts as found exactly when a fragment with its name already
        // exists, and only missing ids are shown.
        for (ToolbarItem.Id id : activeStack) {
            boolean found = false;
            for (Fragment fragment : fragments) {
                if (id.name().equals(fragment.getTag())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                showSubToolbar(id);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes every dialog of the activity's fragment manager along with this view.
        dismissAllSubToolbar();
        toolbarPanel.keyboardHeightLiveData().removeObservers(this);
        toolbarPanel.getToolbar().removeObservers(this);
        toolbarPanel.getExpandedSubToolbars().removeObservers(this);
        panelsViewModel.getActiveEditPanel().removeObservers(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateEditToolbarUI() {
        Toolbar toolbar = toolbarPanel.getToolbar().getValue();
        int keyboardHeight = toolbarPanel.getKeyboardHeight();
        View view = getView();
        // Toolbar.EMPTY is compared by identity, so only that exact instance hides the toolbar.
        if (toolbar != Toolbar.EMPTY && keyboardHeight > 0) {
            view.setVisibility(View.VISIBLE);

            ToolbarItem[] items = toolbar.getItems();
            // the first 2 children are fixed, not toolbar items
            int exist = itemsContainer.getChildCount() - 2;
            if (items.length > exist) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0; i < items.length - exist; i++) {
                    inflater.inflate(R.layout.toolbar_top_level_item, itemsContainer);
                }
            } else if (items.length < exist) {
                for (int i = 0; i < exist - items.length; i++) {
                    itemsContainer.removeViewAt(itemsContainer.getChildCount() - 1);
                }
            }

            for (int i = 0; i < items.length; i++) {
                // Item i is bound to child 2 + i, skipping the fixed children.
                updateItemView(items[i], itemsContainer.getChildAt(2 + i));
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void updateItemView(ToolbarItem toolbarItem, View view) {
        AppCompatImageView img = view.findViewById(R.id.toolbarItemImg);
        ToolbarItem.Id id = toolbarItem.getId();
        // The icon is reloaded only when a reused view previously showed a different id.
        if (id != img.getTag()) {
            img.setTag(id);
            img.setImageResource(toolbarItem.getIcon());
        }
        img.setEnabled(toolbarItem.isEnable());
        Stack<ToolbarItem.Id> activeSubToolbar = toolbarPanel.getExpandedSubToolbars().getValue();
        // Only the top of the stack is drawn as selected; ids lower in the stack show unselected.
        boolean selected = (!activeSubToolbar.isEmpty() && activeSubToolbar.peek() == toolbarItem.getId());
        img.setSelected(selected);

        view.setTag(id.name());
        view.setEnabled(toolbarItem.isEnable());
        view.setSelected(selected);
        // The listener sends the view's selected state at click time as the item's value.
        view.setOnClickListener(v -> toolbarPanel.processToolbarItemClick(toolbarItem, view.isSelected()));
    }

    private void showSubToolbar(ToolbarItem.Id id) {
        String tag = id.name();
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // An existing fragment with this tag only gets its dialog shown again. Otherwise the class
        // from subToolbarFragmentClass is created with this fragment's arguments and shown under
        // the id's name, so updateSubToolbars can find it by tag later.
        Fragment existFragment = fragmentManager.findFragmentByTag(tag);
        if (existFragment instanceof DialogFragment) {
            ((DialogFragment) existFragment).getDialog().show();
        } else {
            ((DialogFragment) Fragment.instantiate(activity, ToolbarItem.subToolbarFragmentClass(id).getName(), this.getArguments()))
                    .show(fragmentManager, tag);
        }
    }

    private void dismissAllSubToolbar() {
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    private void animationActiveStateChange(boolean showing) {
        // Cancels the running animator so two animators never drive translationX at once.
        if (activeStateChangeAnimator != null) {
            activeStateChangeAnimator.cancel();
        }
        View view = getView();
        int duration = view.getResources().getInteger(R.integer.at_finder_anim_duration);
        int start;
        int end;
        // Showing moves from one view-width off the left edge to 0; hiding moves from 0 to minus
        // the width.
        if (showing) {
            start = -view.getWidth();
            end = 0;
        } else {
            end = -view.getWidth();
            start = 0;
        }
        activeStateChangeAnimator = ObjectAnimator.ofFloat(view, "translationX", start, end)
                .setDuration(duration);
        activeStateChangeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the offset after either direction. Animator.cancel also calls
                // onAnimationEnd, so a cancelled slide ends at 0 too.
                view.setTranslationX(0);
            }
        });
        activeStateChangeAnimator.start();
    }
}
