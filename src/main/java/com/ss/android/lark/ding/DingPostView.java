/*
 * Frame view that shows a rich-text post as an optional title, a text body and an optional cover
 * image. Each constructor inflates the ding_post_view layout into this frame and caches the three
 * child views. bindPost then fills them from the post data, so it must only be called after
 * construction.
 */
package com.ss.android.lark.ding;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.tos.TosImage;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconTextView;
import com.ss.android.lark.widgets.R;
import com.ss.android.util.UIUtils;

public class DingPostView extends FrameLayout {
    private EmojiconTextView titleView;
    private ImageView figureView;
    private TextView contentView;

    public DingPostView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DingPostView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DingPostView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int attr) {
        super(context, attrs, attr);
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the inflated children become children of this
        // FrameLayout, and bindViews can find them right after.
        LayoutInflater.from(getContext()).inflate(R.layout.ding_post_view, this, true);
        bindViews();
    }

    private void bindViews() {
        titleView = (EmojiconTextView) findViewById(R.id.title);
        figureView = (ImageView) findViewById(R.id.figure);
        contentView = (TextView) findViewById(R.id.post_content);
    }

    /**
     * Only the title and body take the colour. The cover image is left unchanged.
     */
    public void setTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
        contentView.setTextColor(color);
    }

    /**
     * Title and post may differ on each call. Every branch sets visibility explicitly, so a reused
     * view doesn't keep state from an earlier bind.
     */
    public void bindPost(String title, String post) {
        titleView.setTranslateEmojiCode(false);
        // An empty or null title hides the title row completely instead of leaving a blank line.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(GONE);
        }else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }

        // The body shows the post with its at labels filtered by AtRecognizer.
        contentView.setText(AtRecognizer.filterAtLabel(post));

        // The post service derives the cover from the post string. A null result means there is no
        // cover, and the image view is hidden.
        String cover = LarkModuleManager.getModule(IChatModule.class).getPostService().getPostContent(post);
        if (cover == null) {
            UIUtils.hide(figureView);
        } else {
            UIUtils.show(figureView);
            ImageLoader.createRequestCreator(getContext()).load(new TosImage(cover).setCropType("c5_")).into(figureView);
        }
    }

}
