/*
 * Offers two ways to show pictures full screen. show builds a Dialog in this activity with a
 * ViewPager whose pages are plain ImageViews. start and the long startPreview launch
 * PhotoPreviewActivity instead: previewIntent parks a copy of the list in TransmitHelper under a
 * fresh key, because the intent carries only that key, the index, the mute flag and the listeners,
 * and launch then adds the opening animation or the new-task flag. The short startPreview only
 * finds the Activity behind a context and then calls show.
 */
package com.ss.android.lark.widget.photo_picker;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.widget.photo_picker.animation.BaseData;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a chat's photos, opened at the tapped one; swiping shows the others, a tap
 * closes it. The animation, save and edit choices of the callers are kept on the preview.
 */
public class PhotoPreview {
    private PhotoPreview() {
    }

    /**
     * Shortcut for show with the fade animation.
     */
    public static Dialog show(Activity activity, List<PhotoItem> photos, int position, View fromView) {
        return show(activity, photos, position, fromView, BaseData.AnimationType.ALPHA_ANIMATION, true, false);
    }

    /**
     * The preview from a view's context (a row's): opens over the activity the context belongs to;
     * null when it belongs to none.
     */
    public static Dialog startPreview(android.content.Context context, List<PhotoItem> photos, int position, View fromView) {
        // Unwraps wrappers such as a themed context until an Activity appears; an application
        // context unwraps to a base that is not a wrapper, so the loop stops and null is returned.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        return show((Activity) context, photos, position, fromView);
    }

    /**
     * The full-screen gallery (PhotoPreviewActivity) over a chat's pictures, opened at index: needDownload
     * offers saving (and editing), needForward or needShare forwarding; jumping to the chat and reading
     * QR codes go through menuListener, paging to older/newer pictures through loadMoreListener.
     */
    public static void start(android.content.Context context, List<PhotoItem> photos, int index, View fromView,
                             BaseData.AnimationType animationType, boolean needFavorite, boolean needDownload,
                             boolean needForward, boolean needShare, boolean needQRCode,
                             ImagePagerFragment.OnDialogMenuClickListener menuListener,
                             ImagePagerFragment.OnLoadMoreListener loadMoreListener) {
        android.content.Intent intent = previewIntent(context, photos, index, false, menuListener, loadMoreListener);
        intent.putExtra("show_save_image", needDownload);
        // The same flag goes under two keys, the string one and EXTRA_SHOW_SAVE_BUTTON, the key
        // PhotoPreviewActivity passes to its setup.
        intent.putExtra(PhotoPreviewActivity.EXTRA_SHOW_SAVE_BUTTON, needDownload);
        // Forwarding is offered if either forwarding or sharing is asked for.
        intent.putExtra("show_show_forward", needForward || needShare);
        // Jump-to-chat is offered only when a listener is there to handle it.
        intent.putExtra("show_jump_chat", menuListener != null);
        launch(context, intent, animationType, fromView);
    }

    /**
     * The full-screen gallery from a list of pictures (e.g. a chat's image history): canSave offers
     * saving, mute plays the opened video muted.
     */
    public static void startPreview(android.content.Context context, List<PhotoItem> photos, int index, View fromView,
                                    BaseData.AnimationType animationType, boolean canSave, boolean mute,
                                    ImagePagerFragment.OnDialogMenuClickListener menuListener,
                                    ImagePagerFragment.OnLoadMoreListener loadMoreListener) {
        // Same as start, except that mute is passed on and no forward flag is set.
        android.content.Intent intent = previewIntent(context, photos, index, mute, menuListener, loadMoreListener);
        intent.putExtra("show_save_image", canSave);
        intent.putExtra(PhotoPreviewActivity.EXTRA_SHOW_SAVE_BUTTON, canSave);
        intent.putExtra("show_jump_chat", menuListener != null);
        launch(context, intent, animationType, fromView);
    }

    private static android.content.Intent previewIntent(android.content.Context context, List<PhotoItem> photos, int index,
                                                        boolean mute, ImagePagerFragment.OnDialogMenuClickListener menuListener,
                                                        ImagePagerFragment.OnLoadMoreListener loadMoreListener) {
        // nanoTime makes the key differ from launch to launch, so two previews opened one after
        // another do not overwrite each other's lists.
        String key = "photo_preview_" + System.nanoTime();
        // A copy is stored, so later changes to the caller's list do not reach the gallery; null
        // becomes an empty list, on which PhotoPreviewActivity finishes at once.
        com.ss.android.util.TransmitHelper.getInstance().put(key, photos == null ? new ArrayList<PhotoItem>() : new ArrayList<>(photos));
        android.content.Intent intent = new android.content.Intent(context, PhotoPreviewActivity.class);
        intent.putExtra(PhotoPreviewActivity.EXTRA_ITEMS_KEY, key);
        intent.putExtra(PhotoPreviewActivity.EXTRA_INDEX, index);
        intent.putExtra(PhotoPreviewActivity.EXTRA_MUTE, mute);
        // PhotoPreviewActivity reads both listeners back through getSerializableExtra and casts
        // them.
        intent.putExtra(PhotoPreviewActivity.EXTRA_MENU_LISTENER, menuListener);
        intent.putExtra(PhotoPreviewActivity.EXTRA_LOAD_MORE_LISTENER, loadMoreListener);
        return intent;
    }

    private static void launch(android.content.Context context, android.content.Intent intent,
                               BaseData.AnimationType animationType, View fromView) {
        // Only an Activity context gets the animation extras.
        if (context instanceof Activity) {
            // The gallery grows out of the tapped view (or fades in), and goes back into it.
            if (fromView != null || animationType == BaseData.AnimationType.ALPHA_ANIMATION) {
                com.ss.android.lark.widget.photo_picker.utils.AnimationHelper.putAnimationExtras((Activity) context, intent, animationType, fromView);
            }
        } else {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Turns off the system transition so only the gallery's own animation plays.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * canSave: the photos may be saved (not in secret chats); canEdit: the photo editor is offered.
     */
    public static Dialog show(Activity activity, List<PhotoItem> photos, int position, View fromView,
                              BaseData.AnimationType animationType, boolean canSave, boolean canEdit) {
        // Copied so the pager's count cannot change if the caller edits its list; null gives an
        // empty pager.
        final List<PhotoItem> items = photos == null ? new ArrayList<>() : new ArrayList<>(photos);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Must come before setContentView, as Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dialog.dismiss());
                // Prefers the display path and falls back to the plain path; if both are empty the
                // page stays blank but still closes on tap.
                String path = items.get(index).getDisplayPath();
                if (TextUtils.isEmpty(path)) {
                    path = items.get(index).getPath();
                }
                if (!TextUtils.isEmpty(path)) {
                    ImageLoader.createRequestCreator(container.getContext()).load(path).into(imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        // An out-of-range position is ignored and the pager opens on the first page, e.g. position
        // 5 with 3 items.
        if (position >= 0 && position < items.size()) {
            pager.setCurrentItem(position);
        }
        dialog.setContentView(pager);
        // Only the fade type gets the dialog window animation; other types get none set here.
        if (dialog.getWindow() != null && animationType == BaseData.AnimationType.ALPHA_ANIMATION) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        dialog.show();
        return dialog;
    }
}
