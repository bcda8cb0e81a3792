/*
 * Shows a document's images in a swipeable full-screen pager, starting at the image that the
 * intent's ImageData marks as selected. onDoCreate binds the views, then initData builds the URL
 * list, picks the start page, prepares Glide with a session cookie and attaches the adapter. Each
 * page downloads an http source through Glide to a file and picks a display path from the detected
 * type, retrying once when an HTML page comes back; local paths are shown directly. A long press
 * or the download button checks storage permission before saveImage copies the current page's
 * download into the save directory. mCurrentPosition links the page listener, the index label and
 * saving.
 */
package com.bytedance.ee.bear.doc.imageviewer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.doc.FileTypeUtil;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.imageviewer.image_compress.Luban;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.widget.CommonLoadingView;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.widget.ActionSheet;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.FileUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 图片查看
 */
public class ImageViewActivity extends BaseActivity {

    /**
     * File type that FileTypeUtil reports when a download is an HTML page instead of an image;
     * loadImage deletes such a file and retries once.
     */
    public static final String HTML = "html";
    public static final String TYPE_GIF = "gif";
    public static final String TAG = "ImageViewActivity";
    public static final String COOKIE = "Cookie";
    /**
     * Passed to Luban's setMaxSize when a file is too large to decode directly.
     */
    public static final int MAX_SIZE = 1024;
    /**
     * 1024 * 1024 = 1,048,576, compared with FileUtil.getFileSize. Files at or above it are
     * compressed before display, and compressed output still at or above it is compressed again.
     */
    public static final int LIMIT_FILE_SIZE = 1024 * 1024;

    private ViewPager mPager;
    private TextView mTextIndex;
    private ImageView mDownload;
    private ImageData mImageData;
    private CommonLoadingView mLoadingView;
    /**
     * Snapshot of each image's src taken in initData. saveImage reads it, so saving still uses the
     * remote URL after loadImage rewrites an entry's src to a local file path.
     */
    private List<String> mUrlList;
    /**
     * Index of the page on screen. initData sets it, onPageSelected updates it and saveImage reads
     * it; it stays 0 when no list entry matches the selected image.
     */
    private int mCurrentPosition;
    /**
     * Seconds before setListener's timer hides the index label.
     */
    private static final int DELAY_TIME = 2;
    private RequestManager mGlide;
    /**
     * Cookie headers built in initGlide, only when a logged-in account is found; headersFor hands
     * them out for whitelisted hosts.
     */
    private LazyHeaders mLazyHeader;

    private StringBuilder mFilePath;

    /**
     * A tap on any page leaves through onBackPressed so the exit animation runs. The isFinishing
     * check skips taps that arrive while the activity is already finishing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFinishing()) {
                return;
            }
            onBackPressed();
        }
    };

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        // Translucent status and navigation bars are requested only on Lollipop (API 21) and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.doc_activity_view_pager);
        // initView must run first, because initData writes the index label and attaches the pager
        // adapter, and both need the views found there.
        initView();
        initData();
    }

    private void initData() {
        mImageData = (ImageData) getIntent().getSerializableExtra("extra_image");
        // Without a selected image, or with an empty list, there is nothing to page through, so
        // the activity finishes and setup stops here.
        if (mImageData == null || mImageData.getImage() == null || mImageData.getImageList() == null || mImageData.getImageList().size() < 1) {
            finish();
            return;
        }
        mUrlList = new ArrayList<>();
        // Copies each src into mUrlList and picks the start page by matching the selected image's
        // src; with duplicates the last match wins. Example: with sources a, b and c and b
        // selected, mCurrentPosition becomes 1.
        for (int i = 0; i < mImageData.getImageList().size(); i++) {
            mUrlList.add(i, mImageData.getImageList().get(i).getSrc());
            if (TextUtils.equals(mImageData.getImage().getSrc(), mImageData.getImageList().get(i).getSrc())) {
                mCurrentPosition = i;
            }
        }
        Log.logDebug(TAG, mImageData.toString());
        // The int sum is evaluated before the string concatenation, so position 1 of 3 images
        // shows 2/3.
        mTextIndex.setText(mCurrentPosition + 1 + "/" + mImageData.getImageList().size());
        // Glide must exist before the pager is attached, because instantiateItem loads through
        // mGlide.
        initGlide();
        initViewPager();
    }

    private void initGlide() {
        mGlide = Glide.with(this);
        // Default options for every request from this manager: a placeholder while loading, an
        // error drawable on failure, and DiskCacheStrategy.ALL to keep fetched data on disk.
        mGlide.setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.doc_image_load_placeholder)
                        .error(R.drawable.doc_load_img_error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL));
        AccountService.Account account = getService(AccountService.class).findLoginUserBlocked();
        if (account != null && account.isLogin()) {
            // The account session is sent twice, once as the session cookie and once as the
            // bear-session cookie.
            mLazyHeader = new LazyHeaders.Builder()
                    .addHeader(COOKIE, "session=" + account.session + ";bear-session=" + account.session)
                    .build();
            // the header carries the session, so only its presence is logged
            Log.logDebug(TAG, "session header set");
        } else {
            Log.logDebug(TAG, "account is null");
        }
    }

    /**
     * The session cookie goes only to the docs hosts; an image on any other host loads without it.
     */
    private Headers headersFor(String url) {
        return getService(DomainService.class).isInWhiteList(url) ? mLazyHeader : Headers.DEFAULT;
    }

    private void initView() {
        mLoadingView = findViewById(R.id.doc_image_loading);
        mDownload = findViewById(R.id.doc_iv_download);
        mTextIndex = findViewById(R.id.doc_tv_index);
        mPager = findViewById(R.id.pager);
        // Sets a 15 dp gap between pages, converted to pixels; at density 3.0 this is 45 px.
        int pageMargin = (int) (getResources().getDisplayMetrics().density * 15);
        mPager.setPageMargin(pageMargin);
    }

    private void initViewPager() {
        mPager.setAdapter(new ImagePagerAdapter());
        mPager.addOnPageChangeListener(new ImagePageChangeListener());
        // Set after the adapter so the pager opens on the selected image rather than on the first
        // one.
        mPager.setCurrentItem(mCurrentPosition);
    }

    /**
     * Called after each page's resource is ready. Each call starts a fresh timer that hides the
     * index label after DELAY_TIME seconds, and reattaches the download button's click listener.
     */
    private void setListener() {
        /*隐藏显示图片位置的UI*/
        Flowable.timer(DELAY_TIME, TimeUnit.SECONDS)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mTextIndex != null && mTextIndex.getVisibility() == View.VISIBLE) {
                            mTextIndex.setVisibility(View.GONE);
                        }
                    }
                });
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermissions();
            }
        });
    }

    private void showLoading() {
        mLoadingView.show();
    }

    private void hideLoading() {
        mLoadingView.hide();
    }

    private void saveImage() {
        // Uses the snapshot URL of the page currently shown, not the src in mImageData, which may
        // have been rewritten.
        String imgUrl = mUrlList.get(mCurrentPosition);
        Log.logDebug(TAG, "save imgUrl = " + imgUrl);
        // The base path is the save directory plus the current millisecond count. The extension is
        // appended only after the download's type is known, so a gif becomes <dir><millis>.gif.
        String filePath = FileUtil.getSaveDirPath(this) + System.currentTimeMillis();
        final StringBuilder savePath = new StringBuilder(filePath);
        mFilePath = savePath;

        Flowable.just(imgUrl)
                .observeOn(BearSchedulers.getLegacyContextScheduler())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String imgUrl) throws Exception {
                        // Integer.MIN_VALUE is Glide's original-size marker, and get() blocks
                        // until the file is ready. That is why this step runs after observeOn has
                        // moved the work to the legacy context scheduler.
                        return mGlide.load(new GlideUrl(imgUrl, headersFor(imgUrl))).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    }
                })
                .map(new Function<File, String>() {
                    @Override
                    public String apply(File file) throws Exception {
                        // An empty string stands for no file; the subscriber turns it into the
                        // failure toast.
                        if (file == null) {
                            return "";
                        }
                        // append mutates the shared builder, which mFilePath also points to.
                        String filePath = savePath.append("." + FileTypeUtil.getFileType(file)).toString();
                        FileUtil.copyFile(file, new File(filePath));
                        return filePath;
                    }
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // A non-empty path means the copy finished, so the gallery is told about
                        // the file before the success toast. Errors from the download or the copy
                        // reach the second consumer instead.
                        if (!TextUtils.isEmpty(path)) {
                            FileUtil.notifyGallery(ImageViewActivity.this, path);
                            Toast.showSuccessText(ImageViewActivity.this, getString(R.string.Doc_Attachment_SaveSuccessfully), 0);
                        } else {
                            Toast.showFailureText(ImageViewActivity.this, getString(R.string.Doc_Facade_SaveFailed), 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logInfo(TAG, throwable.getMessage());
                        Toast.showFailureText(ImageViewActivity.this, getString(R.string.Doc_Facade_SaveFailed), 0);
                    }
                });
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    @Override
    public void onBackPressed() {
        finish();
        // After finish, uses no enter animation (0) and a custom exit animation for this activity.
        overridePendingTransition(0, R.anim.image_pager_exit_animation);
    }

    private void checkStoragePermissions() {
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result triggers the request, and
        // saving then continues from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE);
        } else {
            saveImage();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only one permission is requested, so there is normally one result: granted saves, denied
        // shows the no-permission toast. Empty results and other request codes also show that
        // toast.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                } else {
                    Toast.showFailureText(this, getString(R.string.Doc_Attachment_SaveNoPermission), 0);
                }
            }
        } else {
            Toast.showFailureText(this, getString(R.string.Doc_Attachment_SaveNoPermission), 0);
        }
    }

    /**
     * A long press on a page offers a one-item sheet. Its entry goes through the same permission
     * check as the download button, and returning true consumes the press.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ActionSheet.create(ImageViewActivity.this)
                    .addItem(R.string.Doc_Doc_SaveImage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkStoragePermissions();
                        }
                    })
                    .build()
                    .show();
            return true;
        }
    };

    @Override
    public void onDestroy() {
        // Nulls mImageData and destroys the Glide manager so requests tied to this screen end
        // before the base class tears down.
        mImageData = null;
        if (mGlide != null) {
            mGlide.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Creates one page per entry of mImageData's list, each a fresh PhotoView that closes the
     * viewer on tap.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageData.getImageList().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ImageViewActivity.this);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnClickListener(mOnClickListener);
            String path = mImageData.getImageList().get(position).getSrc();
            Log.logDebug(TAG, "path = " + path);
            // Sources starting with http, which includes https, are downloaded; anything else is
            // read as a local file path.
            if (path.startsWith("http")) {
                loadImage(position, photoView, path, true);
            } else {
                compressFileAndShow(new File(path), photoView);
            }
            container.addView(photoView);
            return photoView;
        }

        /**
         * The url is decoded first and then used for both the request and the header choice.
         * needRetry is true on the first call and false on the retry, so an HTML response is
         * retried at most once.
         */
        private void loadImage(final int position, final PhotoView photoView, final String url, final boolean needRetry) {
            String decoded = Uri.decode(url);
            mGlide.load(new GlideUrl(decoded, headersFor(decoded))).downloadOnly(new SimpleTarget() {

                @Override
                public void onResourceReady(Object resource, Transition glideAnimation) {
                    handleResource((File) resource, glideAnimation);
                }

                protected void handleResource(File file, Transition<? super File> glideAnimation) {
                    Log.logDebug(TAG, "onResourceReady");
                    hideLoading();

                    if (file != null) {
                        String fileType = FileTypeUtil.getFileType(file);
                        Log.logDebug(TAG, "image type = " + fileType);
                        // An HTML body means the server returned a page instead of image data, so
                        // the file is deleted and the same url is fetched again with retry
                        // disabled.
                        if (TextUtils.equals(fileType, HTML)) {
                            try {
                                FileUtil.deleteFile(file);
                            } catch (IOException e) {
                                Log.logError(TAG, e);
                            }
                            if (needRetry) {
                                loadImage(position, photoView, url, false);
                            }
                        } else if (TextUtils.equals(fileType, TYPE_GIF)) {
                            // GIFs go through asGif so they animate instead of showing one decoded
                            // frame.
                            mGlide.asGif().load(file).into(photoView);
                        } else {
                            if (!TextUtils.isEmpty(file.getPath())) {
                                // Pointing src at the downloaded file means a page re-created
                                // after destroyItem takes the local-file branch in instantiateItem
                                // and skips the download.
                                mImageData.getImageList().get(position).setSrc(file.getPath());
                            }
                            compressFileAndShow(file, photoView);
                            Log.logDebug(TAG, "position = " + position + ", file size before compress " + FileUtil.getFileSize(file.getPath()));
                        }
                    }
                    // Runs for every ready resource, including the HTML case, so the long press
                    // and the label timer are set even before a retry completes.
                    photoView.setOnLongClickListener(mOnLongClickListener);
                    setListener();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Log.logDebug(TAG, "onLoadFailed");
                    hideLoading();
                    // Shows the error drawable Glide supplies, set by the default options.
                    photoView.setImageDrawable(errorDrawable);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    Log.logDebug(TAG, "onLoadStarted");
                    super.onLoadStarted(placeholder);
                    showLoading();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    Log.logDebug(TAG, "onLoadCleared");
                    super.onLoadCleared(placeholder);
                    // A cleared request shows the loader and the placeholder again.
                    showLoading();
                    photoView.setImageDrawable(placeholder);
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Cancels any Glide request still bound to this view before the view leaves the pager.
            mGlide.clear(view);
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself, so identity decides the match.
            return view == object;
        }
    }

    class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Re-shows the label on every page change; it stays visible until a later setListener
            // timer fires.
            mCurrentPosition = position;
            //显示图片位置
            mTextIndex.setVisibility(View.VISIBLE);
            mTextIndex.setText(mCurrentPosition + 1 + "/" + mImageData.getImageList().size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Glide requests pause while the user drags and resume once the pager settles.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                mGlide.onStop();
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                mGlide.onStart();
            }
        }
    }

    /**
     * Files below LIMIT_FILE_SIZE are decoded straight into the view. Larger ones are compressed
     * by Luban on the executor scheduler, with the result delivered on the main thread, and output
     * still at or above the limit is compressed again recursively. Example: a 3 MiB file
     * compressed to 1.5 MiB goes round once more before it is shown.
     */
    private void compressFileAndShow(final File file, final ImageView imageView) {
        if (FileUtil.getFileSize(file.getPath()) >= LIMIT_FILE_SIZE) {
            Luban.compress(this, file)
                    .setMaxSize(MAX_SIZE)
                    .setMode(4)
                    .start()
                    .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File compressedFile) throws Exception {
                            if (FileUtil.getFileSize(compressedFile.getPath()) >= LIMIT_FILE_SIZE) {
                                compressFileAndShow(compressedFile, imageView);
                            } else {
                                imageView.setImageBitmap(BitmapFactory.decodeFile(compressedFile.getPath()));
                                Log.logDebug(TAG, "file size after compress " + FileUtil.getFileSize(compressedFile.getPath()));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A compression failure is only logged, and the view keeps whatever it
                            // showed before.
                            Log.logInfo(TAG, throwable.getMessage());
                        }
                    });
        } else {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
