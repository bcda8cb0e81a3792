/*
 * Fragment that shows the entries of one read type for a message, wiring a model, a view and a
 * presenter together. newInstance stores the read type and message type in the arguments.
 * onCreateView inflates the layout, builds the model from those arguments and a view bound through
 * ButterKnife to the inflated root, then creates the presenter and shows the header. Lists arrive
 * later through setReadStateList, and the presenter is destroyed along with the view.
 */
package com.ss.android.lark.readstate.impl.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.readstate.impl.R;
import com.ss.android.lark.readstate.impl.detail.ReadStateEntity;

import java.util.List;

public class ReadStateDetailFragment extends BaseFragment{
    View mRootView;
    public static final String KEY_READ_TYPE = "read_type";
    public static final String KEY_MSG_TYPE = "msg_type";
    ReadStateFragmentPresenter mReadStatePresenter;
    /**
     * Binds the view's annotated fields against mRootView, so it works only after onCreateView has
     * set the root.
     */
    ReadStateFragmentView.ViewDependency dependency = new ReadStateFragmentView.ViewDependency() {
        @Override
        public void bindView(ReadStateFragmentView view) {
            ButterKnife.bind(view, mRootView);
        }
    };

    public ReadStateDetailFragment() {
    }

    public static ReadStateDetailFragment newInstance(int readType, int msgType) {
        ReadStateDetailFragment detailFragment = new ReadStateDetailFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_READ_TYPE, readType);
        args.putInt(KEY_MSG_TYPE, msgType);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_read_state_detail, container, false);

        Bundle arguments = getArguments();

        // Both keys are required; without them the hosting activity is finished and no presenter
        // is created.
        if(arguments != null && arguments.containsKey(KEY_READ_TYPE) && arguments.containsKey(KEY_MSG_TYPE)) {
            ReadStateFragmentModel model = new ReadStateFragmentModel(arguments);
            ReadStateFragmentView view = new ReadStateFragmentView(getActivity(), dependency);
            mReadStatePresenter = new ReadStateFragmentPresenter(model, view);
            mReadStatePresenter.create();
            mReadStatePresenter.updateHeader();
        }else{
            getActivity().finish();
            return mRootView;
        }
        return mRootView;
    }

    public void setReadStateList(List<ReadStateEntity> readStateList){
        // Call this only after onCreateView has created the presenter; before that
        // mReadStatePresenter is null.
        mReadStatePresenter.updateReadStates(readStateList);
    }

    @Override
    public void onDestroyView() {
        if (mReadStatePresenter != null) {
            mReadStatePresenter.destroy();
        }
        super.onDestroyView();
    }
}
