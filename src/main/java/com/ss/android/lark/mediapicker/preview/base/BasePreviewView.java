/*
 * Connects the preview layout to a Delegate in both directions. The view reports user actions to
 * the delegate (original toggle, edit tap, page change), and the delegate pushes selection,
 * loading and edit results back through the IView methods; a tap on the content goes back. The
 * view tracks the page on screen in current, which the pager listener and setCurrentItem keep up
 * to date. Each check it sets itself goes through setChecked, which raises binding so the
 * listeners ignore those changes. init must run before any other method, and showInitData before
 * setCurrentItem or applyEdit can take effect.
 */
package com.ss.android.lark.mediapicker.preview.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.entity.LocalMedia;

import java.util.List;

/**
 * The preview screen's view: a pager of the media, a check for the current page's selection, a
 * check for "original", a send button counting the selection and an edit button. Subclasses give
 * the layout, find its views and make the pager's adapter.
 */
public abstract class BasePreviewView implements IPreviewContract.IView {

    protected FragmentActivity activity;
    protected MediaPickerConfig config;
    protected IPreviewContract.IView.Delegate delegate;
    private PreviewViewHolder holder;
    private PreviewAdapter adapter;
    /**
     * The index of the page on screen; it is used by the check, the edit tap and updateSelected.
     */
    private int current;
    /**
     * True while setChecked is changing a box, so the change listeners can tell code from the
     * user.
     */
    private boolean binding;

    @LayoutRes
    protected abstract int getLayoutId();

    @NonNull
    public abstract PreviewViewHolder createViewHolder();

    @NonNull
    protected abstract PreviewAdapter createAdapter(PreviewInitData initData);

    protected abstract void onViewHolderReady(PreviewViewHolder viewHolder);

    @Override
    public void init(FragmentActivity activity, MediaPickerConfig config) {
        this.activity = activity;
        this.config = config;
        // The content is set before createViewHolder, since the holder is built from the views of
        // this layout.
        activity.setContentView(getLayoutId());
        holder = createViewHolder();
        if (holder.contentView != null) {
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePreviewView.this.activity.onBackPressed();
                }
            });
        }
        if (holder.checkBox != null) {
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The page's check does not toggle on its own: it asks the delegate whether
                    // the current media can be selected, and puts the box back when the answer
                    // differs. For example, if the user checks it and canSelect returns false, the
                    // box is unchecked again.
                    if (binding || delegate == null) {
                        return;
                    }
                    boolean selected = delegate.canSelect(current);
                    if (selected != isChecked) {
                        setChecked(holder.checkBox, selected);
                    }
                }
            });
        }
        if (holder.selectCheckBox != null) {
            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!binding && delegate != null) {
                        delegate.onOriginalChanged(isChecked);
                    }
                }
            });
        }
        if (holder.bottomBar != null) {
            // A tap anywhere on the bottom bar is reported as an edit of the current page.
            holder.bottomBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onEditClick(current);
                    }
                }
            });
        }
        if (holder.viewPager != null) {
            holder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Updated before the delegate is told, so a delegate that calls back into
                    // updateSelected sees the new page.
                    current = position;
                    if (delegate != null) {
                        delegate.onPageSelected(position);
                    }
                }
            });
        }
        // Called last, after every listener is in place.
        onViewHolderReady(holder);
    }

    @Override
    public boolean isFinished() {
        return activity == null || activity.isFinishing();
    }

    @Override
    public void showInitData(PreviewInitData initData) {
        adapter = createAdapter(initData);
        holder.viewPager.setAdapter(adapter);
        // Also set directly, because setCurrentItem does not report a page change when the pager
        // is already at that position, e.g. when opening on the first item.
        current = initData.position;
        holder.viewPager.setCurrentItem(initData.position, false);
        // Set before the selection is shown; going through setChecked keeps the delegate from
        // hearing this as a user change.
        setOriginalChecked(initData.initFlag);
        showMedias(initData.selectedMedias);
    }

    @Override
    public void showMedias(List<LocalMedia> medias) {
        updateSelected(medias);
    }

    /**
     * Checks the page's box when its media is among the result and counts the result on the send
     * button.
     */
    @Override
    public void updateSelected(List<LocalMedia> result) {
        // Matching is by id, so a different LocalMedia object for the same item still counts as
        // selected. With no delegate, or no media at current, the box ends up unchecked.
        LocalMedia media = delegate == null ? null : delegate.getMedia(current);
        boolean selected = false;
        if (media != null) {
            for (LocalMedia item : result) {
                if (item.getId() == media.getId()) {
                    selected = true;
                    break;
                }
            }
        }
        if (holder.checkBox != null) {
            setChecked(holder.checkBox, selected);
        }
        if (holder.titleText != null) {
            // Shows the count, e.g. "3", and goes blank when nothing is selected.
            holder.titleText.setText(result.isEmpty() ? "" : String.valueOf(result.size()));
        }
        setSendEnabled(!result.isEmpty());
    }

    @Override
    public void setCurrentItem(int current) {
        // Out-of-range positions, and calls made before showInitData, are ignored; current keeps
        // its value.
        if (holder.viewPager != null && adapter != null && current >= 0 && current < adapter.getCount()) {
            this.current = current;
            holder.viewPager.setCurrentItem(current, false);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (holder.previewContainer != null) {
            holder.previewContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void applyEdit(EditInfo info) {
        if (adapter != null) {
            adapter.updateEdit(info);
        }
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        // The top bar is what gets enabled or disabled for sending.
        if (holder.topBar != null) {
            holder.topBar.setEnabled(enabled);
        }
    }

    @Override
    public boolean isOriginal() {
        // False when the layout has no original check.
        return holder.selectCheckBox != null && holder.selectCheckBox.isChecked();
    }

    @Override
    public void setOriginalChecked(boolean checked) {
        if (holder.selectCheckBox != null) {
            setChecked(holder.selectCheckBox, checked);
        }
    }

    @Override
    public void setDelegate(IPreviewContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * CompoundButton calls its listener synchronously inside setChecked, so raising binding around
     * the call covers exactly that one callback.
     */
    private void setChecked(CompoundButton button, boolean checked) {
        binding = true;
        button.setChecked(checked);
        binding = false;
    }
}
