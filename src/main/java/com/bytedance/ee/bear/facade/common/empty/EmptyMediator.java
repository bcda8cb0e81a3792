/*
 * Binds an EmptyStateSource to an EmptyView and an optional content view. States pushed through
 * updateState reach the observer registered against the owner's lifecycle. The observer shows the
 * state's tip and makes the content visible only for type 2. LiveData rules apply, so states are
 * delivered only while the owner is at least started.
 */
package com.bytedance.ee.bear.facade.common.empty;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bytedance.ee.bear.contract.LocaleService;

/**
 * Shows a screen's state: the empty view with the tip and icon of the state, or the content once
 * there is a result.
 */
public class EmptyMediator {
    private final EmptyStateSource emptyStateSource = new EmptyStateSource();
    private final EmptyView emptyView;
    private final View contentView;
    private final LocaleService localeService;

    public EmptyMediator(Context context, LifecycleOwner owner, EmptyView emptyView, @Nullable View contentView,
                         @Nullable LocaleService localeService) {
        this.emptyView = emptyView;
        this.contentView = contentView;
        this.localeService = localeService;
        emptyStateSource.observe(owner, new Observer<EmptyStateSource.EmptyState>() {
            @Override
            public void onChanged(@Nullable EmptyStateSource.EmptyState state) {
                if (state != null) {
                    show(state);
                }
            }
        });
    }

    /** A screen's state on the screen itself, with the screen's lifecycle. */
    public EmptyMediator(FragmentActivity activity, EmptyView emptyView, @Nullable View contentView) {
        // The activity serves as both the context and the lifecycle owner, and no locale service
        // is passed.
        this(activity, activity, emptyView, contentView, null);
    }

    private void show(EmptyStateSource.EmptyState state) {
        emptyView.showState(state.getType());
        if (contentView != null) {
            // Type 2 is the content-shown state; every other type, loading and errors included,
            // hides the content.
            contentView.setVisibility(state.getType() == 2 ? View.VISIBLE : View.GONE);
        }
    }

    public EmptyStateSource getEmptyStateSource() {
        return emptyStateSource;
    }

    /**
     * Callable from any thread: the source sets the value on the main thread and posts it from
     * others.
     */
    public void updateState(EmptyStateSource.EmptyState state) {
        emptyStateSource.update(state);
    }
}
