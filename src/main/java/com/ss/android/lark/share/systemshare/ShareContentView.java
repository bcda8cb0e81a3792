/*
 * Renders the share page. After the activity binds its widgets, it sets up the close button and
 * the three action rows. When the presenter calls showShareData, it shows the payload's text and
 * image previews. Each action row passes the click to the presenter's delegate and then closes the
 * page through the activity dependency, so any share that runs asynchronously continues after the
 * page is gone.
 */
package com.ss.android.lark.share.systemshare;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.module.R;
import com.ss.android.lark.share.entity.ShareData;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.util.CollectionUtils;

import java.util.List;

/**
 * ShareContentActivity的View
 */

public class ShareContentView implements IShareContentContract.IView {

    @BindView(R.id.titleBar)
    public CommonTitleBar mTitleBar;
    @BindView(R.id.share_text)
    public LinkEmojiTextView mShareTextTV;
    @BindView(R.id.share_img)
    public ImageView mShareImageIV;
    @BindView(R.id.share_image)
    public GridView mShareImageGV;
    @BindView(R.id.share_to_myself)
    public LinearLayout mShareToMyself;
    @BindView(R.id.share_to_chat)
    public LinearLayout mShareToChat;
    @BindView(R.id.share_toutiao_quan)
    public LinearLayout mShareToTouTiaoQuan;

    private IShareContentContract.IView.Delegate delegate;
    private Context context;

    private ShareImageAdapter imageAdapter;
    private ViewDependency dependency;

    public ShareContentView(ViewDependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public void create() {
        // Binding must come first, because every widget field, including the title bar that
        // supplies the context, is null until then.
        dependency.bindViews(this);
        context = mTitleBar.getContext();
        initViews();
    }

    private void initViews() {
        initTitleBar();
        initListeners();
    }

    private void initTitleBar() {
        mTitleBar.setLeftImageResource(R.drawable.ic_svg_titlebar_close);
        // The close icon finishes the page without sharing anything.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.onClose();
            }
        });
    }

    private void initListeners() {
        // The adapter is created here but is attached to the grid only when two to nine images are
        // shown.
        imageAdapter = new ShareImageAdapter(context);
        mShareTextTV.setUrlTextColor(context.getResources().getColor(R.color.lkui_grey_5));
        mShareTextTV.setShowUrlUnderLine(false);
        mShareTextTV.getPaint().setFakeBoldText(true);
        mShareToMyself.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delegate.shareToMyself();
                dependency.onClose();
            }
        });
        mShareToChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.shareToChat();
                dependency.onClose();
            }
        });
        mShareToTouTiaoQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.shareToTouTiaoQuan();
                dependency.onClose();
            }
        });
    }

    @Override
    public void showShareData(ShareData shareData) {
        String text = shareData.getContent();
        List<String> images = shareData.getImages();
        List<String> files = shareData.getFiles();

        // Empty or null text leaves the text view's visibility as the layout sets it.
        if (!TextUtils.isEmpty(text)) {
            mShareTextTV.setVisibility(View.VISIBLE);
            mShareTextTV.setContentText(null, text, false);
        }

        // Image previews appear only when there are images and no files. For example, one image
        // goes to the single ImageView, five images fill the grid, and twelve images show neither.
        if (!CollectionUtils.isEmpty(images) && CollectionUtils.isEmpty(files)) {
            int size = images.size();
            if (size == 1) {
                mShareImageIV.setVisibility(View.VISIBLE);
                ImageLoader.createRequestCreator(context)
                        .load(images.get(0))
                        .placeholderRes(R.drawable.__picker_ic_photo_black_48dp)
                        .errorRes(R.drawable.__picker_ic_broken_image_black_48dp)
                        .into(mShareImageIV);
            } else if (size <= 9) {
                // 超过9张图片时不展示
                imageAdapter.setImages(images);
                mShareImageGV.setVisibility(View.VISIBLE);
                mShareImageGV.setAdapter(imageAdapter);
            }
        }
    }

    @Override
    public void showShareFailed() {
        // Uses the context taken from the title bar, so create must have run first.
        UIToast.showToast(context, context.getResources().getString(R.string.Lark_Legacy_ShareFailed));
    }

    @Override
    public void destroy() {
        dependency = null;
        delegate = null;
    }

    @Override
    public void setViewDelegate(IShareContentContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the activity: bindViews attaches the annotated fields to its layout, and
     * onClose finishes the page.
     */
    interface ViewDependency {
        void bindViews(ShareContentView view);

        void onClose();
    }
}
