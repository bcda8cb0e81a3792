/*
 * Full-screen dimmed popup that lists media folders in a RecyclerView, animates the list in and
 * out, and refreshes per-folder selection counts. The constructor sizes the window and loads both
 * animations before initViews wires the adapter, so setFolders, setOnItemClickListener and
 * updateCheckedNums all forward to that adapter and rely on the constructor having run. Showing
 * clears the animating flag and plays the show animation. Dismissing sets the flag, so further
 * dismiss calls are ignored until the dismiss animation ends; then the base PopupWindow dismiss
 * runs, posted through a Handler on API 16 and below.
 */
package com.ss.android.lark.mediapicker.album.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.entity.LocalMediaFolder;
import com.ss.android.lark.mediapicker.utils.DeviceUtils;

import java.util.List;

public class FolderPopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private RecyclerView folderList;
    private PictureAlbumFolderAdapter adapter;

    private Animation showAnimation;
    private Animation dismissAnimation;
    private LinearLayout rootLayout;

    /**
     * Set while the dismiss animation runs so that re-entering dismiss returns early; cleared in
     * showAsDropDown and when that animation ends.
     */
    private boolean animating = false;


    public FolderPopWindow(Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.picker_album_folders, null);
        setContentView(contentView);

        // Starts as a full-screen window; on API 24 and above showAsDropDown later replaces the
        // height.
        setWidth(DeviceUtils.getScreenWidth(context));
        setHeight(DeviceUtils.getScreenHeight(context));
        setAnimationStyle(R.style.picker_WindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 点击外部关闭
        setBackgroundDrawable(new ColorDrawable(Color.argb(123, 0, 0, 0)));
        // Both animations are loaded once and reused for every show and dismiss.
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.picker_media_album_show);
        dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.picker_media_album_dismiss);
        initViews();
    }

    public void initViews() {
        rootLayout = (LinearLayout) contentView.findViewById(R.id.id_ll_root);
        adapter = new PictureAlbumFolderAdapter(context);
        folderList = (RecyclerView) contentView.findViewById(R.id.folder_list);
        // 列表高度为屏幕高度的一半
        ViewGroup.LayoutParams lp = folderList.getLayoutParams();
        // For example, a 1920 px screen gives 960; the cast drops any fraction, and the value is
        // written into the list's existing layout params.
        lp.height = (int) (DeviceUtils.getScreenHeight(context) * 0.5);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(adapter);
        // A tap on the root layout outside the list goes to onClick and dismisses the popup.
        rootLayout.setOnClickListener(this);
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        adapter.setFolders(folders);
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 and above the height is cut to the space below the anchor: screen height
            // in pixels minus the anchor's visible bottom, e.g. 1920 - 200 = 1720.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
            // Clearing the flag here means a dismiss left pending from an earlier showing cannot
            // block the next dismiss.
            animating = false;
            folderList.startAnimation(showAnimation);
        } catch (Exception e) {
            // Any failure while showing is printed and swallowed, so the popup may simply not
            // appear.
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(PictureAlbumFolderAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    @Override
    public void dismiss() {
        if (animating) {
            return;
        }
        // Because the flag is set first, the nested dismiss call below returns at once.
        animating = true;
        folderList.startAnimation(dismissAnimation);
        dismiss();
        // When the dismiss animation finishes, the flag is cleared and PopupWindow's own dismiss
        // is called directly, bypassing this override.
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    // API 16 及以下通过 Handler 延后关闭
                    dismissWindow();
                } else {
                    FolderPopWindow.super.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void dismissWindow() {
        // The Handler is bound to the calling thread's Looper, so the real dismiss runs after the
        // current animation callback returns.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FolderPopWindow.super.dismiss();
            }
        });
    }

    public void updateCheckedNums(List<LocalMedia> selectedMedia) {
        // 重新统计每个文件夹中已选中的数量
        try {
            // Works on the adapter's own list in place. All counts are zeroed, then each folder
            // counts its media whose path equals a selected item's path. For example, a folder
            // with paths a, b, c and selection a, c ends at 2. The list is then passed back so the
            // rows redraw.
            List<LocalMediaFolder> folders = adapter.getFolders();
            for (LocalMediaFolder folder : folders) {
                folder.setCheckedNum(0);
            }
            // With an empty selection every folder keeps a count of 0.
            if (selectedMedia.size() > 0) {
                for (LocalMediaFolder folder : folders) {
                    int num = 0;
                    List<LocalMedia> medias = folder.getLocalMedia();
                    for (LocalMedia media : medias) {
                        String mPath = media.getPath();
                        for (LocalMedia s : selectedMedia) {
                            if (mPath.equals(s.getPath())) {
                                num++;
                                folder.setCheckedNum(num);
                            }
                        }
                    }
                }
            }

            adapter.setFolders(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_ll_root) {
            dismiss();
        }
    }
}
