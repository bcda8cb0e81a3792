/*
 * Hosts an inline comment input bar whose visibility follows the comment-input request LiveData in
 * the activity-scoped CommentPanelViewModel. A non-null request builds services, a publish
 * controller and analytics, reuses or creates a popup mention window, and shows the bar with the
 * keyboard. A null request hides the bar and keyboard and closes the mention window. While the
 * panel is active, a touch outside this fragment's view cancels input, through a touch intercept
 * registered on the activity for as long as the view exists.
 */
package com.bytedance.ee.bear.doc.comment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.at.AtFinderView;
import com.bytedance.ee.bear.at.AtServiceContext;
import com.bytedance.ee.bear.at.AtUtils;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ExceptionService;
import com.bytedance.ee.bear.contract.HostService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.doc.EditPanelsViewModel;
import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.widget.edittext.AtWindow;
import com.bytedance.ee.bear.doc.widget.edittext.at.At;
import com.bytedance.ee.bear.doc.widget.edittext.at.AtWindowPopupImp;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.TouchMonitor;
import com.bytedance.ee.bear.facade.common.TouchStartIntercept;
import com.bytedance.ee.bear.widgets.MaxHeightLayout;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;
import com.bytedance.ee.util.ScreenUtil;

public class CommentPanelFragment extends BaseFragment {

    private static final String TAG = "CommentPanelFragment";

    private CommentPanelViewModel commentPanel;
    private EditPanelsViewModel editViewModel;

    private CommentInputBar commentInputBar;

    private CommentAnalytic mCommentAnalytic;
    private AtWindow mAtWindow;
    private AtFinderView mAtView;
    private View mAtContentView;
    private String mPreEmptyKeyword = "";
    private MaxHeightLayout mAtContainer;

    /**
     * Returns true to consume a touch that starts outside this fragment's view while input is
     * active and the bar is visible; the cancellation then comes back as a null request.
     */
    private TouchStartIntercept cancelInputTouchIntercept = event -> {
        if (commentPanel.isActive()
                && commentInputBar.getVisibility() == View.VISIBLE
                && !ScreenUtil.isTouchInView(getView(), event)) {
            commentPanel.cancelCommentInput();
            return true;
        }

        return false;
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Both view models are scoped to the activity, so they are shared with other fragments of
        // the same activity rather than owned by this one.
        commentPanel = ViewModelProviders.of(activity).get(CommentPanelViewModel.class);
        editViewModel = ViewModelProviders.of(activity).get(EditPanelsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent because this view becomes the content of the mention popup,
        // not part of the fragment layout.
        mAtContentView = inflater.inflate(R.layout.at_atfinder_popupwindow, null);
        return inflater.inflate(R.layout.comment_panel_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commentInputBar = view.findViewById(R.id.commentInputBar);
        mAtView = mAtContentView.findViewById(R.id.doc_comment_at_finder);
        mAtContainer = mAtContentView.findViewById(R.id.doc_comment_at_container);
        // The observer is tied to this fragment's lifecycle; every non-null value shows the input
        // again, and null closes it.
        commentPanel.getCommentInputRequest().observe(this, request -> {
            if (request != null) {
                showCommentInput(request.isForWhole(), request.getDocToken());
            } else {
                finishCommentInput();
            }
        });

        FragmentActivity activity = getActivity();
        // Without a TouchMonitor activity the stack trace is printed and setup continues, but
        // touches outside the view will not cancel input.
        if (activity instanceof TouchMonitor) {
            TouchMonitor touchMonitor = (TouchMonitor) activity;
            touchMonitor.registerTouchStartIntercept(cancelInputTouchIntercept);
        } else {
            new IllegalStateException("No touch monitor provided").printStackTrace();
        }
    }

    /**
     * Removes the intercept registered in onViewCreated so the activity no longer invokes the
     * lambda after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        FragmentActivity activity = getActivity();
        if (activity instanceof TouchMonitor) {
            TouchMonitor touchMonitor = (TouchMonitor) activity;

            touchMonitor.unregisterTouchStartIntercept(cancelInputTouchIntercept);
        }
    }

    /**
     * Runs on each non-null request; services, analytics and the publish controller are rebuilt
     * every time, while the mention window is kept after the first call.
     */
    private void showCommentInput(boolean forWhole, String token) {

        final CommentServiceContext serviceContext = new CommentServiceContext(
                getService(AccountService.class), getService(AnalyticService.class),
                getService(NetService.class), getService(ConnectionService.class),
                getService(ExceptionService.class), getService(LocaleService.class),
                getService(HostService.class), getService(RouteService.class),
                getService(NetConfigService.class),
                getService(ConfigService.class), getService(DomainService.class));
        CommentPanelViewModel.CommentArg arg = new CommentPanelViewModel.CommentArg(forWhole, null, token, null);
        // Called before mCommentAnalytic is replaced, which is fine because the mention callbacks
        // read the field only when they fire.
        initAtWindow(editViewModel.getWebContext(), serviceContext, arg);
        mCommentAnalytic = new CommentAnalytic(serviceContext.analyticService, serviceContext.netService,
                serviceContext.accountService, arg.second, "", "doc", arg.whole);
        PublishController.WebPublishController publishController = new PublishController.WebPublishController(
                editViewModel.getWebContext(), arg.whole, arg.first, arg.third, false);
        commentInputBar.init(publishController, mAtWindow, serviceContext.connectionService);
        commentInputBar.setCommentPublishListener(commentPanel);
        // Posted with a 100 ms delay, so it runs after this method has made the bar visible.
        commentInputBar.postDelayed(() -> commentInputBar.showKeyboard(), 100);
        commentInputBar.getEditText().setHint(forWhole ? R.string.Doc_Doc_GlobalCommentDot : R.string.Doc_Doc_CommentDot);
        // A request equal to the one stored in the tag keeps the current draft; a different
        // request stores itself and clears the text.
        if (!arg.equals(commentInputBar.getTag())) {
            commentInputBar.setTag(arg);
            commentInputBar.setRichText("");
        }
        commentInputBar.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the mention popup only once, so the document value and at type from the first
     * request stay in use; the listeners and container are set again on every call.
     */
    private void initAtWindow(IWebView webView, CommentServiceContext serviceContext, CommentPanelViewModel.CommentArg arg) {
        if (mAtWindow == null) {
            // With no web view the url is null and is still passed to computeAtType.
            String url = webView != null ? webView.getUrl() : null;
            final AtServiceContext atServiceContext = new AtServiceContext(serviceContext.analyticService,
                    serviceContext.netService, serviceContext.connectionService, serviceContext.exceptionService,
                    serviceContext.localeService, serviceContext.accountService,
                    serviceContext.netConfigService, serviceContext.domainService);
            int atType = AtUtils.computeAtType(serviceContext.domainService, url, true);
            mAtWindow = new AtWindowPopupImp(getActivity(), atServiceContext,
                    mAtContentView, mAtContainer, mAtView, arg.second, atType);
        }
        // Reports a show event each time the mention popup appears, through whichever analytic
        // object is current at that moment.
        mAtWindow.setIsShowAtWindowListener(isShowing -> {
            if (isShowing) {
                mCommentAnalytic.reportShow();
            }
        });
        mAtWindow.setEditTextContainer(commentInputBar);
        mAtWindow.setOnAtSelectedCallback(new AtWindow.OnAtSelectedCallback() {
            @Override
            public void onAtSelected(At at) {
                // Clears the last empty keyword so the next search starts fresh, then inserts the
                // mention and reports it.
                mPreEmptyKeyword = "";
                commentInputBar.markAt(at);
                mCommentAnalytic.reportAtSelected(at);
            }

            @Override
            public void onSearchEmpty(String keyword) {
                Log.d(TAG, "onSearchEmpty  keyword:" + keyword);
                mCommentAnalytic.reportShow();
                // 关键词在上次无结果的基础上继续变长时，隐藏@列表
                if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(mPreEmptyKeyword)
                        && keyword.length() > mPreEmptyKeyword.length()){
                    mAtView.setVisibility(View.GONE);
                } else {
                    mAtView.setVisibility(View.VISIBLE);
                }
                mPreEmptyKeyword = keyword;
            }

            @Override
            public void onExistResult(String keyword) {
                Log.d(TAG, "onExistResult keyword:" + keyword);
                mAtView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Safe to call when input was never shown: the bar and keyboard are handled only if the bar is
     * visible, and the mention window only if it was created.
     */
    private void finishCommentInput() {
        mPreEmptyKeyword = "";
        if (commentInputBar.getVisibility() == View.VISIBLE) {
            commentInputBar.setVisibility(View.GONE);
            KeyBoardUtils.hideKeyboard(getContext());
        }
        if (mAtWindow != null) {
            mAtWindow.dismiss();
        }
    }
}
