/*
 * Shows a list of folders the user can pick as a destination. The title bar shows a loading text
 * with animated dots until the first list result or failure arrives. onCreate reads the arguments
 * written by instance, builds the request parameters and the cache, and wires a presenter.
 * onCreateView inflates the views and hands the empty-view state source to the presenter before
 * starting the load, since the first load immediately calls showLoading on that source. The
 * presenter reports back mainly through updateList and onLoadFailure, and tapping a folder opens
 * the same screen one level deeper for result.
 */
package com.bytedance.ee.bear.list.folderselect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.facade.common.empty.EmptyMediator;
import com.bytedance.ee.bear.facade.common.empty.EmptyView;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentListParser;
import com.bytedance.ee.bear.list.ListAdapter;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.PersonalCache;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.UICallback;
import com.bytedance.ee.bear.list.sharetome.ShareToMeListCache;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.log.Log;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the adapter's item click listener and the presenter's UICallback; the paging,
 * header and dialog hooks are empty here, so those presenter events have no visible effect.
 */
public class FolderSelectFragment extends BaseFragment implements ListAdapter.OnItemClickListener, UICallback {
    public static final String TYPE_FOLDER = "folder";

    private static final String TAG = "FolderSelectFragment";
    /**
     * Serves both as the argument key and as the request parameter name; instance stores "1" under
     * it, and onCreate forwards it unchanged for non-root URLs.
     */
    private static final String NEED_PATH = "need_path";

    /**
     * Token of the folder being browsed; an empty token selects ShareToMeListCache and hides the
     * create-folder action in init.
     */
    private String mDestToken;
    private String mTitle;
    private String mFolderUrl;
    /**
     * Read from the arguments only for the root URL and stays null otherwise; onCreateView parses
     * it to choose the empty-state config.
     */
    private String mType;

    private Context mContext;
    protected EmptyView emptyView;
    private TextView mTitleLoading;

    protected SwipeRefreshLayout refreshLayout;
    private RecyclerView recycleView;

    private FolderSelectFragmentPresenter mPresenter;

    private NetService mNetService;
    private AccountService mAccountService;

    private CommonTitleBar mTitleBar;
    private FolderSelectListAdapter mFolderSelectListAdapter;
    private EmptyMediator mEmptyMediator;

    /**
     * Counts 0..4 in 500 ms and repeats until updateList, onLoadFailure or onDestroy stops it.
     */
    private ValueAnimator mTitleAnimator;
    // 加载中追加在标题后的省略点
    private String[] mDotArray = {"", ".", "..", "..."};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        mNetService = getService(NetService.class);
        mAccountService = getService(AccountService.class);

        // These keys match the ones instance writes, so the fragment is expected to be created
        // through instance or an intent carrying the same extras.
        Bundle bundle = getArguments();
        mTitle = bundle.getString("dest_name");
        mDestToken = bundle.getString("dest_token");
        String needPath = bundle.getString(NEED_PATH);

        // 构造请求url
        mFolderUrl = bundle.getString("folder_url");
        HashMap<String, String> requestParams = new HashMap<>();
        // The root endpoint is queried by folder type; any other endpoint, such as
        // "/api/explorer/get/" used when opening a nested folder, is queried by token plus
        // need_path.
        if ("/api/explorer/root/get/".equals(mFolderUrl)) {
            mType = bundle.getString("folder_type");
            requestParams.put("type", mType);
        } else {
            requestParams.put("token", mDestToken);
            requestParams.put(NEED_PATH, needPath);
        }

        // The base URL comes from the net config, so the request path is resolved against the
        // configured server.
        RequestInfoCreator listCreator = new RequestInfoCreator(mNetService.getNetConfig().baseUrl, mFolderUrl, requestParams, 1);

        ListCache listCache;
        if (mDestToken.isEmpty()) {
            //无token,是共享给我，共享给我顶层只显示文件夹
            listCache = new ShareToMeListCache(mAccountService, TYPE_FOLDER);
        } else {
            listCache = new PersonalCache(mAccountService);
        }

        String userRoot = getService(ListDataService.class).getPersonalDirToken();

        // When the destination is the user's personal root, the presenter path becomes "", so the
        // root list is held and cached under the empty token instead of the root token.
        String finalPath = mDestToken;
        if (userRoot.equals(mDestToken)) {
            finalPath = "";
        }

        // Path and filter must be set here, before startLoadData in onCreateView, because the
        // first load reads the folder token to query the cache.
        mPresenter = new FolderSelectFragmentPresenter(this, new DocumentListParser(), listCreator, listCache);
        mPresenter.setPath(finalPath);
        mPresenter.setFilter(0);
        mPresenter.setUICallback(this);

        // src_token is the item being moved or copied; the adapter dims the folder with that token
        // and removes its click handler.
        mFolderSelectListAdapter = new FolderSelectListAdapter(bundle.getString("src_token"));
        mFolderSelectListAdapter.setItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.logInfo(TAG, "onCreateView");
        View contentView = inflater.inflate(R.layout.list_doc_list_folder_select, container, false);

        initTitleBar(contentView);
        refreshLayout = contentView.findViewById(R.id.list_swipe_refresh);
        recycleView = refreshLayout.findViewById(R.id.list_recycler_view);
        emptyView = contentView.findViewById(R.id.list_no_data_tip);

        Config currentConfig;
        // mType is null for non-root URLs, so type stays 0 and the default config is used;
        // Integer.parseInt throws on a non-numeric type string.
        int type = 0;
        if (!TextUtils.isEmpty(mType)) {
            type = Integer.parseInt(mType);
        }

        // Type 6 picks the share-specific empty config, and every other value, including 0, uses
        // the default one.
        if (type == 6) {
            currentConfig = new FolderSelectEmptyConfig(getContext()).getShareValue().invoke();
        } else {
            currentConfig = new FolderSelectEmptyConfig(getContext()).getValue().invoke();
        }
        // 设置空视图模式
        emptyView.setConfig(currentConfig);
        // 将刷新事件转发给presenter
        refreshLayout.setOnRefreshListener(mPresenter);
        // 初始化空视图管理器
        mEmptyMediator = new EmptyMediator(
                getContext(),
                this,
                emptyView,
                null,
                getService(LocaleService.class));
        // 将空视图状态源交给presenter
        mPresenter.setEmptyStateSource(mEmptyMediator.getEmptyStateSource());
        // init attaches the adapter before startLoadData, so a cached result delivered during that
        // call already has a RecyclerView to draw into.
        init();
        mPresenter.startLoadData();
        return contentView;
    }

    /**
     * Builds a bold, bottom-aligned dots view sized like the title and places it to the right of
     * the title. It then starts the looping animation at once, so the title reads as the loading
     * string until a result or failure stops it.
     */
    private void initTitleBar(View contentView) {
        mTitleBar = contentView.findViewById(R.id.list_folder_select_titlebar);
        mTitleBar.setDividerVisible(false);
        // 标题后的加载中省略点
        mTitleLoading = new TextView(getContext());
        mTitleLoading.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.facade_title_text_size));
        mTitleLoading.getPaint().setFakeBoldText(true);
        mTitleLoading.setGravity(Gravity.BOTTOM);
        mTitleLoading.setTextColor(getResources().getColor(R.color.facade_titlebar_color));

        mTitleBar.setTitle(mTitle);
        mTitleBar.setTitleRightViewBottom(mTitleLoading);
        // ofInt(0, 4) yields 0 through 4; the modulo below maps 4 back to index 0, so values 0, 1,
        // 2, 3, 4 show "", ".", "..", "..." and then "" again.
        mTitleAnimator = ValueAnimator.ofInt(0, 4);
        mTitleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                mTitleLoading.setText(mDotArray[value % mDotArray.length]);
            }
        });
        mTitleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // While the animator runs, the real title is replaced by the loading string.
                mTitleBar.setTitle(R.string.Doc_Facade_Loading);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both restore the real title and clear the dots, so stopping the
                // animation either way leaves the bar as it was before loading.
                mTitleBar.setTitle(mTitle);
                mTitleLoading.setText(mDotArray[0]);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mTitleBar.setTitle(mTitle);
                mTitleLoading.setText(mDotArray[0]);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mTitleAnimator.setDuration(500);
        // With an infinite repeat count, only end() or cancel() stops the animation.
        mTitleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mTitleAnimator.start();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "ListFragment resume. " + getClass().getSimpleName());
        super.onResume();
        // Lets the presenter retry a previously failed load when the screen comes back.
        mPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the infinite animator, and its cancel listener restores the title.
        mTitleAnimator.cancel();
        super.onDestroy();
    }

    /**
     * Needs mTitleBar and recycleView, so it must run after onCreateView has looked them up.
     */
    public void init() {
        mTitleBar.setActionPadding(CommonTitleBar.dpToPx(24), CommonTitleBar.dpToPx(24));

        // 有目标文件夹时显示新建文件夹按钮
        if (!TextUtils.isEmpty(mDestToken)) {
            // Tapping the action makes the presenter show the name dialog and create a subfolder
            // under mDestToken.
            mTitleBar.addAction(new CommonTitleBar.ImageAction(R.drawable.list_folder_select_create_lark) {
                @Override
                public void performAction(View view) {
                    mPresenter.addFolder(mDestToken);
                }
            });
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(mFolderSelectListAdapter);
    }

    /**
     * Packs the arguments under the keys onCreate reads, with need_path fixed to "1"; type is only
     * used when folderUrl is the root endpoint.
     */
    public static FolderSelectFragment instance(String destName, String destToken,
                                                String folderUrl, String srcToken, String type) {
        Bundle args = new Bundle();
        args.putString("dest_name", destName);
        args.putString("src_token", srcToken);
        args.putString("folder_type", type);
        args.putString("dest_token", destToken);
        args.putString("folder_url", folderUrl);
        args.putString(NEED_PATH, "1");
        FolderSelectFragment fragment = new FolderSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void finishRefreshAnim() {
        // refreshLayout is null until onCreateView runs.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void finishNoMore() {

    }

    @Override
    public void resetNoMore() {

    }

    @Override
    public void preloadDocs() {

    }

    @Override
    public void addHeaderView() {

    }

    public void removeHeaderView() {

    }

    @Override
    public void onLoadFailure() {
        // The toast is shown only while the fragment is attached and the adapter is missing or
        // already has items. An empty list leaves the message to the empty view, which the
        // presenter puts in its error state for these load types.
        if (isAdded() && (mFolderSelectListAdapter == null || mFolderSelectListAdapter.getItemCount() != 0)) {
            Toast.showText(getContext(), getString(R.string.Doc_Facade_LoadFileFailed), 0);
        }
        // Ending the animation restores the real title even when loading failed.
        if (null != mTitleAnimator && mTitleAnimator.isRunning()) {
            mTitleAnimator.end();
        }

    }

    @Override
    public void dialogLoading(boolean loading) {

    }

    @Override
    public void updateList(List<Document> documentList) {
        // Replaces the adapter's whole list and redraws; the first result, whether from the cache
        // or the network, also stops the loading title.
        mFolderSelectListAdapter.setDocuments(documentList);
        mFolderSelectListAdapter.notifyDataSetChanged();
        if (null != mTitleAnimator && mTitleAnimator.isRunning()) {
            mTitleAnimator.end();
        }
    }

    @Override
    public boolean hasListData() {
        return false;
    }

    @Override
    public void setTotalDocs(int totalDocs) {

    }

    @Override
    public void onDocDelete(Document document, int position, boolean delete) {

    }

    @Override
    public void onItemClick(View view, int position, Document doc) {
        Log.d(TAG, "onItemClick: doc=" + doc);
        // Only type 0 documents, which the adapter treats as folders, open a deeper level; other
        // types ignore the tap.
        if (doc.getType() == 0) {
            // The child screen gets the folder's token, its display name and the non-root
            // endpoint, so its onCreate takes the token branch; it is started from the activity
            // with request code 1001, so the result goes to the activity.
            Intent intent = new Intent(getContext(), FolderSelectActivity.class);
            intent.putExtra("dest_token", doc.getToken());
            intent.putExtra("dest_name", doc.getDisplayName(getContext()));
            intent.putExtra("folder_url", "/api/explorer/get/");
            getActivity().startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onStateChange(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }
}
