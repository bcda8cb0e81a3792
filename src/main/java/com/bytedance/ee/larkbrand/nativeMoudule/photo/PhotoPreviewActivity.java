/*
 * Starts from an intent built by genIntent, which copies the url lists into string-list extras,
 * turning null lists into empty ones. The activity shows one image at a time in a full-screen
 * ImageView loaded with Glide. mCurrent holds the shown index; each tap advances it, wrapping past
 * the last image back to the first.
 */
package com.bytedance.ee.larkbrand.nativeMoudule.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images a mini app previews, one at a time, starting at the current one; a tap moves to
 * the next. The original url is shown when the app gives one, else the url itself.
 */
public class PhotoPreviewActivity extends Activity {
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_ORIGIN_URLS = "origin_urls";
    private static final String EXTRA_PLACEHOLDER_URLS = "placeholder_urls";
    private static final String EXTRA_CURRENT = "current";

    private ArrayList<String> mUrls;
    private ArrayList<String> mOriginUrls;
    private int mCurrent;
    private ImageView mImageView;

    public static Intent genIntent(Context context, List<String> urls, List<String> originUrls,
                                   List<String> placeholderUrls, int current) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        // Copies are stored, so changes to the caller's lists after this call do not reach the
        // activity.
        intent.putStringArrayListExtra(EXTRA_URLS, urls != null ? new ArrayList<>(urls) : new ArrayList<String>());
        intent.putStringArrayListExtra(EXTRA_ORIGIN_URLS, originUrls != null ? new ArrayList<>(originUrls) : new ArrayList<String>());
        intent.putStringArrayListExtra(EXTRA_PLACEHOLDER_URLS, placeholderUrls != null ? new ArrayList<>(placeholderUrls) : new ArrayList<String>());
        intent.putExtra(EXTRA_CURRENT, current);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        mOriginUrls = getIntent().getStringArrayListExtra(EXTRA_ORIGIN_URLS);
        mCurrent = getIntent().getIntExtra(EXTRA_CURRENT, 0);
        // With no urls the screen closes at once, which also keeps the modulo in the tap handler
        // from dividing by zero.
        if (mUrls == null || mUrls.isEmpty()) {
            finish();
            return;
        }
        mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with three urls a tap while index 2 is shown moves to index 0.
                show((mCurrent + 1) % mUrls.size());
            }
        });
        setContentView(mImageView);
        // The starting index is clamped into range; for example, current 7 with three urls shows
        // index 2, and -1 shows index 0.
        show(Math.max(0, Math.min(mCurrent, mUrls.size() - 1)));
    }

    private void show(int index) {
        mCurrent = index;
        // An original url is used when the origin list has a non-empty entry at this index; when
        // the origin list is shorter, the remaining indexes fall back to urls.
        String url = mOriginUrls != null && index < mOriginUrls.size() && !mOriginUrls.get(index).isEmpty()
                ? mOriginUrls.get(index) : mUrls.get(index);
        Glide.with(this).load(Uri.parse(url)).into(mImageView);
    }

    public int getCurrentIndex() {
        return mCurrent;
    }
}
