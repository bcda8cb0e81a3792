/*
 * Base fragment for the calendar event screens. It gives each instance an arguments bundle and
 * keeps the restore state for subclasses. It makes the root view swallow clicks. It exposes a
 * ViewDependency through which an MVP view gets a cached font, its ButterKnife bindings against
 * mRootView, and the fragment's arguments.
 */
package com.ss.android.lark.calendar.event.append;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.mvp.IView;

public class CalendarBaseEventFragment extends BaseFragment implements View.OnClickListener {

    protected static final String DELEGATE_TAG = "delegate_tag";
    protected Bundle mSaveInstanceData;
    protected View mRootView;

    public CalendarBaseEventFragment() {
        // Starting with an empty bundle means getArguments() is non-null until a caller replaces
        // it, so the dependency below can hand it out directly.
        super.setArguments(new Bundle());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for subclasses. It is null on a first creation.
        mSaveInstanceData = savedInstanceState;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting a listener makes the root clickable, so taps on empty areas stop here instead of
        // reaching views beneath; onClick does nothing with them.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    protected BaseFragmentView.ViewDependency mViewDependency = new BaseFragmentView.ViewDependency() {
        private Typeface typeface;

        @Override
        public Typeface getTypeface() {
            // The font is read from assets on the first request and the same Typeface is returned
            // afterwards.
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINAlternateBold.ttf");
            }
            return typeface;
        }

        @Override
        public void attachView(IView view) {
            // Binds the view's annotated fields against mRootView, which must already hold the
            // inflated root.
            ButterKnife.bind(view, mRootView);
        }

        @Override
        public Bundle getArguments() {
            // Returns the fragment arguments bundle.
            return CalendarBaseEventFragment.this.getArguments();
        }
    };

    public boolean onBackPressed() {
        return false;
    }
}
