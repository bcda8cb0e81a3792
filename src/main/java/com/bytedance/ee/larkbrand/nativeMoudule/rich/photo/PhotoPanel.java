/*
 * Builds a panel with a fixed 58 dp tool column on the left, holding camera and picture buttons,
 * and adds a horizontal photo list to its right once media has loaded. init adds the buttons and
 * then requests read-storage permission. If permission is granted, a loader with an ImageLoader is
 * restarted and reports back through onData. onData converts the first folder's media into
 * PhotoBean items and only then builds the list, so a null or empty result, or a denied
 * permission, leaves only the buttons. Button and item actions reach the outside only through the
 * PhotoListener set by setListener; the adapter looks that listener up through getListener.
 */
package com.bytedance.ee.larkbrand.nativeMoudule.rich.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.ee.larkbrand.R;
import com.bytedance.ee.larkbrand.nativeMoudule.rich.bean.PhotoBean;
import com.bytedance.ee.larkbrand.nativeMoudule.rich.util.LayoutUtil;
import com.tt.miniapp.chooser.data.DataCallback;
import com.tt.miniapp.chooser.data.ImageLoader;
import com.tt.miniapphost.entity.Folder;
import com.tt.miniapphost.entity.Media;
import com.tt.miniapphost.permission.PermissionsManager;
import com.tt.miniapphost.permission.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

public class PhotoPanel extends RelativeLayout implements DataCallback {
    private RecyclerView recyclerView;
    private RelativeLayout toolBar;
    private PhotoListener listener;
    private static boolean loaded;
    /**
     * Beans from the most recent non-empty onData; the adapter is handed this same list instance.
     */
    private List<PhotoBean> photoBeans;

    public static interface PhotoListener {
        void onCameraClicked();

        void onPictureClicked();

        void onPhotoClicked(PhotoBean selectedPhoto);

        /**
         * Fires on both select and deselect of a checkbox, with the preview's drawing-cache bitmap
         * and the bean's path.
         */
        void onPhotoSelected(Bitmap photo, String path);
    }

    public PhotoPanel(Context context) {
        super(context);
        init();
    }

    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }

    private void addToolButtons() {
        toolBar = new RelativeLayout(getContext());
        toolBar.setBackgroundColor(getContext().getResources().getColor(R.color.lark_brand_photo_tool_view_bg));
        // The generated id gives showPhotos an anchor for its RIGHT_OF rule, which places the
        // photo list beside this column.
        toolBar.setId(View.generateViewId());
        LayoutParams lp = new LayoutParams(LayoutUtil.dpToPx(getContext(), 58f), ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView cameraBtn = new ImageView(getContext());
        cameraBtn.setBackground(getResources().getDrawable(R.drawable.lark_brand_camera_bottombar));
        cameraBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCameraClicked();
                }

            }
        });

        LayoutParams cl = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The camera button sits 44 dp below the top of the column, mirroring the picture button's
        // 44 dp bottom margin set further down.
        cl.setMargins(0, LayoutUtil.dpToPx(getContext(), 44f), 0, 0);
        cl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cl.addRule(ALIGN_PARENT_TOP);
        toolBar.addView(cameraBtn, cl);
        ImageView pictureBtn = new ImageView(getContext());
        pictureBtn.setBackground(getResources().getDrawable(R.drawable.lark_brand_picture_bottombar));
        pictureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClicked();
                }
            }
        });
        LayoutParams pl = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pl.setMargins(0, 0, 0, LayoutUtil.dpToPx(getContext(), 44f));
        toolBar.addView(pictureBtn, pl);
        addView(toolBar, lp);
    }

    public void init() {
        addToolButtons();
        // init is called from the constructor, so the permission request and loading start during
        // construction.
        getMediaData();
    }

    private void showPhotos(List<PhotoBean> media) {
        // Each call creates a fresh container, RecyclerView and adapter and adds them to this
        // panel.
        FrameLayout photosContainer = new FrameLayout(getContext());
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        frameParams.addRule(RelativeLayout.RIGHT_OF, toolBar.getId());
        addView(photosContainer, frameParams);
        recyclerView = new RecyclerView(getContext());
        PhotoPanel.PhotoLinearLayoutManager manager = new PhotoPanel.PhotoLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLayoutTransition(null);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFitsSystemWindows(true);
        // The adapter keeps this panel rather than the listener, so a listener set after the list
        // is built still receives taps.
        PhotoListAdapter adapter = new PhotoListAdapter(getContext(), this);
        adapter.setPhotos(media);
        recyclerView.setAdapter(adapter);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        photosContainer.addView(recyclerView, lp);
    }

    public PhotoListener getListener() {
        return listener;
    }

    @Override
    public void onData(ArrayList<Folder> res) {
        if (res == null) {
        } else {
            if (res.size() == 0){
            } else {
                // Only the first folder is used: with three folders in the result, only the media
                // of res.get(0) are shown.
                Folder folder = res.get(0);
                List<Media> medias = folder.getMedias();
                if (medias == null) {
                } else {
                    if (medias.size() == 0) {
                    } else {
                        photoBeans = new ArrayList<>();
                        for (Media media : medias) {
                            photoBeans.add(new PhotoBean(media));
                        }
                        showPhotos(photoBeans);
                    }
                }
            }
        }
    }

    public void getMediaData() {
        // The cast requires the panel to have been created with an Activity context; any other
        // context throws ClassCastException here.
        final Activity activity = (Activity) getContext();
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // restartLoader replaces any loader registered under id 100. The
                        // ImageLoader then delivers its folders to onData through the DataCallback
                        // interface this panel implements.
                        activity.getLoaderManager().restartLoader(100, null,
                                new ImageLoader(activity, PhotoPanel.this));
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
    }

    /**
     * Horizontal layout manager that catches IndexOutOfBoundsException during layout and any
     * exception during horizontal scrolling, printing the stack trace. A failed scroll returns 0,
     * meaning no distance was consumed, and predictive item animations are turned off.
     */
    public class PhotoLinearLayoutManager extends LinearLayoutManager {
        public PhotoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                return super.scrollHorizontallyBy(dx, recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }
}
