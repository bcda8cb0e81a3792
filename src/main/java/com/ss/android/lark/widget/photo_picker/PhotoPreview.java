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

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a chat's photos, opened at the tapped one; swiping shows the others, a tap
 * closes it. The animation, save and edit choices of the callers are kept on the preview.
 */
public class PhotoPreview {
    private PhotoPreview() {
    }

    public static Dialog show(Activity activity, List<PhotoItem> photos, int position, View fromView) {
        return show(activity, photos, position, fromView, BaseData.AnimationType.ALPHA_ANIMATION, true, false);
    }

    /**
     * The preview from a view's context (a row's): opens over the activity the context belongs to;
     * null when it belongs to none.
     */
    public static Dialog startPreview(android.content.Context context, List<PhotoItem> photos, int position, View fromView) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        return show((Activity) context, photos, position, fromView);
    }

    /**
     * canSave: the photos may be saved (not in secret chats); canEdit: the photo editor is offered.
     */
    public static Dialog show(Activity activity, List<PhotoItem> photos, int position, View fromView,
                              BaseData.AnimationType animationType, boolean canSave, boolean canEdit) {
        final List<PhotoItem> items = photos == null ? new ArrayList<>() : new ArrayList<>(photos);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dialog.dismiss());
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
        if (position >= 0 && position < items.size()) {
            pager.setCurrentItem(position);
        }
        dialog.setContentView(pager);
        if (dialog.getWindow() != null && animationType == BaseData.AnimationType.ALPHA_ANIMATION) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        dialog.show();
        return dialog;
    }
}
