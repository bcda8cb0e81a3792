/*
 * Wraps a single image view that is 129 dp wide, fills the parent's height, and has a light grey
 * background and centre-crop scaling. PhotoHolder is a RecyclerView view holder whose image,
 * checkbox and bean fields are set after construction by whoever creates and binds it.
 */
package com.bytedance.ee.larkbrand.nativeMoudule.rich.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.ee.larkbrand.nativeMoudule.rich.bean.PhotoBean;
import com.bytedance.ee.larkbrand.nativeMoudule.rich.util.LayoutUtil;

public class PhotoItem extends RelativeLayout {
    private ImageView photoImage;

    public PhotoItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        photoImage = new ImageView(getContext());
        // The 129 dp width is converted to pixels for the current display, and the height follows
        // this layout's own height.
        LayoutParams lp = new LayoutParams(LayoutUtil.dpToPx(getContext(), 129f), ViewGroup.LayoutParams.MATCH_PARENT);
        photoImage.setBackgroundColor(0xFFf0f0f0);
        photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoImage.setAdjustViewBounds(true);
        addView(photoImage, lp);
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public PhotoHolder(View itemView) {
            super(itemView);
        }

        /**
         * The constructor leaves these null. PhotoListAdapter.createHolder fills image and
         * checkBox from the inflated row, and bindHolder sets bean.
         */
        public ImageView image;
        public CheckBox checkBox;
        public PhotoBean bean;
    }
}
