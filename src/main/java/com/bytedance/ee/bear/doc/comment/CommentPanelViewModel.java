/*
 * Runs the comment editing panel for the web page's JS bridge. onAttachToEdit registers three JS
 * handlers. They post either a comment input request or a set of comment cards into two LiveData
 * holders, and isActive reports whether either holder has a value. Closing input goes the other
 * way: cancelCommentInput clears the request and calls a JS cancel function on the web view. A
 * keyboard change schedules a delayed check that cancels input once the keyboard is hidden, and
 * publish results from the comment button also clear the request; onDetachFromEdit removes the
 * handlers and any pending check.
 */
package com.bytedance.ee.bear.doc.comment;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.doc.BaseEditPanelViewModel;
import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 评论的编辑面板
 */
public class CommentPanelViewModel extends BaseEditPanelViewModel implements CommentPublishButton.CommentPublishListener {

    private static final String TAG = "CommentPanelViewModel";
    /**
     * Created lazily by getCommentInputRequest; a null value means no input is requested.
     */
    private MutableLiveData<CommentInputRequest> commentInputRequest;
    private MutableLiveData<ShowCardsJsData> commentCardRequest;
    /**
     * Bound to the main looper, so the delayed keyboard check runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void ensureFragment(Context context, FragmentManager fragmentManager, Bundle arguments) {
        // The fragment is added only when the container is empty, so repeated calls reuse the
        // existing fragment instead of stacking a second one.
        final int containerId = R.id.commentInputPanel;
        String fragmentName = CommentPanelFragment.class.getName();
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        if (fragment == null) {
            Log.logDebug(TAG, "Add fragment");
            fragment = Fragment.instantiate(context, fragmentName, arguments);
            fragmentManager.beginTransaction().add(containerId, fragment).commit();
        }
    }

    @Override
    public int getHeight(Context context) {
        // The panel takes the toolbar menu height, in pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_menu_height);
    }

    @Override
    public boolean isActive() {
        // postValue delivers on the main thread later, so right after an update this can still
        // report the previous state.
        return getCommentInputRequest().getValue() != null || getCommentCardsRequest().getValue() != null;
    }

    @Override
    public void onAttachToEdit(@NonNull IWebView webContext, LifecycleOwner owner) {
        super.onAttachToEdit(webContext, owner);
        // These names must match the ones removed in onDetachFromEdit, or the handlers stay
        // registered on the web view.
        webContext.registerJsApi("biz.comment.showInput", new ShowInputHandler());
        webContext.registerJsApi("biz.comment.hideInput", new HideInputHandler());
        webContext.registerJsApi("biz.comment.showCards", new ShowCardsHandler());
    }

    @Override
    public void onDetachFromEdit(@NonNull IWebView webContext) {
        super.onDetachFromEdit(webContext);
        webContext.unregisterJsApi("biz.comment.showInput");
        webContext.unregisterJsApi("biz.comment.hideInput");
        webContext.unregisterJsApi("biz.comment.showCards");
        // Drops a pending keyboard check so it cannot fire after detach, where cancelCommentInput
        // would only log and return.
        mainHandler.removeCallbacks(clearInputRequestTask);
    }

    @Override
    protected void onKeyboardStateChanged(int visibility) {
        super.onKeyboardStateChanged(visibility);
        // Removing before posting debounces: a burst of show and hide changes leaves one check,
        // which runs 300 ms after the last change.
        mainHandler.removeCallbacks(clearInputRequestTask);
        mainHandler.postDelayed(clearInputRequestTask, 300L);
    }

    private Runnable clearInputRequestTask = () -> {
        // Cancels only when the keyboard is now hidden and a request is still open; a request
        // already cleared by publish or cancel is null and is skipped.
        if (!isKeyboardShowing() && getCommentInputRequest().getValue() != null) {
            cancelCommentInput();
        }
    };

    LiveData<CommentInputRequest> getCommentInputRequest() {
        if (commentInputRequest == null) {
            commentInputRequest = new MutableLiveData<>();
        }
        return commentInputRequest;
    }

    void cancelCommentInput() {
        // Ends comment input from the native side; with no web view attached it only logs.
        IWebView webView = getWebContext();
        if(webView == null){
            Log.logInfo(TAG,"cancelCommentInput while detached ");
            return;
        }
        Log.logDebug(TAG, "cancelCommentInput");
        MutableLiveData<CommentInputRequest> requestData = (MutableLiveData<CommentInputRequest>) getCommentInputRequest();
        // The request is read before it is cleared so the cancel type still reflects it: an
        // is_whole request sends "whole_comment", and anything else, including no request, sends
        // "doc_comment".
        CommentInputRequest request = requestData.getValue();
        requestData.postValue(null);
        boolean isWhole = request != null && request.isForWhole();
        // fastjson serialises CancelData through its getter, giving an object with a single type
        // field that becomes the JS call's argument.
        String data = JSON.toJSONString(new CancelData(isWhole ? "whole_comment" : "doc_comment"));
        webView.loadUrl("javascript:lark.biz.comment.cancel(" + data + ")");
    }

    private void updateCommentInputRequest(CommentInputRequest request) {
        Log.logInfo(TAG, "updateCommentInputRequest:" + request);
        ((MutableLiveData<CommentInputRequest>) getCommentInputRequest()).postValue(request);
        // The flag comes from the argument rather than isActive, because the posted value may not
        // yet be visible through getValue.
        notifyActiveChanged(request != null);
    }

    public LiveData<ShowCardsJsData> getCommentCardsRequest() {
        if (commentCardRequest == null) {
            commentCardRequest = new MutableLiveData<>();
        }
        return commentCardRequest;
    }

    private void updateCommentCardsRequest(ShowCardsJsData cards) {
        Log.logInfo(TAG, "updateCommentCardsRequest:" + cards);
        ((MutableLiveData<ShowCardsJsData>) getCommentCardsRequest()).postValue(cards);
        notifyActiveChanged(cards != null);
    }

    public void resetCommentCards() {
        Log.logDebug(TAG, "resetCommentCards");
        // Clearing the cards is followed by telling the page that the panel was hidden.
        updateCommentCardsRequest(null);
        getWebContext().loadUrl("javascript:window.lark.biz.comment.onPanelHide()");
    }

    @Override
    public boolean shouldInterceptComment() {
        // While the host reports partial loading, CommentPublishButton shows a warning instead of
        // publishing.
        return panelsViewModel().getHost().isPartialLoading();
    }

    @Override
    public void onCommentPublished() {
        // Runs after the text has been handed to the publish controller; clearing the request ends
        // the input side of isActive.
        Log.logDebug(TAG, "onCommentPublished");
        ((MutableLiveData<CommentInputRequest>) getCommentInputRequest()).postValue(null);
    }

    @Override
    public void onCommentPublishError(Throwable throwable) {
        // An error while reading the comment text ends input the same way a publish does.
        Log.logError(TAG, "onCommentPublishError", throwable);
        ((MutableLiveData<CommentInputRequest>) getCommentInputRequest()).postValue(null);
    }

    class ShowInputHandler implements IBearJSApiHandler<CommentInputRequest> {
        private ShowInputHandler() {
        }

        @Override
        public void handle(CommentInputRequest data, CallBackFunction callBackFunction) {
            Log.logInfo(TAG, "JS request comment input");
            // The update is moved onto the default scheduler; postValue accepts calls from any
            // thread.
            BearSchedulers.getDefaultScheduler().scheduleDirect(() -> updateCommentInputRequest(data));
        }
    }

    class HideInputHandler implements IBearJSApiHandler<ShowCardsJsData> {
        private HideInputHandler() {
        }

        @Override
        public void handle(ShowCardsJsData data, CallBackFunction callBackFunction) {
            // The payload is not read; the card request is cleared and the input request is left
            // as it is.
            Log.logInfo(TAG, "JS request hide comment cards");
            BearSchedulers.getDefaultScheduler().scheduleDirect(()
                    -> updateCommentCardsRequest(null));
        }
    }

    class ShowCardsHandler implements IBearJSApiHandler<ShowCardsJsData> {
        private ShowCardsHandler() {
        }

        @Override
        public void handle(ShowCardsJsData data, CallBackFunction callBackFunction) {
            // Null or empty card data is dropped without invoking the callback, so any cards
            // already set stay in place.
            if (data == null || !data.hasCards()) {
                Log.logInfo(TAG, "JS request comment cards , but no cards !" + data);
                return;
            }
            Log.logInfo(TAG, "JS request comment cards");
            BearSchedulers.getDefaultScheduler().scheduleDirect(() -> updateCommentCardsRequest(data));
        }
    }

    /**
     * Argument of the JS cancel call; type is either "whole_comment" or "doc_comment".
     */
    static class CancelData implements Serializable{
        private String type;
        CancelData(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Value object whose equals compares its strings with null tolerance; hashCode covers the same
     * four fields, so equal instances hash alike.
     */
    public static class CommentArg {
        public final boolean whole;
        public final String first;
        public final String second;
        public final String third;

        CommentArg(boolean whole, String first, String second, String third) {
            this.whole = whole;
            this.first = first;
            this.second = second;
            this.third = third;
        }

        @Override
        public int hashCode() {
            // The boolean is boxed into the array, and Arrays.hashCode accepts null strings.
            return Arrays.hashCode(new Object[]{whole, first, second, third});
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof CommentArg)) {
                return false;
            }
            return whole == ((CommentArg) obj).whole && TextUtils.equals(first, ((CommentArg) obj).first) &&
                    TextUtils.equals(second, ((CommentArg) obj).second) && TextUtils.equals(third, ((CommentArg) obj).third);
        }
    }

    /**
     * Says whether input targets the whole document and carries the doc token; toString prints
     * both for the log line in updateCommentInputRequest.
     */
    public static class CommentInputRequest implements Serializable {
        public boolean is_whole;
        public String doc_token;

        boolean isForWhole(){
            return is_whole;
        }

        @NonNull
        public String getDocToken() {
            // A missing token becomes an empty string, so callers can rely on the non-null
            // annotation.
            return doc_token == null ? "" : doc_token;
        }

        @Override
        public String toString() {
            return "CommentInputRequest{" + "is_whole=" + is_whole + ", doc_token='" + doc_token + '\'' + '}';
        }
    }

    @Override
    public String JSPanelName() {
        return "comment";
    }

    @Override
    public String toString() {
        return "CommentPanel";
    }
}
