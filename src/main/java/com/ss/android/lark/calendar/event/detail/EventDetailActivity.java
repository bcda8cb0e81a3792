/*
 * Hosts the event-detail screen. It inflates the layout, builds a CalendarEventDetailPresenter
 * from the launching Intent and a ViewDependency implementation, and hands activity results, back
 * presses and destruction to that presenter. The dependency runs fragment transactions in the
 * fragment_container view. Each is committed allowing state loss and executed at once, so a
 * fragment is attached, shown or hidden before the call returns.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.calendar.impl.R;

@Route("/calendar/detail")
public class EventDetailActivity extends BaseFragmentActivity {
    private CalendarEventDetailPresenter mPresenter;
    private Bundle mSavedInstanceState;

    private CalendarEventDetailContract.ViewDependency mViewDependencyImply = new CalendarEventDetailContract.ViewDependency() {
        // All fragments handled by this dependency go into this single container.
        private int fragmentContainerId = R.id.fragment_container;

        @Override
        public void bindView(Object o) {
            // Views are looked up in the activity's content view, so binding only works after
            // setContentView has run in onCreate.
            ButterKnife.bind(o, EventDetailActivity.this);
        }

        @Override
        public void finish() {
            EventDetailActivity.this.finish();
        }

        @Override
        public void showFragment(Fragment fragment, int enterAnim, int exitAnim){
            commitFragment(fragment,fragmentContainerId,false,enterAnim,exitAnim);
        }

        @Override
        public void addFragment(Fragment fragment, int enterAnim, int exitAnim){
            commitFragment(fragment,fragmentContainerId,true,enterAnim,exitAnim);
        }

        @Override
        public void hideFragment(Fragment fragment, int enterAnim, int exitAnim){
            if(fragment != null){
                // A null fragment is ignored. Otherwise the hide is committed and executed
                // immediately, like commitFragment.
                EventDetailActivity.this.getSupportFragmentManager().beginTransaction().setCustomAnimations(enterAnim,exitAnim).hide(fragment).commitAllowingStateLoss();
                EventDetailActivity.this.getSupportFragmentManager().executePendingTransactions() ;
            }
        }

        @Override
        public FragmentManager getFragmentManager(){
            return EventDetailActivity.this.getSupportFragmentManager();
        }

        @Override
        public Context getContext(){
            return EventDetailActivity.this;
        }

        //fragment 切换等动画
        private void commitFragment(Fragment fragment, int fragmentContainer, boolean isAdd, int enterAnim, int exitAnim){
            // commitAllowingStateLoss lets the transaction run even after state has been saved,
            // without throwing. executePendingTransactions then applies it synchronously.
            FragmentTransaction fragmentTransaction = EventDetailActivity.this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(enterAnim,exitAnim);
            if(isAdd){
                // Added with no tag, so the fragment cannot be found later by tag.
                fragmentTransaction.add(fragmentContainer, fragment, null);
            }else{
                fragmentTransaction.show(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            EventDetailActivity.this.getSupportFragmentManager().executePendingTransactions() ;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the presenter is created, so views exist by the time the
        // presenter asks for binding.
        setContentView(R.layout.activity_calendar_detail);
        mSavedInstanceState = savedInstanceState;
        mPresenter = new CalendarEventDetailPresenter(getIntent(), mViewDependencyImply);
        mPresenter.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The superclass writes into a fresh Bundle that is then dropped, so no saved state reaches a
     * recreated activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // an empty bundle is handed on instead of outState
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only closes the screen if the presenter finishes it, for
        // example through ViewDependency.finish.
        mPresenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
