/*
 * Runs a two-step screenshot. startShot records the token, view stub and web view and marks a shot
 * pending. onScreenShotReady, called when the page reports, captures the web view once per pending
 * shot, inflating the stub the first time and showing the bitmap with the title; if there is no
 * capture, it toasts a failure. handleBackPressed hides the shot and releases its bitmap.
 */
package com.bytedance.ee.bear.doc.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.screenshot.lib.ScreenshotUtils;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.log.Log;

/**
 * The document's screenshot: a shot asked for from the menu waits until the page says it is
 * ready for it, then the document view is captured and shown over the document with its title,
 * until back is pressed.
 */
public class DocShotPresenter {

    private static final String TAG = "DocShotPresenter";

    private final Activity mActivity;
    private String mTitle = "";
    private String mToken;
    private IWebView mWebView;
    private ViewStub mStub;
    private View mShotView;
    /**
     * Set by startShot and cleared by the first ready report, so a second or unrequested report
     * does nothing.
     */
    private boolean mPending;

    public DocShotPresenter(Activity activity) {
        mActivity = activity;
    }

    public void setTitle(String title) {
        // A title set before the shot view exists is kept and applied when the view is inflated.
        mTitle = title == null ? "" : title;
        if (mShotView != null) {
            ((TextView) mShotView.findViewById(R.id.doc_shot_title)).setText(mTitle);
        }
    }

    public void startShot(String token, ViewStub stub, IWebView webView, View root) {
        Log.logInfo(TAG, "startShot: token = " + token);
        mToken = token;
        mStub = stub;
        mWebView = webView;
        mPending = true;
    }

    public void onScreenShotReady(boolean success) {
        if (!mPending) {
            return;
        }
        mPending = false;
        WebView webView = mWebView == null ? null : mWebView.getWebView();
        // No capture is tried when the page reports failure or the container has no web view;
        // either case, like a null capture, ends in the failure toast.
        Bitmap bitmap = success && webView != null ? ScreenshotUtils.captureView(webView) : null;
        if (bitmap == null) {
            Log.logInfo(TAG, "onScreenShotReady: no shot of " + mToken);
            Toast.showFailureText(mActivity, mActivity.getString(R.string.doc_shot_failed), 0);
            return;
        }
        if (mShotView == null) {
            // The stub is inflated only once, and later shots reuse the same view.
            mShotView = mStub.inflate();
        }
        ((TextView) mShotView.findViewById(R.id.doc_shot_title)).setText(mTitle);
        ((ImageView) mShotView.findViewById(R.id.doc_shot_image)).setImageBitmap(bitmap);
        mShotView.setVisibility(View.VISIBLE);
    }

    /**
     * True when back closed the shown screenshot.
     */
    public boolean handleBackPressed() {
        if (mShotView != null && mShotView.getVisibility() == View.VISIBLE) {
            mShotView.setVisibility(View.GONE);
            ((ImageView) mShotView.findViewById(R.id.doc_shot_image)).setImageBitmap(null);
            return true;
        }
        return false;
    }
}
