/*
 * Adds a pull-to-stretch effect to a profile header inside a CoordinatorLayout, on top of the
 * standard AppBarLayout behavior. While the bar collapses, one offset listener cross-fades the
 * original and blurred avatars, fades the chat button row, shifts the info block and moves the
 * bar's bottom edge. When the user pulls down with the bar fully expanded, onNestedPreScroll
 * consumes the drag and stretchHeader scales the avatar wrapper and pushes the bottom edge and
 * info block down, with resistance that grows as the stretch grows. On onStopNestedScroll,
 * resetStretch springs everything back over 200 ms or snaps it, and the springing flag blocks new
 * stretching until that ends. Views are found in onLayoutChild, which must run before the listener
 * or scroll callbacks touch them.
 */
package com.ss.android.lark.profile.mvp.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;

/**
 * Calls super for ordinary collapsing and flinging; only the stretch and spring-back are added
 * here.
 */
public class ProfileHeaderBehavior extends AppBarLayout.Behavior {
    /**
     * Computed once when the class loads; it is the unstretched bottom of the fully expanded bar,
     * against which every bottom value below is measured.
     */
    private static final int headerHeight = UIHelper.dp2px(330);
    private ImageView originalAvatar;
    private ImageView blurAvatar;
    private FrameLayout avatarWrapper;
    private LinearLayout infosLayout;
    private LinearLayout startChatWrapper;

    //底部消息按钮
    private ImageView normalChatButton;
    private ImageView secretChatButton;
    private ImageView phoneCallButton;
    private ImageView videoChatButton;
    private ImageView demissionChatButton;
    private LinearLayout normalChatWrapper;

    /**
     * Pull distance accumulated after damping and capped at 6000; zero means the header is not
     * stretched.
     */
    private float overscrollDistance;// 过度滑动距离
    private float infosTranslation;

    private float avatarScale;
    private int bottomOffset;

    private boolean scrollAccepted = false;// 标记是否处于滚动过程中
    private boolean springing = false;// 标记是否处于回弹动画过程中，在动画完成以前需要锁定手势操作。
    private boolean offsetChanged = false;// 标记标题栏收缩过程中是否有向上的滚动，一旦有立即取消回弹动画
    private int verticalOffset;
    /**
     * Boxed so that null means not yet computed; getTranslationFactor fills it once and then keeps
     * it.
     */
    private Boolean chatButtonsVisible;
    /**
     * Kept so a later layout pass can remove it before adding a new one, leaving a single listener
     * registered.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    public ProfileHeaderBehavior() {
        super();
    }

    public ProfileHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // Runs on every layout pass, so the views are looked up again and the listener is replaced
        // each time.
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        setupLayout(parent, abl);
        return handled;
    }

    private void setupLayout(CoordinatorLayout parent, final AppBarLayout abl) {
        // 监听标题栏滚动
        setupOffsetListener(abl);
        // 查找视图
        bindViews(parent);
    }

    //查找视图
    private void bindViews(CoordinatorLayout parent) {
        bindAvatarViews(parent);
        bindChatButtons(parent);
        infosLayout = parent.findViewById(R.id.profile_infos_layout);
    }

    private void bindChatButtons(CoordinatorLayout parent) {
        //单人聊天消息按钮
        normalChatButton = parent.findViewById(R.id.start_normal_chat);
        secretChatButton = parent.findViewById(R.id.start_secret_chat);
        phoneCallButton = parent.findViewById(R.id.start_phone_call);
        videoChatButton = parent.findViewById(R.id.start_video_chat);
        normalChatWrapper = parent.findViewById(R.id.start_normal_chat_wrapper);

        //离职消息按钮
        demissionChatButton = parent.findViewById(R.id.start_chat_demission);
        startChatWrapper = parent.findViewById(R.id.start_chat_wrapper);
    }

    private void bindAvatarViews(CoordinatorLayout parent) {
        originalAvatar = parent.findViewById(R.id.profile_original_avatar);
        blurAvatar = parent.findViewById(R.id.profile_blur_avatar);
        avatarWrapper = parent.findViewById(R.id.profile_avatar_wrapper);
    }

    //监听标题栏滚动
    private void setupOffsetListener(AppBarLayout abl) {
        // Lets the scaled avatar draw outside the bar's bounds.
        abl.setClipChildren(false);
        if (offsetListener != null) {
            abl.removeOnOffsetChangedListener(offsetListener);
        }
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses; each
        // call also sets offsetChanged, which cancels a running spring animation.
        offsetListener = (appBarLayout, verticalOffset) -> {
            offsetChanged = true;
            this.verticalOffset = verticalOffset;
            //更新头像透明度
            updateAvatarAlpha(verticalOffset);
            //更新底部消息按钮
            updateChatWrapperAlpha(verticalOffset);
            //更新用户信息位移
            updateInfosTranslation(verticalOffset);
            //更新header底部位置
            updateBottomOffset(appBarLayout, verticalOffset);
        };
        abl.addOnOffsetChangedListener(offsetListener);
    }

    //更新header底部位置
    private void updateBottomOffset(AppBarLayout appBarLayout, int verticalOffset) {
        // For example, an offset of -100 px puts the bottom 100 px above headerHeight.
        bottomOffset = headerHeight + verticalOffset;
        appBarLayout.setBottom(bottomOffset);
    }

    private void updateAvatarAlpha(int verticalOffset) {
        //只在向上滑动的前150dp做头像透明度动画
        int offsetFrom = UIHelper.dp2px(150);
        int offsetTo = 0;
        int offsetDiff = offsetFrom - offsetTo;
        // With dp2px(150) equal to 450, an offset of -225 gives 0.5, showing the original avatar
        // half transparent over the blurred one; from -450 on, only the blurred one remains.
        float alphaPercent = 1 - Math.abs(verticalOffset) * 1f / offsetDiff;

        if (alphaPercent <= 0) {
            blurAvatar.setVisibility(View.VISIBLE);
            originalAvatar.setAlpha(0f);
            originalAvatar.setVisibility(View.GONE);
        } else if (alphaPercent >= 1) {
            originalAvatar.setVisibility(View.VISIBLE);
            originalAvatar.setAlpha(1);
            blurAvatar.setVisibility(View.GONE);
        } else {
            blurAvatar.setVisibility(View.VISIBLE);
            originalAvatar.setAlpha(alphaPercent);
            originalAvatar.setVisibility(View.VISIBLE);
        }
    }

    private void updateChatWrapperAlpha(int verticalOffset) {
        int offsetFrom = UIHelper.dp2px(150);
        int offsetTo = 0;
        int offsetDiff = offsetFrom - offsetTo;
        // Same ratio as the avatar fade, but it is passed to setAlpha without clamping.
        float alphaPercent = 1 - Math.abs(verticalOffset) * 1f / offsetDiff;
        startChatWrapper.setAlpha(alphaPercent);
    }

    private void updateInfosTranslation(int verticalOffset) {
        // The 375 threshold is in raw pixels, and 375 × 0.3 = 112.5, so the fixed value below
        // meets the linear branch at that point.
        if (Math.abs(verticalOffset) <= 0) {
            infosLayout.setTranslationY(0);
        } else if (Math.abs(verticalOffset) >= 375) {
            if (hasVisibleChatEntries()) {
                infosLayout.setTranslationY(112.50001f);
            } else {
                infosLayout.setTranslationY(0);
            }
        } else {
            // Offsets are negative, so this moves the block down; for example, -200 with chat
            // entries visible gives 60 px.
            infosLayout.setTranslationY(-verticalOffset * getTranslationFactor());
        }
    }

    private float getTranslationFactor() {
        float translationFactor = 0f;
        // Visibility is read only on the first call, so later button changes don't alter the
        // factor, while the ≥375 branch above checks it live each time.
        if (chatButtonsVisible == null) {
            chatButtonsVisible = hasVisibleChatEntries();
        }
        if (chatButtonsVisible) {
            translationFactor = .3f;
        }
        return translationFactor;
    }

    private boolean hasVisibleChatEntries() {
        return hasVisibleChatButtons() || isDemissionButtonVisible();
    }

    private boolean hasVisibleChatButtons() {
        // The four chat buttons count only when their wrapper is visible; the demission button is
        // checked separately.
        if (normalChatWrapper.getVisibility() != View.VISIBLE) {
            return false;
        }
        return normalChatButton.getVisibility() == View.VISIBLE
                || secretChatButton.getVisibility() == View.VISIBLE
                || phoneCallButton.getVisibility() == View.VISIBLE
                || videoChatButton.getVisibility() == View.VISIBLE;
    }

    private boolean isDemissionButtonVisible() {
        return demissionChatButton.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Accepts any vertical nested scroll without consulting super.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;// 垂直方向的滚动
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        handleNestedScrollAccepted(coordinatorLayout, (AppBarLayout) child, directTargetChild, target, axes, type);
    }

    public void handleNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Marks that a drag began, which lets resetStretch pick the animated spring-back.
        scrollAccepted = true;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed, int type) {

        // While stretched, clear the flag so only an offset change after this point cancels a
        // spring animation.
        if (overscrollDistance > 0) {
            offsetChanged = false;// 拉伸中，重置偏移变化标记
        }

        // Stretching is skipped during a spring-back. Otherwise the condition holds when pulling
        // down with the bar at full height, or pushing up while it is still taller than
        // headerHeight.
        if (!springing) {
            //如果header位置顶到ActionBar 并且在向下检测
            //如果header的位置已经开始拉伸（除去初次拉伸）
            boolean stretchingCondition = (dy < 0 && appBarLayout.getBottom() >= headerHeight) || (dy > 0 && appBarLayout.getBottom() > headerHeight);
            // A fling coming down onto an unstretched header doesn't start a stretch. An upward dy
            // larger than the stretch is cut to it: overscroll 30 and dy 50 give a dy of 30.
            if (type == ViewCompat.TYPE_NON_TOUCH && overscrollDistance == 0 && dy < 0) {
                stretchingCondition = false;
            } else if (overscrollDistance > 0 && overscrollDistance - dy < 0 && stretchingCondition) {
                dy = (int) overscrollDistance;
            }
            if (stretchingCondition) {
                // 向下拉时限制单次滑动距离，做出拉力的效果。
                if (dy < 0) {
                    // Caps each pull event at 100 px.
                    dy = Math.max(dy, -100);
                }
                stretchHeader(appBarLayout, target, dy);
                // Reporting the whole dy as consumed keeps the scrolling child and super from
                // acting on this event.
                consumed[1] = dy;
                return;
            }
        }
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        resetStretch(abl);
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return handleNestedFling(coordinatorLayout, (AppBarLayout) child, target, velocityX, velocityY, consumed);
    }

    public boolean handleNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        boolean handled = super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        return handled;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
        return handleNestedPreFling(coordinatorLayout, (AppBarLayout) child, target, velocityX, velocityY);
    }

    public boolean handleNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
        // A positive velocityY is an upward fling; clearing scrollAccepted makes resetStretch snap
        // back instead of animating.
        if (velocityY > 100) {
            // 快速甩动时，松手后不做回弹动画
            scrollAccepted = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    /**
     * dy 未被消费的滑动距离，向下移动为负数，向上移动为正数
     */
    private void stretchHeader(AppBarLayout abl, View target, int dy) {

        // The cast truncates toward zero, so at a large stretch a small drag adds nothing: a dy of
        // -1 with factor 0.5 gives 0.
        int decelerateDy = (int) (dy * getDampingFactor());

        overscrollDistance -= decelerateDy;
        // The scale follows from this value: 600 gives 1.2, and the 6000 cap limits it to 3.
        overscrollDistance = Math.min(overscrollDistance, 6000f);

        // avatarScale >= 1, this formula is for quick drag, but slowly extend.
        avatarScale = Math.max(1f, overscrollDistance / 3000 + 1);//控制放大图片
        avatarWrapper.setScaleX(avatarScale);
        avatarWrapper.setScaleY(avatarScale);


        // headerHeight / 2 is integer division; at scale 1.2 the bottom grows by a tenth of
        // headerHeight, and the info block moves by the same amount so it stays below the avatar.
        bottomOffset = headerHeight + (int) (headerHeight / 2 * (avatarScale - 1));
        abl.setBottom(bottomOffset);

        infosTranslation = (headerHeight) / 2f * (avatarScale - 1);
        infosLayout.setTranslationY(infosTranslation);

        // Keeps the scrolling child pinned at its top while the header absorbs the drag.
        target.setScrollY(0);

    }

    private float getDampingFactor() {
        // 0.999 raised to the stretch gives 1 at 0, about 0.5 near 693 and about 0.1 near 2300;
        // results at or under 0.1 get 0.1 added, so the factor stays above 0.1.
        float dampingFactor = (float) Math.pow(0.999, overscrollDistance);
        return dampingFactor <= 0.1f ? dampingFactor + 0.1f : dampingFactor;
    }

    private void resetStretch(AppBarLayout abl) {
        // Reached from onStopNestedScroll; a stop that arrives during the spring-back is ignored.
        if (springing) {
            return;// 回弹动画过程中，锁定事件。
        }
        if (overscrollDistance > 0) {
            springing = true;
            // Cleared at once so pre-scroll events see an unstretched header even while the
            // animation runs.
            overscrollDistance = 0;

            if (scrollAccepted) {
                //弹簧效果的动画
                ValueAnimator animScaleX = ValueAnimator.ofFloat(avatarScale, 1f).setDuration(200);
                animScaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Set by the offset listener; cancel also runs onAnimationEnd, which
                        // clears springing.
                        if (offsetChanged) {
                            animation.cancel();// 一旦有头部滑动的视图变化，立即取消回弹动画，避免有抖动。
                            avatarWrapper.setScaleX(1f);
                            avatarWrapper.setScaleY(1f);
                            return;
                        }

                        float scalePercent = animation.getAnimatedFraction();
                        float value = (Float) animation.getAnimatedValue();


                        // Each frame moves the bottom by a fraction of the gap that remains, so
                        // 1100 toward 1000 at fraction 0.5 gives 1050; at fraction 1 it lands on
                        // the target, and the info translation reaches 0 the same way.
                        bottomOffset = (int) (bottomOffset - (bottomOffset - getTargetBottom()) * scalePercent);
                        infosTranslation = infosTranslation - (infosTranslation) * scalePercent;

                        applyStretchState(abl, bottomOffset, value, infosTranslation);
                    }
                });
                animScaleX.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        springing = false; // 动画完成，解锁事件。
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animScaleX.start();

            } else {
                // Without an accepted drag, for example after a fast fling, the stretch is dropped
                // in one step.
                springing = false;
                applyStretchState(abl, getTargetBottom(), 1f, 0f);
            }
        }
    }

    private int getTargetBottom() {
        // Uses the last offset the listener saw, so a fully expanded bar returns headerHeight.
        return headerHeight + verticalOffset;

    }

    private void applyStretchState(AppBarLayout abl, int targetBottom, float scale, float infosTranslation) {
        avatarWrapper.setScaleX(scale);
        avatarWrapper.setScaleY(scale);
        abl.setBottom(targetBottom);
        infosLayout.setTranslationY(infosTranslation);
    }
}
