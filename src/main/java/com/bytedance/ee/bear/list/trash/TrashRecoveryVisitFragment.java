/*
 * Lists the folder holding a just-restored document and scrolls to that document. instance stores
 * the parent token, the restored token, an ownership flag and a need_path flag as arguments.
 * createPresenter turns the parent token and need_path into the folder request, and onCreate reads
 * the rest and registers this fragment as the presenter's callback. After each load the presenter
 * reports a title and index, which onGetTitleAndPosition passes to the host's title listener.
 * Swipe-menu handlers keep the base behaviour and add a left-slide event tagged with the module.
 */
package com.bytedance.ee.bear.list.trash;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.list.DocListAdapter;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentListParser;
import com.bytedance.ee.bear.list.ListFragment;
import com.bytedance.ee.bear.list.PersonalCache;
import com.bytedance.ee.bear.list.PersonalEmptyConfig;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.analysis.SlideAnalytic;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 从回收站恢复的文件访问页面的界面
 */
public class TrashRecoveryVisitFragment extends ListFragment<TrashRecoveryListPresenter, DocListAdapter> implements TrashRecoveryUICallback {

    private static final String FOLDER_CONTENT = "/api/explorer/get/";
    private static final String TAG = "TrashRecoveryVisitFragment";
    /**
     * The key "token" is used both in the arguments bundle and as the request parameter naming the
     * parent folder.
     */
    private static final String PATH = "token";
    /**
     * Stored in the bundle and sent unchanged as a request parameter, with the value "1" or "0".
     */
    private static final String NEED_PATH = "need_path";
    private static final String IS_MINE = "is_mine";
    /**
     * Key for the restored document's token, kept separate from the parent-folder key above.
     */
    private static final String TOKEN = "current_token";
    private AnalyticService mAnalyticService;
    private String mCurrentToken;
    private boolean mIsMine;
    private TrashRecoveryVisitFragment.OnSetTitleListener mListener;
    /**
     * Refreshed from the host activity on each non-empty title report.
     */
    private boolean mIsFirstOpen;

    public interface OnSetTitleListener {
        void onSetTitle(String title);
    }

    public TrashRecoveryVisitFragment() {
        Log.logVerbose(TAG + "constructor");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mCurrentToken = bundle.getString(TOKEN);
        mIsMine = bundle.getBoolean(IS_MINE);
        mAnalyticService = getService(AnalyticService.class);
        getPresenter().setUiCallback(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnSetTitleListener; otherwise the ClassCastException is only
            // logged and mListener is not set.
            mListener = (OnSetTitleListener) context;
        } catch (ClassCastException e) {
            Log.logError(TAG, e.fillInStackTrace());
        }
    }

    @Override
    protected String getCurrentModule() {
        // Ownership picks the module, "personal" when the item is the user's and "sharetome"
        // otherwise, and every slide event below is tagged with it.
        String moduleValue = null;
        if (mIsMine) {
            moduleValue = "personal";
        } else {
            moduleValue = "sharetome";
        }
        return moduleValue;
    }

    @Override
    protected void onEmptyStateChange(EmptyStateSource.EmptyState state) {

    }

    @Override
    protected Config getEmptyConfig() {
        // Uses the personal list's empty-state config.
        return (Config) new PersonalEmptyConfig(getContext()).getValue().invoke();
    }

    @Override
    public String getStatisticsName() {
        return TAG;
    }

    /**
     * needPath becomes the string "1" or "0" because createPresenter copies it straight into the
     * request parameters.
     */
    public static TrashRecoveryVisitFragment instance(String parentToken, boolean needPath, String currentToken, boolean isMine) {
        TrashRecoveryVisitFragment fragment = new TrashRecoveryVisitFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PATH, parentToken);
        bundle.putString(TOKEN, currentToken);
        bundle.putBoolean(IS_MINE, isMine);
        if (needPath) {
            bundle.putString(NEED_PATH, "1");
        } else {
            bundle.putString(NEED_PATH, "0");
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleMenuMoreClick(View view, Document data, int position) {
        // Both branches open the action sheet and report "more"; only the sheet's option key
        // differs, folder_select_move for own files and folder_select_add for shared ones.
        if (mIsMine) {
            showActionSheet(data, position, "folder_select_move");
            SlideAnalytic.Companion.reportLeftSlideClick(mAnalyticService, mAccount, "more", data, getCurrentModule());
        } else {
            showActionSheet(data, position, "folder_select_add");
            SlideAnalytic.Companion.reportLeftSlideClick(mAnalyticService, mAccount, "more", data, getCurrentModule());
        }
    }

    @Override
    public void onDocDelete(Document document, int pos, boolean isShow) {
        // The base class handles the delete first, and the event is reported afterwards.
        super.onDocDelete(document, pos, isShow);
        SlideAnalytic.Companion.reportLeftSlideClick(mAnalyticService, mAccount, "delete", document, getCurrentModule());
    }

    @Override
    public void handleMenuShareClick(View view, Document data, int position) {
        super.handleMenuShareClick(view, data, position);
        SlideAnalytic.Companion.reportLeftSlideClick(mAnalyticService, mAccount, "share", data, getCurrentModule());
    }

    @Override
    protected DocListAdapter createListAdapter() {
        return new DocListAdapter();
    }

    @Override
    protected TrashRecoveryListPresenter createPresenter() {
        // The request asks for the parent folder's contents with need_path. The restored token
        // goes only to the presenter, not into the request, and PersonalCache is used as the list
        // cache.
        HashMap<String, String> params = new HashMap<>();
        Bundle bundle = getArguments();
        String token = bundle.getString(PATH);
        String needPath = bundle.getString(NEED_PATH);
        String currentToken = bundle.getString(TOKEN);
        params.put(PATH, token);
        params.put(NEED_PATH, needPath);
        RequestInfoCreator creator = new RequestInfoCreator(getService(NetService.class).getNetConfig().baseUrl,
                FOLDER_CONTENT, params, 1);
        return new TrashRecoveryListPresenter(this, new DocumentListParser(), creator, new PersonalCache(getService(AccountService.class)), token, currentToken);
    }

    @Override
    public void onGetTitleAndPosition(String title, int position) {
        Log.logDebug(TAG, "title = " + title + " , position = " + position);
        if (TextUtils.isEmpty(title)) {
            mListener.onSetTitle("");
        } else {
            mIsFirstOpen = ((TrashRecoveryVisitActivity) getActivity()).isFirstOpen();
            if (mIsFirstOpen) {
                if (position >= 0) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
            mListener.onSetTitle(title);
        }
    }
}
