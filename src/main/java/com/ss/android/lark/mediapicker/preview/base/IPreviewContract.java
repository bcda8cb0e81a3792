/*
 * Declares the contract between the preview screen's view and its model. The view is set up with
 * init and is then driven through its show, update and set methods, while user actions flow back
 * through the Delegate passed to setDelegate. The model holds the full media list and the current
 * selection, addresses media by page position, and is filled through setInitData before the
 * position-based calls are made.
 */
package com.ss.android.lark.mediapicker.preview.base;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.callback.ErrorListener;
import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.entity.LocalMedia;

import java.util.List;

public interface IPreviewContract {

  interface IView {

    /**
     * Lets callers check whether the screen is already closing before they touch it.
     */
    boolean isFinished();

    /**
     * View 初始化
     */
    void init(FragmentActivity activity, MediaPickerConfig config);

    /**
     * 展示列表
     */
    void showMedias(List<LocalMedia> medias);

    /**
     * 更新当前选择
     */
    void updateSelected(List<LocalMedia> result);

    /**
     * 跳转到指定位置
     */
    void setCurrentItem(int current);

    /**
     * 是否展示loading
     */
    void setLoading(boolean loading);

    /**
     * 外部初始化数据
     */
    void showInitData(PreviewInitData initData);

    /**
     * Forwarded from the hosting activity so the view can pick up results from screens it started,
     * such as the image editor.
     */
    void onActivityResult(int requestCode, int resultCode, final Intent data);

    /**
     * Shows an edited media; EditInfo carries the media id and the new file path.
     */
    void applyEdit(EditInfo info);

    void setSendEnabled(boolean enabled);

    boolean isOriginal();

    void setOriginalChecked(boolean checked);

    void setDelegate(IView.Delegate delegate);

    /**
     * Implemented by the code that drives the view; each method is called on a user action or page
     * change.
     */
    interface Delegate {

      /**
       * May be null for a position outside the list, as PreviewModel.getMedia returns.
       */
      @Nullable
      LocalMedia getMedia(int position);

      void onPageSelected(int position);

      void onEditClick(int current);

      void onEditFinished(EditInfo info);

      void onOriginalChanged(boolean checked);

      /**
       * Lets the view ask whether the media at this page may be ticked before changing the
       * checkbox.
       */
      boolean canSelect(int position);
    }
  }

  /**
   * Position arguments index the full media list, not the selected list.
   */
  interface IModel {

    /**
     * 是否可以编辑
     */
    boolean canEdit(int position);

    /**
     * 是否是图片
     */
    boolean isImage(int position);

    /**
     * 选中导航 => 返回是否选中的标记，true 选中 false 取消
     */
    boolean toggleSelection(int position, ErrorListener listener);

    /**
     * 更新编辑图片
     */
    void applyEdit(EditInfo result);

    /**
     * 获取指定位置Media
     */
    LocalMedia getMedia(int position);

    /**
     * 设置初始数据
     */
    void setInitData(PreviewInitData initData);

    /**
     * 获取已选中的数据集
     */
    List<LocalMedia> getMedias();

    /**
     * 获取初始数据
     */
    PreviewInitData getInitData();

    /**
     * 判断指定位置媒体是否被选中
     */
    boolean isMediaSelected(int position);
  }
}
