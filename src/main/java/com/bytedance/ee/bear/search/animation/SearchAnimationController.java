/*
 * Drives the search screen's enter and exit transitions over views supplied by an
 * AnimationDependency. Construction loads a cached preview image and pushes the preview, panel and
 * bottom views down by the offset height. show waits for the panel's next layout pass, sizes the
 * search input, then slides those views back up by that offset while the bottom view and close
 * button fade in. hide slides them down again and fades out the close button and, once the preview
 * stops, the bottom view. All animators come from SearchAnimationUtils and start at once, so steps
 * written in sequence run side by side.
 */
package com.bytedance.ee.bear.search.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.FileUtil;
import com.bytedance.ee.util.ScreenUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class SearchAnimationController {

    /**
     * Source of every view, the offset and the context; positions such as getY are read from it at
     * the moment each animation starts, not stored here.
     */
    private AnimationDependency dependency;

    /**
     * 搜索过渡时控件动画构造器。
     *
     * @param dependence 为需要的View层依赖结构。
     */
    public SearchAnimationController(AnimationDependency dependence) {
        // Both steps run during construction, so the views are already shifted down by the offset
        // before show is called; show's upward slide by the same offset returns them to where they
        // started.
        dependency = dependence;

        loadPreviewImage();
        prepareLayout();
    }

    private void loadPreviewImage() {
        // TextUtils.isEmpty treats null and "" alike, so a missing image name skips loading and
        // leaves the preview view untouched.
        if (!TextUtils.isEmpty(dependency.getImageName())) {
            Glide.with(dependency.getContext())
                    .load(new File(FileUtil.getCacheDirPath(dependency.getContext()), dependency.getImageName() + ".png"))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade(200))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Runs only after a successful load, and hands the whole cache
                            // directory, not just the png, to FileUtil.deleteFile; returning false
                            // still lets Glide place the drawable into the view.
                            clearDiskCache(dependency.getContext());
                            return false;
                        }
                    })
                    .into(dependency.getPreviewImage());
        }
    }

    private void clearDiskCache(Context context) {
        // observeOn moves the deletion onto BearSchedulers.io(), off the thread that delivered the
        // Glide callback; any error is logged rather than thrown.
        Flowable.just(FileUtil.getCacheDirPath(context))
                .observeOn(BearSchedulers.io())
                .subscribe(path -> FileUtil.deleteFile(new File(path)), throwable -> Log.e("SearchAnimationController", throwable));
    }

    private void prepareLayout() {
        // Example with offset 300: the preview gets height 300 and top margin -300, so it overlaps
        // the 300 px above its slot, and then every view is moved 300 px lower.
        int offset = dependency.getOffsetHeight();
        View hintView = dependency.getPreviewImage();
        // The cast requires the preview view's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hintView.getLayoutParams();
        params.height = offset;
        params.setMargins(0, -offset, 0, 0);
        hintView.setLayoutParams(params);

        dependency.getPreviewImage().setY(dependency.getPreviewImage().getY() + offset);
        dependency.getPanelView().setY(dependency.getPanelView().getY() + (float) offset);
        dependency.getBottomView().setY(dependency.getBottomView().getY() + (float) offset);
    }

    // 展示动画
    public void show(Animator.AnimatorListener listener) {
        // The actual work is deferred to the panel's next global layout, so widths and positions
        // have been measured before any animation reads them.
        ViewTreeObserver panelObserver = dependency.getPanelView().getViewTreeObserver();
        panelObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the relayout caused by the width change
                // below cannot fire it again and replay the animation.
                dependency.getPanelView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Input width is the screen width minus 138 dp (86 + 40 + 12) converted to pixels;
                // for example, 1080 px at 3x density gives 1080 - 414 = 666 px.
                dependency.getSearchInput().setWidth(ScreenUtil.getScreenWidth(dependency.getContext()) - DensityUtil.dp2px((float) 86 + 40 + 12));

                playEnterAnimation(listener);
            }
        });
    }

    /**
     * The three slides each last 200 ms and move their view up by the offset, for example the
     * panel from Y 800 to 500 when the offset is 300.
     */
    private void playEnterAnimation(Animator.AnimatorListener listener) {
        // 动画顺序：图片，input栏，底部栏
        translateY(dependency.getPreviewImage(), dependency.getPreviewImage().getY(), dependency.getPreviewImage().getY() - dependency.getOffsetHeight());

        translateY(dependency.getPanelView(), dependency.getPanelView().getY(), dependency.getPanelView().getY() - dependency.getOffsetHeight());
        translateY(dependency.getBottomView(), dependency.getBottomView().getY(), dependency.getBottomView().getY() - dependency.getOffsetHeight());

        // The bottom view fades in over 100 ms, half the slide's length, so it is fully visible
        // before the slide ends.
        animateAlpha(dependency.getBottomView(), 0, 1f, 100);

        // The close button slides in by moving its right margin from -32 dp to 12 dp over 200 ms.
        animateRightMargin(dependency.getCloseButton(), DensityUtil.dp2px(-32.0F), DensityUtil.dp2px( 12));
        // The caller's listener is attached here; this 200 ms fade is as long as any other enter
        // animator, and all start together, so its end marks the end of the transition.
        animateAlphaWithListener(dependency.getCloseButton(), 0, 1f, 200, listener);
    }

    private void animateRightMargin(@NonNull View view, @NonNull float from, @NonNull float to) {
        // Every margin animation uses a fixed 200 ms duration.
        SearchAnimationUtils.rightMarginAnimator(view, from, to, 200).start();
    }

    private void animateAlpha(@NonNull View view, @NonNull float from, @NonNull float to, @NonNull int duration) {
        animateAlphaWithListener(view, from, to, duration, null);
    }

    /**
     * With a null listener the animator simply starts with no completion callback.
     */
    private void animateAlphaWithListener(@NonNull View view, @NonNull float from, @NonNull float to, @NonNull int duration, @Nullable Animator.AnimatorListener listener) {
        ValueAnimator alphaAnimator = SearchAnimationUtils.alphaAnimator(view, from, to, duration);
        if (listener != null) {
            alphaAnimator.addListener(listener);
        }
        alphaAnimator.start();
    }

    private void translateY(@NonNull View view, @NonNull float from, @NonNull float to) {
        translateYWithListener(view, from, to, null);
    }

    private void translateYWithListener(@NonNull View view, @NonNull float from, @NonNull float to, @Nullable Animator.AnimatorListener listener) {
        // Every vertical slide uses a fixed 200 ms duration.
        ValueAnimator valueAnimator = SearchAnimationUtils.translateYAnimator(view, from, to, 200);
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
    }

    /**
     * 隐藏动画
     *
     * @param listener 状态监听器
     */
    public void hide(@Nullable final Animator.AnimatorListener listener) {
        // The hint view is optional and is hidden at once, before anything moves.
        if (dependency.getHintView() != null) {
            dependency.getHintView().setVisibility(View.GONE);
        }

        // Each view moves down by the offset, back to where prepareLayout put it. The bottom
        // view's 100 ms fade starts only when this 200 ms slide ends, so it finishes about 300 ms
        // in.
        translateYWithListener(dependency.getPreviewImage(),
                dependency.getPreviewImage().getY(), dependency.getPreviewImage().getY() + dependency.getOffsetHeight(),
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        animateAlpha(dependency.getBottomView(), 1f, 0, 100);
                    }
                });

        translateY(dependency.getPanelView(), dependency.getPanelView().getY(), dependency.getPanelView().getY() + dependency.getOffsetHeight());
        translateY(dependency.getBottomView(), dependency.getBottomView().getY(), dependency.getBottomView().getY() + dependency.getOffsetHeight());

        // The close button's own width in pixels, so a margin of minus that width places it
        // entirely past the right edge; a button that has not been laid out reports width 0.
        int margin = -dependency.getCloseButton().getWidth();
        // The start value is converted from dp, while the end value is already in pixels.
        animateRightMargin(dependency.getCloseButton(), DensityUtil.dp2px( 12),  margin);
        // The caller's listener fires when this 200 ms fade ends.
        animateAlphaWithListener(dependency.getCloseButton(), 1f, 0f, 200, listener);
    }

    /**
     * getOffsetHeight is a pixel distance used both for the initial layout shift and for every
     * slide. An empty image name skips the preview load, and getHintView may return null.
     */
    public interface AnimationDependency {
        String getImageName();

        int getOffsetHeight();

        ImageView getPreviewImage();

        View getPanelView();

        View getBottomView();

        View getHintView();

        EditText getSearchInput();

        Context getContext();

        View getCloseButton();
    }
}
