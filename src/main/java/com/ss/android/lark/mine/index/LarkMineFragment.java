/*
 * Fragment that hosts the signed-in user's page and wires its model, view and presenter once the
 * lazily created content view exists. The view reaches the host only through a ViewDependency,
 * which binds widgets to the inflated root, reports the fragment's state and opens other pages by
 * route or module. The presenter learns the active state through a PresenterDependency. Each
 * navigation schedules a delayed notice to the listener set through setPageChangeListener. Page
 * shows trigger a device refresh, and destroy tears the presenter down.
 */
package com.ss.android.lark.mine.index;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.avatarupdate.IAvatarModule;
import com.ss.android.lark.base.fragment.LazyLoadFragment;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.fastlogger.FastLogger;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.IMoneyModule;
import com.ss.android.lark.oldapp.api.IMineController;
import com.ss.android.lark.statistics.favourite.FavouriteHitPoint;
import com.ss.android.lark.statistics.wallet.WalletHitPoint;

public class LarkMineFragment extends LazyLoadFragment implements IMineController{

    private View mRootView;
    private MinePresenter mPresenter;

    private IMineController.OnGotoOtherPageListener mListener;

    /**
     * Resolved once when the fragment is constructed; used only by openWallet.
     */
    private IMoneyModule mMoneyModule = LarkModuleManager.getModule(IMoneyModule.class);

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching to the parent; the root is kept because bindView later binds
        // the view's fields against it.
        mRootView = inflater.inflate(R.layout.fragment_mine, parent, false);
        return mRootView;
    }

    @Override
    protected void onContentViewCreated(@Nullable View contentView) {
        super.onContentViewCreated(contentView);
        // Runs after the root exists, which bindView needs; mPresenter stays null until here,
        // hence the null checks in onPageShow, destroy and noticeShowMineTip.
        initMVP();
    }

    private void initMVP() {
        MineModel model = new MineModel();
        MineView view = new MineView(mViewDependency);
        // Both dependency fields are instance initializers, so they are already set when this
        // runs.
        mPresenter = new MinePresenter(model, view, mPresenterDependency);
        mPresenter.create();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        if (mPresenter != null){
            // Each time the page shows, the device list is refetched; the presenter ends the
            // loading state on success or failure alike.
            mPresenter.refreshDevices();
        }
    }

    @Override
    protected void destroy() {
        super.destroy();
        if (mPresenter != null){
            mPresenter.destroy();
        }
    }

    /**
     * Bridge the view uses for everything that needs the host: widget binding, lifecycle checks,
     * avatar loading and navigation.
     */
    private MineView.ViewDependency mViewDependency = new MineView.ViewDependency() {
        @Override
        public void bindView(MineView minePage) {
            ButterKnife.bind(minePage, mRootView);
        }

        @Override
        public boolean isActive() {
            return LarkMineFragment.this.isActive();
        }

        @Override
        public boolean isAttached() {
            // Attachment is judged by isAdded, separately from the isActive state above.
            return LarkMineFragment.this.isAdded();
        }

        @Override
        public void openWallet(Context context) {
            WalletHitPoint.Companion.reportOpen();
            mMoneyModule.openWallet(context);
            notifyPageChanged();
        }

        @Override
        public void openSaveFavorite(Context context) {
            EasyRouter.route("/favorite/list").open(mContext);
            FavouriteHitPoint.Companion.reportIconClick();
            notifyPageChanged();
        }

        @Override
        public void openQRCode(Context context) {
            EasyRouter.route("/contacts/profile/share").open(context);
            notifyPageChanged();
        }

        @Override
        public void openProfile(Context context){
            EasyRouter.route("/mine/profile").open(context);
            notifyPageChanged();
        }

        @Override
        public void openSystemSetting(Context context) {
            EasyRouter.route("/mine/setting").open(context);
            notifyPageChanged();
        }

        @Override
        public void openFeedbackIcon(Context context) {
            EasyRouter.route("/mine/about").open(context);
            notifyPageChanged();
        }

        @Override
        public void openFeedHelp(Context context){
            // Log buffers are flushed before the chat module prepares the help chat.
            FastLogger.flush();
            LarkModuleManager.getModule(IChatModule.class).prepareChat(context);
            notifyPageChanged();
        }

        @Override
        public void openStatusEditor(Context context, ChatterDescription description) {
            EasyRouter.route("/mine/status/update").withParam("description", description).open(context);
            notifyPageChanged();
        }

        @Override
        public void loadAvatar(Context context, String imageKey, ImageView imageView) {
            LarkModuleManager.getModule(IAvatarModule.class).showAvatar(mContext, imageKey, imageView);
        }

        @Override
        public void openNameProfile(Context context) {
            EasyRouter.route("/mine/information").open(LarkMineFragment.this.getActivity());
            notifyPageChanged();
        }

        // Tells the listener, 800 ms later, that another page was opened.
        private void notifyPageChanged(){
            // The listener is read when the task runs, so a listener replaced or cleared during
            // the delay is the one that sees the call.
            UICallbackExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null){
                        mListener.onGotoOtherPage();
                    }
                }
            }, 800L);
        }
    };

    /**
     * Lets the presenter check the fragment's active state before acting on device status pushes.
     */
    private MinePresenter.PresenterDependency mPresenterDependency = new MinePresenter.PresenterDependency() {
        @Override
        public boolean isActive() {
            return LarkMineFragment.this.isActive();
        }
    };

    @Override
    public void setPageChangeListener(IMineController.OnGotoOtherPageListener listener) {
        this.mListener = listener;
    }

    @Override
    public void noticeShowMineTip(boolean visibility) {
        // Calls made before the presenter exists are dropped, so a tip request arriving before the
        // content view is created is lost.
        if (mPresenter != null){
            mPresenter.setMineTipVisible(visibility);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
