/*
 * Feeds the preview ViewPager one fragment per media, choosing a video or image fragment by media
 * type, from its own copy of the list it was given. After an edit, updateEdit changes the matching
 * media's path and calls notifyDataSetChanged. The pager then asks getItemPosition about each page
 * it holds: pages that know their position get the current media pushed in and are kept, and the
 * rest are rebuilt.
 */
package com.ss.android.lark.mediapicker.preview.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends FragmentStatePagerAdapter {

  private final List<LocalMedia> medias;

  public PreviewAdapter(List<LocalMedia> medias, FragmentManager fragmentManager) {
    super(fragmentManager);
    // A new list, so adding to or removing from the caller's list later does not change the page
    // count.
    this.medias = new ArrayList<>(medias);
  }

  @Override
  public Fragment getItem(int position) {
    LocalMedia media = medias.get(position);
    if (media.isVideo()) {
      return VideoPreviewFragment.newInstance(media, position);
    } else {
      return ImagePreviewFragment.newInstance(media, position);
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
  }

  @Override
  public int getCount() {
    return medias.size();
  }

  /**
   * Returns the adapter's own list, not a copy.
   */
  public List<LocalMedia> getSelectMedias() {
    return medias;
  }

  //重要：更新图片
  public void updateEdit(EditInfo info) {
    for (LocalMedia media : medias) {
      // Matches by media id and stops at the first match; with no match only the refresh happens.
      if (info.mediaId == media.getId()) {
        media.setPath(info.path);
        break;
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // 有位置的页面原地更新媒体，其余页面重新创建
    if (object instanceof IUpdateableInVIewPager) {
      IUpdateableInVIewPager fragment = (IUpdateableInVIewPager) object;
      int index = fragment.getCurrentPosition();
      // A negative position, such as -2 from a fragment created without one, means the page cannot
      // be mapped and is rebuilt.
      if (index < 0) {
        return POSITION_NONE;
      } else {
        fragment.updateMedia(medias.get(index));
        return POSITION_UNCHANGED;
      }
    }
    return POSITION_NONE;
  }
}
