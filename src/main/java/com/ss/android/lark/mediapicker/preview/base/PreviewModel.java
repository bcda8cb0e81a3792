/*
 * Holds the preview's state: the full media list, the selected subset, the picker config, the
 * start position and an init flag, all replaced together by setInitData and packed back up by
 * getInitData. Positions passed to the other methods index allMedias, while membership in the
 * selection is decided by media id, not by object identity. toggleSelection keeps the selection to
 * a single media type and under a count limit, and reports refusals through the ErrorListener with
 * codes -1 and -2.
 */
package com.ss.android.lark.mediapicker.preview.base;

import android.text.TextUtils;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.callback.ErrorListener;
import com.ss.android.lark.mediapicker.dependency.Log;
import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.entity.ErrorResult;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.utils.MediaMimeType;

import java.util.ArrayList;
import java.util.List;

public class PreviewModel implements IPreviewContract.IModel {

  private List<LocalMedia> allMedias = new ArrayList<>();
  private List<LocalMedia> selectedMedias = new ArrayList<>();
  private MediaPickerConfig config;
  private int position;
  private boolean initFlag;

  @Override
  public void setInitData(PreviewInitData initData) {
    // Contents are copied into the model's own lists, so the caller's lists can change afterwards
    // without affecting the selection.
    allMedias.clear();
    allMedias.addAll(initData.allMedias);
    selectedMedias.clear();
    selectedMedias.addAll(initData.selectedMedias);
    config = initData.config;
    position = initData.position;
    initFlag = initData.initFlag;
  }

  @Override
  public List<LocalMedia> getMedias() {
    return selectedMedias;
  }

  @Override
  public boolean toggleSelection(int position, ErrorListener listener) {
    LocalMedia local = allMedias.get(position);
    // The first selected item's MIME type stands for the whole selection; an empty selection has
    // no type yet and accepts anything.
    String selectedType =
        selectedMedias.size() > 0 ? selectedMedias.get(0).getMimeType() : "";
    // For example, with images selected, tapping a video reports error -1 and returns false
    // without changing the selection.
    if (!TextUtils.isEmpty(selectedType) && !MediaMimeType.isSameType(selectedType
        , local.getMimeType())) {
      listener.onError(new ErrorResult(-1, ""));
      return false;
    }

    final boolean contains = containsMedia(local);
    // The return value is the media's new state: true when it becomes selected, false when it is
    // deselected or refused.
    boolean preSelect = !contains;
    // 已达上限时不能再选中新的媒体
    if (exceedsLimit(selectedMedias, config) && !contains) {
      // With maxCount 9 and nine images selected, tapping a tenth reports -2 and returns false,
      // while tapping one of the nine still passes and deselects it.
      preSelect = false;
      listener.onError(new ErrorResult(-2, ""));
      return preSelect;
    }

    if (contains) {
      for (LocalMedia media : selectedMedias) {
        if (media.getId() == local.getId()) {
          // The break right after the removal ends the loop before the list's iterator sees the
          // change.
          selectedMedias.remove(local);
          break;
        }
      }
    } else {
      selectedMedias.add(local);
      // The number is the media's 1-based place in the selection, so the third media selected gets
      // 3.
      local.setNum(selectedMedias.size());
    }
    return preSelect;
  }

  private boolean exceedsLimit(List<LocalMedia> infos, MediaPickerConfig config) {
    // An empty selection never hits the limit.
    String type = infos.size() > 0 ? infos.get(0).getMimeType() : "";
    if (TextUtils.isEmpty(type)) {
      return false;
    }
    if (MediaMimeType.isVideo(type)) {
      return infos.size() >= config.minCount;
    } else {
      return infos.size() >= config.maxCount;
    }
  }

  @Override
  public PreviewInitData getInitData() {
    // Built on each call from the current fields, so it reflects toggles and edits made since
    // setInitData.
    return new PreviewInitData(allMedias, selectedMedias, position, config, initFlag);
  }

  @Override
  public boolean isMediaSelected(int position) {
    LocalMedia media = allMedias.get(position);
    return containsMedia(media);
  }

  @Override
  public boolean canEdit(int position) {
    LocalMedia media = allMedias.get(position);
    // 视频不可编辑
    return !MediaMimeType.isVideo(media.getMimeType())
        && config.showPreviewButton;
  }

  @Override
  public boolean isImage(int position) {
    LocalMedia media = allMedias.get(position);
    boolean isVideo = MediaMimeType.isVideo(media.getMimeType());
    boolean isGif = MediaMimeType.isGif(media.getMimeType());
    // GIFs and videos both count as not an image.
    return !isVideo && !isGif;
  }

  @Override
  public LocalMedia getMedia(int position) {
    // 越界时记录日志并返回 null
    if (position >= 0 && position < allMedias.size()) {
      return allMedias.get(position);
    } else {
      Log.e("Index Out Of Bounds, current: " + position + "  size: " + allMedias.size());
      return null;
    }
  }

  @Override
  public void applyEdit(EditInfo info) {
    // Both lists are searched because the selection can hold its own objects for the same id; each
    // loop updates only the first match.
    for (LocalMedia media : allMedias) {
      if (media.getId() == info.mediaId) {
        media.setPath(info.path);
        break;
      }
    }
    for (LocalMedia media : selectedMedias) {
      if (media.getId() == info.mediaId) {
        media.setPath(info.path);
        break;
      }
    }
  }

  private boolean containsMedia(LocalMedia media) {
    boolean contains = false;
    for (LocalMedia mine : selectedMedias) {
      // Compared by id, so a different object for the same media still counts as selected.
      if (mine.getId() == media.getId()) {
        contains = true;
        break;
      }
    }
    return contains;
  }
}
