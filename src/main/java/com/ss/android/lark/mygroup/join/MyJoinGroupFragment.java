/*
 * Hosts the joined-groups screen as a fragment. It inflates the layout, and once the view exists
 * it builds the model, view and presenter and starts the presenter, which binds the widgets and
 * loads the data. The view dependency binds the widgets against the fragment's root view, so the
 * presenter must be created after the view is created. The presenter is torn down when the view is
 * destroyed.
 */
package com.ss.android.lark.mygroup.join;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.contact.impl.R;

public class MyJoinGroupFragment extends BaseFragment {

    private MyJoinGroupPresenter mPresenter;

    /**
     * getView() returns the inflated root only after onCreateView has returned, so binding runs
     * through this callback, which MyJoinGroupView.create invokes, rather than when the view
     * object is constructed.
     */
    private MyJoinGroupView.ViewDependency mViewDependency = new MyJoinGroupView.ViewDependency() {
        @Override
        public void bindView(MyJoinGroupView instance) {
            ButterKnife.bind(instance, getView());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts_my_join_group, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMVP();
    }

    private void initMVP() {
        MyJoinGroupModel model = new MyJoinGroupModel();
        MyJoinGroupView view = new MyJoinGroupView(mViewDependency);
        mPresenter = new MyJoinGroupPresenter(model, view);
        mPresenter.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.destroy();
    }
}
