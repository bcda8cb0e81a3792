/*
 * Shows a full-screen popup for replying to an existing comment card, with the card's comment
 * history in a list above a CommentInputBar. show fills the history, builds a new mention window
 * bound to the in-popup finder view, wires the input bar to the publish controller, and opens the
 * popup; a second show while it is open is ignored. While the popup is open, the mention window's
 * callbacks decide which of three areas is visible: the history list, the mention finder, or a "no
 * result" view. When the popup hides, the activity content is made transparent. When it is
 * dismissed, that content is restored and the current draft is read asynchronously and passed to
 * the edit listener.
 */
package com.bytedance.ee.bear.doc.comment;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.ee.bear.at.AtFinderView;
import com.bytedance.ee.bear.at.AtServiceContext;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.comment.ring.bean.Card;
import com.bytedance.ee.bear.doc.popupwindow.HeadPopupWindow;
import com.bytedance.ee.bear.doc.widget.edittext.AtWindow;
import com.bytedance.ee.bear.doc.widget.edittext.at.At;
import com.bytedance.ee.bear.doc.widget.edittext.at.AtWindowImp;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.functions.Consumer;

public class CommentInputPopupWindow implements View.OnClickListener,
        CommentPublishButton.CommentPublishListener, HeadPopupWindow.HeightChangeListener,
        HeadPopupWindow.LifeListener, AtWindow.OnAtSelectedCallback, AtWindowImp.IsShowAtWindowListener {
    private static final String TAG = "CommentInputPopupWindow";

    /**
     * Created from the popup layout in initViews; it holds the draft and receives mention
     * selections.
     */
    private CommentInputBar inputBar;

    private HeadPopupWindow popupWindow;

    private CardAdapter.OnEditListener editListener;

    private View popupView;

    private CommentAnalytic analytic;

    private FragmentActivity activity;

    private PublishController.WebPublishController publishController;

    private View downArrow;
    private View noResultView;
    /**
     * Last keyword that produced an empty mention search; cleared on dismiss and on selection, and
     * used to tell a keyword that keeps growing after an empty result apart from a new search.
     */
    private String keyword = "";
    private RecyclerView recyclerView;
    private CommentRecordAdapter recordAdapter;
    /**
     * Replaced on every show, so callbacks always refer to the window built for the current card.
     */
    private AtWindow atWindow;
    private AtFinderView atFinderView;

    protected AbsSpan.ISpanClickListener spanClickListener;

    /**
     * 是否拦截评论
     */
    private boolean interceptComment;
    private CommentServiceContext serviceContext;

    public CommentInputPopupWindow(
            FragmentActivity activity,
            PublishController.WebPublishController publishController,
            CommentServiceContext serviceContext) {
        this.serviceContext = serviceContext;
        this.publishController = publishController;
        this.activity = activity;
        initViews();
    }

    /**
     * Builds the popup and its content once, in the constructor; show only refills data, so views
     * and adapters are reused across openings.
     */
    private void initViews() {
        popupWindow = new HeadPopupWindow(activity);
        popupWindow.setBackground(
                new ColorDrawable(ResourcesCompat.getColor(activity.getResources(),
                        R.color.color_transparent_black, null)));
        popupWindow.setFocusable(true);
        // The popup gives its lifecycle and height events back to this object; onHidden and
        // onDismissed depend on the life listener being set here.
        popupWindow.setTopMargin(5);
        popupWindow.setLifeListener(this);
        popupWindow.setHeightChangeListener(this);
        popupView = LayoutInflater.from(activity).inflate(R.layout.doc_comment_input_pop_layout, null);
        popupView.setOnClickListener(this);
        downArrow = popupView.findViewById(R.id.img_down_arrow);
        noResultView = popupView.findViewById(R.id.doc_comment_search_not_found);
        downArrow.setOnClickListener(this);
        inputBar = (CommentInputBar) popupView.findViewById(R.id.doc_comment_input_bar);
        // One context menu offers paste in the input field and a separate one offers copy on
        // history items, each with its own label.
        CommentContextMenu pastePopupWindow = new CommentContextMenu(activity);
        pastePopupWindow.setContent(activity.getString(R.string.Doc_Doc_Paste));
        inputBar.setPastePopupWindow(pastePopupWindow);
        recyclerView = (RecyclerView) popupView.findViewById(R.id.comment_list);
        recordAdapter = new CommentRecordAdapter(activity, serviceContext);

        CommentContextMenu contextMenu = new CommentContextMenu(activity);
        contextMenu.setContent(activity.getString(R.string.Doc_Doc_Copy));
        recordAdapter.setContextMenu(contextMenu);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recordAdapter);
        atFinderView = (AtFinderView) popupView.findViewById(R.id.doc_comment_at_finder);
        popupWindow.setContentView(popupView);
    }

    public void setSpanClickListener(AbsSpan.ISpanClickListener spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    public void setAnalytic(CommentAnalytic analytic) {
        this.analytic = analytic;
    }

    /**
     * Returns without doing anything if there is no card, or if the popup is already showing, so a
     * repeated call cannot reset the list or the mention window while the user is typing.
     */
    public void show(ShowInputData data) {
        if (data == null || data.card == null) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Resets the area visibility left by a previous session: the no-result view is hidden and
        // the input and history are shown.
        noResultView.setVisibility(View.GONE);
        inputBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        // An empty richText leaves whatever draft the bar already holds instead of clearing it.
        if (!TextUtils.isEmpty(data.richText)) {
            inputBar.setRichText(data.richText);
        }
        // The card's comment id is stored as the controller's title, which is also what getContent
        // returns.
        publishController.setTitle(data.card.getCommentId());
        recordAdapter.updateRecords(data.card.getComment_list());
        recordAdapter.setDocToken(data.card.getCommentId());
        recordAdapter.setCommentAnalytic(analytic);
        final AtServiceContext atServiceContext = new AtServiceContext(serviceContext.analyticService,
                serviceContext.netService, serviceContext.connectionService, serviceContext.exceptionService,
                serviceContext.localeService, serviceContext.accountService,
                serviceContext.netConfigService, serviceContext.domainService);
        // A new mention window is made per show with the document token and at type from the
        // request; it draws into the finder view inside this popup.
        atWindow = new AtWindowImp(activity, atServiceContext, atFinderView, null,
                data.docToken, data.atType);
        atWindow.setOnAtSelectedCallback(this);
        atWindow.setIsShowAtWindowListener(this);
        inputBar.init(publishController, atWindow, serviceContext.connectionService);
        inputBar.setCommentPublishListener(this);
        popupWindow.show();
        if (analytic != null) {
            analytic.reportShow();
        }
    }

    public String getContent() {
        return publishController.getTitle();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        keyword = "";
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Refreshes the history while the popup is open and scrolls to the bottom only when new
     * records arrived.
     */
    public void updateData(final Card card) {
        Log.d(TAG, "updateData : card");
        if (card != null) {
            // Checked before updateRecords so the comparison is made against the records currently
            // shown.
            final boolean forceScroll = recordAdapter.hasNewRecords(card.getComment_list());
            recordAdapter.updateRecords(card.getComment_list());
            int itemCount = recordAdapter.getItemCount();
            // With 5 items it scrolls to position 4; the itemCount check prevents scrolling to -1
            // when the list is empty.
            if (forceScroll && itemCount > 0) {
                recyclerView.scrollToPosition(itemCount - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the backdrop while the mention finder is open only switches back to the
        // history; any other backdrop or arrow tap hides the keyboard and closes the popup.
        if (v == popupView || v == downArrow) {
            // 点击弹窗空白区域时，若@列表正在显示，则收起@列表并显示评论列表
            if (v == popupView && atFinderView.getVisibility() == View.VISIBLE) {
                noResultView.setVisibility(View.GONE);
                atFinderView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                if (popupWindow != null && popupWindow.isShowing()) {
                    KeyBoardUtils.hideKeyboard(inputBar);
                    popupWindow.dismiss();
                }
            }
        }
    }

    public void setOnEditListener(CardAdapter.OnEditListener listener) {
        this.editListener = listener;
    }

    /**
     * After a successful publish, closes the mention window and the popup, then notifies the edit
     * listener; closing the popup also runs onDismissed.
     */
    @Override
    public void onCommentPublished() {
        atWindow.dismiss();
        popupWindow.dismiss();
        if (editListener != null) {
            editListener.onEdit();
        }
    }

    /**
     * On failure only the mention window is closed; the popup and the draft stay, so the user can
     * retry.
     */
    @Override
    public void onCommentPublishError(Throwable throwable) {
        atWindow.dismiss();
    }

    @Override
    public void onHeightChanged(int height) {

    }

    /**
     * Resets keyword so the next empty search is not compared against an earlier query.
     */
    @Override
    public void onAtSelected(At at) {
        keyword = "";
        inputBar.markAt(at);
    }

    /**
     * For example, if "ab" came back empty and "abc" is now empty too, only the no-result view is
     * hidden; a shorter or first empty keyword shows the no-result view and hides both lists.
     */
    @Override
    public void onSearchEmpty(final String keyword) {
        Log.d(TAG, "onSearchEmpty  keyword:" + keyword);
        // 关键词在上次无结果的基础上继续变长时，只隐藏无结果提示
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(this.keyword)
                && keyword.length() > this.keyword.length()) {
            noResultView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.VISIBLE);
            atFinderView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // Stores the keyword whatever branch ran, so the next empty result is compared against it.
        this.keyword = keyword;

    }

    /**
     * Results hide the history list and no-result view, but only while the draft contains "@";
     * otherwise the areas are left as they are.
     */
    @Override
    public void onExistResult(final String keyword) {
        Log.d(TAG, "onExistResult  keyword:" + keyword);
        // 如果输入框不存在@，不应该控制评论列表
        if (inputBar.getEditText() != null && inputBar.getEditText().getText().toString().contains("@")) {
            noResultView.setVisibility(View.GONE);
            atFinderView.dismissPastePopup();
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored once the popup is closed; otherwise the history list is the opposite of the mention
     * window, and closing the mention window also clears a leftover no-result view.
     */
    @Override
    public void onIsShowAtWindow(boolean isShow) {
        Log.d(TAG, "isShowAtWindow:" + isShow);
        if (popupWindow != null && popupWindow.isShowing()) {
            recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
            if (!isShow && noResultView.getVisibility() == View.VISIBLE) {
                noResultView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the popup hides, the keyboard is shown and the activity content underneath becomes
     * transparent.
     */
    @Override
    public void onHidden() {
        inputBar.showKeyboard();
        setContentVisible(false);
    }

    /**
     * Restores the activity content and closes both menus, then reads the draft asynchronously;
     * the edit listener gets the text whenever the Single emits.
     */
    @Override
    public void onDismissed() {
        setContentVisible(true);
        recordAdapter.hideContextMenu();
        inputBar.dismissPastePopup();

        inputBar.getRichText().subscribe(new Consumer<String>() {
            @Override
            public void accept(String content) throws Exception {
                onContent(content);
            }

            public void onContent(String content) {
                if (editListener != null) {
                    editListener.onEditText(content);
                }
            }
        });
    }

    /**
     * Uses alpha instead of visibility, so the content keeps its layout while hidden.
     */
    private void setContentVisible(boolean visible) {
        activity.getWindow().getDecorView().findViewById(android.R.id.content).setAlpha(visible ? 1 : 0);
    }

    public void setInterceptComment(boolean interceptComment) {
        this.interceptComment = interceptComment;
    }

    @Override
    public boolean shouldInterceptComment() {
        return interceptComment;
    }

    /**
     * Values for one show call; card must be non-null, richText fills the draft when it is
     * non-empty, and docToken and atType configure the mention window.
     */
    public static class ShowInputData {
        public Card card;
        public int cursorIndex;
        public int cursorLength;
        public String richText;
        public String docToken;
        // at类型
        public int atType;

        public ShowInputData(Card card, int cursorIndex, int cursorLength, String richText, String docToken, int atType) {
            this.card = card;
            this.cursorIndex = cursorIndex;
            this.cursorLength = cursorLength;
            this.richText = richText;
            this.docToken = docToken;
            this.atType = atType;
        }
    }
}
