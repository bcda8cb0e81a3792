/*
 * Hosts the share page, opened either by an in-app route carrying a serialized payload or by
 * another app's SEND or SEND_MULTIPLE intent. onCreate builds the payload, then wires a model,
 * view and presenter. Two anonymous dependencies let the presenter request storage permission and
 * open the forward picker, and let the view bind its widgets and close the page. Incoming stream
 * uris become local paths, with content uris copied into the cache directory.
 */
package com.ss.android.lark.share.systemshare;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.forward.ForwardPickActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.lark.permission.rxPermission.RxPermissions;
import com.ss.android.lark.share.entity.ShareData;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lark外部分享页
 */
@Route("/share/content")
public class ShareContentActivity extends BaseFragmentActivity {
    private static final String[] PERMISSION_EXTERNAL_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private RxPermissions rxPermissions;
    private ShareContentPresenter mPresenter;
    private ShareData mShareData;

    private ShareContentPresenter.Dependency dependency = new ShareContentPresenter.Dependency() {

        @Override
        public void requestStoragePermission(final IGetPermissionCallback callback) {
            // Called from the presenter's create. The callback is optional; a true result maps to
            // onGranted and false to onDenied.
            rxPermissions.request(PERMISSION_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (callback != null) {
                        if (aBoolean) {
                            callback.onGranted();
                        } else {
                            callback.onDenied();
                        }
                    }
                }
            });
        }

        @Override
        public void forwardShareData(ShareData shareData) {
            EasyRouter.build("/chat/forward/select").withSerializable("serializable_outside_share", shareData)
                    .withInt(ForwardPickActivity.KEY_FROM_TYPE, 4).open(ShareContentActivity.this);
        }
    };

    private ShareContentView.ViewDependency viewDependency = new ShareContentView.ViewDependency() {
        @Override
        public void bindViews(ShareContentView shareContentView) {
            // Binds the view's annotated fields to widgets in this activity's layout, so it only
            // works after setContentView has run.
            ButterKnife.bind(shareContentView, ShareContentActivity.this);
        }

        @Override
        public void onClose() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The layout must exist before the view binds to it. rxPermissions and
        // mShareData must be set before initMVP, because the presenter's create requests
        // permission through rxPermissions at once and the model is built from mShareData.
        setContentView(R.layout.activity_share_content);
        rxPermissions = new RxPermissions(this);
        initData();
        initMVP();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // An in-app payload under key_outside_share takes precedence; the intent is read as a
        // system share only when that extra is missing or null.
        mShareData = bundle == null ? null : (ShareData) bundle.getSerializable("key_outside_share");
        if (mShareData == null) {
            // another app's share (SEND / SEND_MULTIPLE): its text and pictures
            mShareData = fromSystemShare(getIntent());
        }
    }

    private ShareData fromSystemShare(Intent intent) {
        ShareData shareData = new ShareData();
        // EXTRA_TEXT may be absent, leaving the content null, which the view and ShareHelper both
        // treat as no text.
        shareData.setContent(intent.getStringExtra(Intent.EXTRA_TEXT));
        List<Uri> streams = new ArrayList<>();
        // SEND_MULTIPLE carries a list of uris. Any other action is read for a single stream, and
        // no stream at all leaves the list empty.
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            List<Uri> many = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (many != null) {
                streams.addAll(many);
            }
        } else if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            streams.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Every stream, whatever its type, is treated as an image. Uris that cannot be resolved
        // are dropped, and the files list is never set here.
        List<String> images = new ArrayList<>();
        for (Uri uri : streams) {
            String path = toPath(uri);
            if (path != null) {
                images.add(path);
            }
        }
        shareData.setImages(images);
        return shareData;
    }

    /** A file's own path; a content uri's bytes are copied into the cache first. */
    private String toPath(Uri uri) {
        // A file uri is kept only when its canonical path lies outside the app's data directory.
        // Canonicalising first resolves dot segments and symlinks before the comparison.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String path = uri.getPath();
            if (path == null) {
                return null;
            }
            try {
                String canonical = new File(path).getCanonicalPath();
                String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
                // Adding the separator keeps siblings apart: with dataDir /data/data/app, the path
                // /data/data/appx/f does not start with /data/data/app/ and is kept. The directory
                // itself is excluded by the equality check.
                if (canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator)) {
                    return null;
                }
                return canonical;
            } catch (IOException e) {
                return null;
            }
        }
        // Any other scheme is copied into the cache under a name built from the uri's hash code,
        // so sharing the same uri again overwrites the earlier copy.
        File copy = new File(getCacheDir(), "share_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // If the resolver returns no stream, the loop never runs and the path of the empty
            // copy is still returned.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private void initMVP() {
        IShareContentContract.IModel model = new ShareContentModel(mShareData);
        IShareContentContract.IView view = new ShareContentView(viewDependency);
        mPresenter = new ShareContentPresenter(model, view, dependency);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        // The presenter can be null if onCreate never reached initMVP.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
