/*
 * Hosts the department-group screen: it inflates the layout, creates the presenter once the view
 * exists and destroys it together with the view. The presenter's view is given ViewDependency,
 * through which it binds widgets to the root view, opens a chat and closes the activity, while
 * back presses are forwarded to the presenter.
 */
package com.ss.android.lark.groupchat.department;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.groupchat.BaseGroupFragment;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class DepartmentGroupFragment extends BaseGroupFragment {

    private DepartmentGroupPresenter mDepartmentGroupPresenter;
    private View mRootView;

    private DepartmentGroupView.ViewDependency mViewDependency = new DepartmentGroupView.ViewDependency(){

        @Override
        public void attachView(IDepartmentGroupContract.IView view) {
            // Binds the annotated widgets of the given view object against mRootView, which
            // onCreateView sets before onViewCreated builds the presenter.
            ButterKnife.bind(view,mRootView);
        }

        @Override
        public void finish() {
            getActivity().finish();
        }

        @Override
        public void setTitle(String id) {
            // Opens the chat with the given id, then closes this activity through finish above.
            LarkModuleManager.getModule(IChatModule.class).openChat(getActivity(), ChatBundle.builder().chatId(id).build());
            finish();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_department_group,null,false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after mRootView is set, which attachView needs for binding.
        mDepartmentGroupPresenter = new DepartmentGroupPresenter(getContext(),mViewDependency);
        mDepartmentGroupPresenter.create();
    }

    @Override
    public void onDestroyView() {
        if (mDepartmentGroupPresenter != null){
            mDepartmentGroupPresenter.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onTitleRightClick() {

    }

    @Override
    public void onTitleLeftClick() {
        getActivity().finish();
    }


    @Override
    public void onBackPressed() {
        // The presenter is null until onViewCreated runs, hence the guard.
        if(mDepartmentGroupPresenter!=null){
            mDepartmentGroupPresenter.goBack();
        }
    }
}
