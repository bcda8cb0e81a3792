/*
 * Supplies the base preview view with its layout, a view holder wired to views looked up by id in
 * the activity, and a pager adapter over every media in the init data. The holder and the adapter
 * are each built on the first request and cached in a field, so later calls return the same
 * objects and a second createAdapter call ignores its argument. Edit results that come back to the
 * activity are unpacked from the intent and passed to the delegate as an EditInfo.
 */
package com.ss.android.lark.mediapicker.preview;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.preview.base.BasePreviewView;
import com.ss.android.lark.mediapicker.preview.base.PreviewAdapter;
import com.ss.android.lark.mediapicker.preview.base.PreviewInitData;
import com.ss.android.lark.mediapicker.preview.base.PreviewViewHolder;

public class DefaultPreviewView extends BasePreviewView {

  private PreviewAdapter pagerAdapter;
  private PreviewViewHolder viewHolder;

  @Override
  protected int getLayoutId() {
    return R.layout.picker_activity_preview;
  }

  @Override
  @NonNull
  public PreviewViewHolder createViewHolder() {
    // Built once: the lookups need the layout to be in the activity already, and later calls reuse
    // the holder without searching the views again.
    if (viewHolder == null) {
      viewHolder =
          new PreviewViewHolder.PreviewViewHolderBuilder()
              .setContentView(activity.findViewById(R.id.btn_back))
              .setCheckBox(activity.findViewById(R.id.cb_select_media))
              .setViewPager(activity.findViewById(R.id.vp_media))
              .setBottomBar(activity.findViewById(R.id.btn_photo_edit))
              .setPreviewContainer(activity.findViewById(R.id.editor_container))
              .setTopBar(activity.findViewById(R.id.layout_media_send))
              .setTitleText(activity.findViewById(R.id.btn_media_send))
              .setSelectCheckBox(activity.findViewById(R.id.cb_original_photo))
              .setFooterView(activity.findViewById(R.id.origin_zone))
              .build();
    }
    return viewHolder;
  }

  @Override
  @NonNull
  protected PreviewAdapter createAdapter(PreviewInitData mediaList) {
    if (pagerAdapter == null) {
      // Only allMedias is used, and PreviewAdapter copies that list, so adding to or removing from
      // the init data's list later does not reach the pager.
      pagerAdapter = new PreviewAdapter(mediaList.allMedias, activity.getSupportFragmentManager());
    }
    return pagerAdapter;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    // Every result that carries an intent is read as an edit from the "result" extra, whatever the
    // requestCode or resultCode.
    if (data == null) {
      return;
    }
    EditInfo editInfo = data.getParcelableExtra("result");
    delegate.onEditFinished(editInfo);
  }

  @Override
  protected void onViewHolderReady(PreviewViewHolder viewHolder) {

  }
}
