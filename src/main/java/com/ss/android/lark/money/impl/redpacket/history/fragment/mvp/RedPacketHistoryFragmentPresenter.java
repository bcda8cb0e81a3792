/*
 * Coordinates one history screen. The constructor builds the view, a model and a parser for the
 * history type, then gives the view a delegate. create triggers refresh, which loads the current
 * user's avatar and the history for the current year. The parser converts model responses into
 * item value objects, which are pushed to the view with the summary, footers and loading state.
 * The delegate routes view events back here: year selection reloads, scrolling checks canLoadMore
 * and calls loadMore, and item clicks open the detail screen.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.mvp;

import android.app.Activity;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.RedPacketLauncherManager;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryResponse;
import com.ss.android.lark.money.impl.redpacket.history.fragment.RedPacketHistoryFragment;
import com.ss.android.lark.money.impl.redpacket.history.fragment.parser.GrabParser;
import com.ss.android.lark.money.impl.redpacket.history.fragment.parser.IParser;
import com.ss.android.lark.money.impl.redpacket.history.fragment.parser.SendParser;
import com.ss.android.lark.money.impl.redpacket.history.fragment.vo.RedPacketHistoryItemVO;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.Calendar;
import java.util.List;

public class RedPacketHistoryFragmentPresenter extends BasePresenter {
    private Activity activity;
    private IParser parser;

    public RedPacketHistoryFragmentPresenter(Activity activity,
                                             int type,
                                             RedPacketHistoryFragmentView.ViewDependency viewDependency) {
        this.activity = activity;
        RedPacketHistoryFragmentView iView = new RedPacketHistoryFragmentView(activity, type, viewDependency);
        // createModel maps TYPE_GRAB to the grab model and every other type to the send model.
        RedPacketHistoryFragmentBaseModel iModel = createModel(type);

        setView(iView);
        setModel(iModel);
        // The delegate's methods use getModel() and this presenter's loaders when the view calls
        // them, so they work only once setView and setModel above have run.
        iView.setViewDelegate(createDelegate());

        initParser(type);
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        // Returns a new delegate on each call, not the one attached in the constructor. Both
        // forward to this same presenter.
        return createDelegate();
    }

    private void initParser(int type) {
        // Unknown types fall back to GrabParser.
        switch (type) {
            case RedPacketHistoryFragment.TYPE_GRAB:
                parser = new GrabParser();
                break;
            case RedPacketHistoryFragment.TYPE_SEND:
                parser = new SendParser();
                break;
            default:
                parser = new GrabParser();
                break;
        }
    }

    @Override
    public void create() {
        super.create();
        // The first load starts as soon as the presenter is created, so the fragment makes no
        // separate call to begin loading.
        refresh();
    }

    public void refresh() {
        loadAvatar();
        // The year comes from the device clock, and loadHistory passes it to the model as the page
        // offset.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        loadHistory(year);
    }

    public void loadAvatar() {
        ((IRedPacketHistoryFragmentContract.IModel) getModel()).loadCurrentChatter(new UIGetDataCallback<Chatter>(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter model) {
                // A null chatter is ignored and the avatar stays as it is. A failure is only
                // logged.
                if (model != null) {
                    ((IRedPacketHistoryFragmentContract.IView) getView()).showAvatar(model.getAvatarKey());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("redpacket", "加载用户头像失败");
            }
        }));
    }

    /**
     * Loading and the requested year are shown before the request. Both the success and the error
     * callback hide loading once a response arrives.
     */
    public void loadHistory(final int year) {
        ((IRedPacketHistoryFragmentContract.IView) getView()).showLoading();
        ((IRedPacketHistoryFragmentContract.IView) getView()).showYear(year);

        // On success, no converted items gives the empty footer, and items with hasMore false give
        // the no-more footer. Items with more to come get no footer, so loading more can continue.
        // On error, the summary is shown with zero count and amount for that year.
        IGetDataCallback<RedPacketHistoryResponse> callback = new UIGetDataCallback<>(new IGetDataCallback<RedPacketHistoryResponse>() {
            @Override
            public void onSuccess(RedPacketHistoryResponse model) {
                // 加载总的收发
                ((IRedPacketHistoryFragmentContract.IView) getView()).showSummary(model.totalNum, model.totalAmount, year);

                // 解析收发历史
                List<RedPacketHistoryItemVO> vos = parser.convert(model.redPacketHistoryItemList);
                ((IRedPacketHistoryFragmentContract.IView) getView()).setHistoryItems(vos);

                // 往 footer 插入一个时还是没有更多了 / 还是没有收/发出的
                if (CollectionUtils.isEmpty(vos)) {
                    ((IRedPacketHistoryFragmentContract.IView) getView()).showEmptyFooter();
                } else if (!model.hasMore) {
                    ((IRedPacketHistoryFragmentContract.IView) getView()).showNoMoreFooter();
                }

                ((IRedPacketHistoryFragmentContract.IView) getView()).hideLoading();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ((IRedPacketHistoryFragmentContract.IView) getView()).showError(UIHelper.getString(R.string.Lark_Legacy_UnknownError));
                ((IRedPacketHistoryFragmentContract.IView) getView()).showSummary(0, 0L, year);
                ((IRedPacketHistoryFragmentContract.IView) getView()).hideLoading();
            }
        });
        ((IRedPacketHistoryFragmentContract.IModel) getModel()).loadPage(year, callback);
    }

    /**
     * Appends the next page and adds the no-more footer when the response says nothing remains.
     * finishLoadMore is called on both success and error, so the view's load-more state ends
     * either way.
     */
    private void loadMore() {
        IGetDataCallback<RedPacketHistoryResponse> callback = new UIGetDataCallback<>(new IGetDataCallback<RedPacketHistoryResponse>() {
            @Override
            public void onSuccess(RedPacketHistoryResponse model) {
                List<RedPacketHistoryItemVO> vos = parser.convert(model.redPacketHistoryItemList);
                ((IRedPacketHistoryFragmentContract.IView) getView()).appendHistoryItems(vos);
                if (!model.hasMore) {
                    ((IRedPacketHistoryFragmentContract.IView) getView()).showNoMoreFooter();
                }
                ((IRedPacketHistoryFragmentContract.IView) getView()).finishLoadMore();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ((IRedPacketHistoryFragmentContract.IView) getView()).finishLoadMore();
            }
        });
        ((IRedPacketHistoryFragmentContract.IModel) getModel()).loadMore(callback);
    }

    private RedPacketHistoryFragmentBaseModel createModel(int type) {
        RedPacketHistoryFragmentBaseModel redPacketHistoryFragmentModel;
        if (type == RedPacketHistoryFragment.TYPE_GRAB) {
            redPacketHistoryFragmentModel = new RedPacketHistoryFragmentGrabModel();
        } else {
            redPacketHistoryFragmentModel = new RedPacketHistoryFragmentSendModel();
        }
        return redPacketHistoryFragmentModel;
    }

    protected IRedPacketHistoryFragmentContract.IView.Delegate createDelegate() {
        return new IRedPacketHistoryFragmentContract.IView.Delegate() {
            @Override
            public boolean canLoadMore() {
                // Forwards to the model, which returns false while a previous loadMore is in
                // flight or after the last page.
                return ((IRedPacketHistoryFragmentContract.IModel) getModel()).canLoadMore();
            }

            @Override
            public void onYearSelected(int year) {
                // Choosing a year reloads through loadPage, which requests with an empty cursor
                // and stores the new year as the offset.
                loadHistory(year);
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onItemClick(String id, boolean isGroup) {
                RedPacketLauncherManager.getInstance().startRedPacketDetail(activity, id, isGroup);
            }
        };
    }
}
