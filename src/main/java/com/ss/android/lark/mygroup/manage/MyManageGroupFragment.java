/*
 * Hosts the managed-groups screen as a fragment. It inflates the layout, and once the view exists
 * it builds the model, the view and the presenter and starts the presenter. The presenter is
 * destroyed together with the fragment's view.
 */
package com.ss.android.lark.mygroup.manage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.contact.impl.R;

public class MyManageGroupFragment extends BaseFragment {
    private MyManageGroupPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_my_manage_group, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set-up runs here rather than in onCreateView because the view dependency binds against
        // getView(), which is only non-null after onCreateView has returned.
        initMVP();
    }

    private void initMVP() {
        IMyManageGroupContract.IModel iModel = new MyManageGroupModel();
        MyManageGroupView iView = new MyManageGroupView(mViewDependency);
        mPresenter = new MyManageGroupPresenter(iModel, iView);
        mPresenter.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with create() in onViewCreated, so each fragment view gets its own presenter.
        mPresenter.destroy();
    }

    /**
     * Binds the view's annotated fields to the fragment's root view. MyManageGroupView.create()
     * calls this hook, so it relies on getView() already returning the inflated layout.
     */
    private MyManageGroupView.ViewDependency mViewDependency = new MyManageGroupView.ViewDependency() {
        @Override
        public void onBindView(MyManageGroupView view) {
            ButterKnife.bind(view, getView());
        }
    };
}
