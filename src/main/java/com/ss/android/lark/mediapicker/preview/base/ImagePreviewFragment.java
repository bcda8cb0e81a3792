/*
 * Shows one image page of the preview pager by loading the media's file into a LargeImageView,
 * with a placeholder drawable and a broken-image drawable. newInstance stores the media and its
 * page position in the fragment arguments, onCreate reads them back, and onCreateView then loads
 * the image. Through IUpdateableInVIewPager the adapter reads that position and can push a
 * replaced media, which reloads the picture in the same view, for example after an edit changes
 * its path.
 */
package com.ss.android.lark.mediapicker.preview.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.widget.LargeImageView;

import java.io.File;

public class ImagePreviewFragment extends Fragment implements IUpdateableInVIewPager {

  /**
   * Argument keys shared by newInstance and onCreate.
   */
  public static final String POSITION = "position";
  public static final String MEDIA = "media";
  private LargeImageView largeImageView;
  private LocalMedia media;
  private int position;

  public static Fragment newInstance(LocalMedia media, int position) {
    Fragment fragment = new ImagePreviewFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(MEDIA, media);
    bundle.putSerializable(POSITION, position);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      media = (LocalMedia) bundle.getSerializable(MEDIA);
      // With no stored position this falls back to PagerAdapter.POSITION_NONE, which is -2, and
      // the adapter's getItemPosition treats any negative position as a page to rebuild.
      position = bundle.getInt(POSITION, PagerAdapter.POSITION_NONE);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.picker_preview_image, container, false);
    initViews(view);
    showMedia();
    return view;
  }

  private void showMedia() {
    // Loads from the media's current path, so calling it again after updateMedia shows the edited
    // file.
    largeImageView.loadImage(new File(media.getPath()), R.drawable.picker_media_black_48dp,
        R.drawable.picker_media_black_broken_48dp);
  }

  private void initViews(View view) {
    largeImageView = view.findViewById(R.id.large_iv);
  }

  @Override
  public int getCurrentPosition() {
    return position;
  }

  @Override
  public void updateMedia(LocalMedia media) {
    this.media = media;
    showMedia();
  }
}
