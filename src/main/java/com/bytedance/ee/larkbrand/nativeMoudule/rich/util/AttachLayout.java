/*
 * Shows one attached image with a 12 dp delete icon in its top-right corner, and stays hidden
 * until an image is supplied. Either setImageBitmap or loadImage with a non-empty path makes it
 * visible. A tap anywhere on the layout, not just on the icon, calls the listener's
 * onDeleteClicked. isShowing reports whether the layout is currently VISIBLE.
 */
package com.bytedance.ee.larkbrand.nativeMoudule.rich.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.ee.larkbrand.R;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapphost.host.HostDependManager;

public class AttachLayout extends RelativeLayout {
    private ImageView imageView;
    private ImageView deleteButton;
    private AttachPhotoListener listener;

    public interface AttachPhotoListener {
        void onDeleteClicked();
    }

    public AttachLayout(Context context) {
        super(context);
        initImageView();
        initDeleteButton();
        // Only setImageBitmap, or loadImage with a non-empty path, makes it visible. Nothing in
        // this class hides it again.
        setVisibility(View.GONE);
    }

    public void setListener(AttachPhotoListener listener) {
        this.listener = listener;
    }

    private void initImageView() {
        imageView = new ImageView(getContext());
        LayoutParams digestContentLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageView, digestContentLayoutParams);
    }

    private void initDeleteButton() {
        // The guard means the icon and click handler are created on the first call only; the
        // constructor makes that call.
        if (deleteButton == null) {
            deleteButton = new ImageView(getContext());
            LayoutParams lp1 = new LayoutParams(LayoutUtil.dpToPx(getContext(), 12f), LayoutUtil.dpToPx(getContext(), 12f));
            lp1.addRule(ALIGN_PARENT_RIGHT);
            lp1.addRule(ALIGN_PARENT_TOP);
            addView(deleteButton, lp1);
            // The listener is attached to the whole layout, so taps on the image also reach
            // onDeleteClicked.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClicked();
                    }
                }
            });
        }
        deleteButton.setImageResource(R.drawable.lark_brand_thumnail_delete);
    }

    public void setImageBitmap(Bitmap b) {
        setVisibility(View.VISIBLE);
        if (imageView != null) {
            imageView.setImageBitmap(b);
        }
    }

    public boolean isShowing(){
        return getVisibility() == View.VISIBLE;
    }

    public void loadImage(String path) {
        // A null or empty path returns early, leaving both visibility and the current image
        // unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        setVisibility(View.VISIBLE);
        // The path is first resolved through FileManager.getRealSchemaPath, then parsed as a URI
        // and loaded with PhotoUtil's default image config.
        HostDependManager.getInst().loadImage(getContext(), imageView, Uri.parse(FileManager.inst().getRealSchemaPath(path)), PhotoUtil.getDefaultImageConfig());
    }
}
