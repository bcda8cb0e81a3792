/*
 * Base for fragments that inflate the layout id from getLayout in onCreateView and hand the root
 * view to onInflated once the host activity is created, so subclasses set up views after both
 * steps.
 */
package com.ss.android.vc.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {

    protected WeakReference<Activity> activityHolder;
    protected View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Held weakly so the fragment does not keep the activity alive on its own.
        activityHolder = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayout(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips onInflated when a subclass's onCreateView left rootView unset.
        if (rootView != null) onInflated(rootView, savedInstanceState);
    }

    public abstract int getLayout();

    public abstract void onInflated(View root, Bundle savedInstanceState);

    public boolean isActive() {
        // Active only while added to a host and still holding an activity.
        if (!isAdded() || getActivity() == null) {
            return false;
        }
        return true;
    }

}
