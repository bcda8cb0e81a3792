/*
 * Shows the device's media in a staggered grid where the user picks items, switches folders
 * through a popup list anchored on an externally supplied button, and taps an item to open a
 * full-screen pager. onCreate reads the options from the arguments, builds the grid adapter and
 * starts an asynchronous media-store load. That load's result refills the directories list, which
 * both adapters are given. onCreateView wires up the grid, the tap and camera handlers, and a
 * scroll listener that pauses image requests during fast scrolling. The fragment calls
 * PhotoPickerActivity for the overflow check, the send button, the camera and the pager.
 */
package com.ss.android.lark.widget.photo_picker.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.jaeger.library.StatusBarUtil;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.permission.PermissionsUtils;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.AppPermission;
import com.ss.android.lark.widget.photo_picker.PhotoPickerActivity;
import com.ss.android.lark.widget.photo_picker.adapter.PhotoGridAdapter;
import com.ss.android.lark.widget.photo_picker.adapter.PopupDirectoryListAdapter;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoDirectory;
import com.ss.android.lark.widget.photo_picker.event.OnItemCheckListener;
import com.ss.android.lark.widget.photo_picker.event.OnPhotoClickListener;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;
import com.ss.android.lark.widget.photo_picker.utils.AndroidLifecycleUtils;
import com.ss.android.lark.widget.photo_picker.utils.MediaStoreHelper;
import com.ss.android.lark.widgets.R;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerFragment extends Fragment {

    /**
     * These are the argument keys: newInstance writes them and onCreate reads them.
     * PREVIEW_ENABLED is written as a literal in both places.
     */
    private static final String EXTRA_CAMERA = "camera";
    private static final String EXTRA_GIF = "gif";
    private static final String EXTRA_VIDEO = "video";
    private static final String EXTRA_ORIGIN = "origin";
    private static final String EXTRA_COUNT = "typeCount";
    private static final String EXTRA_COLUMN = "column";
    private static final String EXTRA_ENSURE_SELECTION = "ensureSelection";

    /**
     * This is the most directory rows the popup shows at once; adjustHeight caps the popup's
     * height at this many rows. It is a public, mutable static, so changing it affects every
     * instance.
     */
    public static int COUNT_MAX = 4;
    /**
     * A vertical scroll of more than this many pixels in one callback cancels pending image loads.
     */
    private int SCROLL_THRESHOLD = 30;
    private PhotoGridAdapter photoGridAdapter;
    private PopupDirectoryListAdapter listAdapter;
    private IRequestCreator mRequestCreator;
    private List<PhotoDirectory> directories;
    private ArrayList<Photo> originalPhotos;
    private Button mBtnSwitch;
    int column;
    private boolean mEnsureSelection = true;
    private OnItemCheckListener mOnItemCheckListener;
    private ListPopupWindow listPopupWindow;

    /**
     * Packs the options into the arguments bundle so they survive fragment re-creation. The
     * original photos list is stored as a Serializable and handed to the grid adapter in onCreate.
     */
    public static PhotoPickerFragment newInstance(boolean showCamera,
                                                  boolean showGif,
                                                  boolean showVideo,
                                                  boolean directPreviewEnabled,
                                                  int column,
                                                  int photoTypeCount,
                                                  boolean ensureSelection,
                                                  ArrayList<Photo> originalPhotos) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_CAMERA, showCamera);
        args.putBoolean(EXTRA_GIF, showGif);
        args.putBoolean(EXTRA_VIDEO, showVideo);
        args.putBoolean(EXTRA_ENSURE_SELECTION, ensureSelection);
        args.putBoolean("PREVIEW_ENABLED", directPreviewEnabled);
        args.putInt(EXTRA_COLUMN, column);
        args.putInt(EXTRA_COUNT, photoTypeCount);
        args.putSerializable(EXTRA_ORIGIN, originalPhotos);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Precondition: the host context must be PhotoPickerActivity. The cast here is unchecked,
     * unlike in getPhotoPickerActivity, which returns null for other hosts.
     */
    private boolean isOverFlow() {
        return ((PhotoPickerActivity) getContext()).isOverFlow();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so onCreate, and with it the
        // media load, runs once per fragment rather than once per rotation.
        setRetainInstance(true);
        mRequestCreator = ImageLoader.createRequestCreator(this);
        directories = new ArrayList<>();
        originalPhotos = (ArrayList<Photo>) getArguments().getSerializable(EXTRA_ORIGIN);
        mEnsureSelection = getArguments().getBoolean(EXTRA_ENSURE_SELECTION);
        // Defaults to 3 only when the key is absent. The same value sets both the adapter's column
        // count and the grid's span count.
        column = getArguments().getInt(EXTRA_COLUMN, 3);
        final boolean showCamera = getArguments().getBoolean(EXTRA_CAMERA, true);
        boolean previewEnable = getArguments().getBoolean("PREVIEW_ENABLED", true);
        // The directories list passed here is the same list that the load callback later clears
        // and refills before notifying the adapters.
        photoGridAdapter = new PhotoGridAdapter(CommonConstants.getAppContext(), mRequestCreator,
                directories, originalPhotos, column, mEnsureSelection);
        // A listener set before onCreate is applied here. A listener set later through
        // setOnItemCheckListener only updates the field and is not passed to the adapter.
        if (mOnItemCheckListener != null) {
            photoGridAdapter.setItemCheckListener(mOnItemCheckListener);
        }

        photoGridAdapter.setSelectCallback(new PhotoGridAdapter.OnSelectCallback() {
            @Override
            public boolean shouldMask(Photo photo) {
                // shouldMask returns true for every item while the activity reports overflow.
                // Otherwise it returns true for a video once anything is selected, and for an
                // image once the selection contains a video.
                if (isOverFlow()) return true;

                if (photo.isVideo()) {
                    return photoGridAdapter.getSelectedCount() > 0;
                } else {
                    return photoGridAdapter.containsVideo();
                }
            }
        });

        photoGridAdapter.setShowCamera(showCamera);
        photoGridAdapter.setDirectPreview(previewEnable);
        Bundle mediaStoreArgs = new Bundle();
        boolean showGif = getArguments().getBoolean(EXTRA_GIF);
        boolean showVideo = getArguments().getBoolean(EXTRA_VIDEO);
        mediaStoreArgs.putBoolean("SHOW_GIF", showGif);
        mediaStoreArgs.putBoolean("SHOW_VIDEO", showVideo);
        MediaStoreHelper.loadPhotoDirectories(getActivity(), mediaStoreArgs,
                new MediaStoreHelper.PhotosResultCallback() {
                    @Override
                    public void onPhotosLoaded(List<PhotoDirectory> dirs) {
                        // The load can finish after onDestroy has nulled directories; this check
                        // drops such late results.
                        if (directories == null) return;
                        directories.clear();
                        directories.addAll(dirs);
                        photoGridAdapter.notifyDataSetChanged();
                        // listAdapter is created in onCreateView, so this line relies on the
                        // result arriving after the view exists.
                        listAdapter.notifyDataSetChanged();
                        adjustHeight();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.__picker_fragment_photo_picker, container, false);
        listAdapter = new PopupDirectoryListAdapter(mRequestCreator, directories);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL);

        // Lets the layout manager move items between spans to close the gaps left by items of
        // different heights.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(photoGridAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        initDirSwitch();

        photoGridAdapter.setPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View view, int position, boolean showCamera) {
                // When the camera tile is shown, it takes grid position 0, so grid position 1 is
                // photo 0. The camera offset is removed before indexing the current folder's
                // photos.
                final int index = showCamera ? position - 1 : position;
                List<Photo> photos = photoGridAdapter.getCurrentPhotos();

                gotoPreviewPhoto(photos, index, view);

                if (getPhotoPickerActivity() != null) {
                    getPhotoPickerActivity().updateSendButton(photoGridAdapter.getSelectedCount(), true);
                }
            }
        });

        photoGridAdapter.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only when the permission check reports true.
                AppPermission.checkCameraPermission(getActivity(), new AppPermission.PermissionResult() {
                    @Override
                    public void permissionGranted(boolean permission) {
                        if (permission) {
                            openCamera();
                        }
                    }
                });
            }
        });

        final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling more than 30 px in one callback cancels queued loads. Slower scrolling
                // or coming to rest resumes them, unless the fragment is destroyed.
                if (Math.abs(dy) > SCROLL_THRESHOLD) {
                    mRequestCreator.cancel();
                } else {
                    resumeRequestsIfNotDestroyed();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeRequestsIfNotDestroyed();
                }
            }
        };

        recyclerView.addOnScrollListener(onScrollListener);
        StatusBarUtil.b(getActivity(), 178, recyclerView);
        return rootView;
    }

    /**
     * Needs both the button from setSwitchBtn and an attached activity. It runs from setSwitchBtn
     * and again from onCreateView, so whichever runs second completes the wiring, and every call
     * that gets past the check builds a new popup.
     */
    private void initDirSwitch() {
        if (mBtnSwitch == null || getActivity() == null) {
            return;
        }

        mBtnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles the popup. The height is recomputed just before showing,
                // because the folder count may have changed since the last load.
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else if (!getActivity().isFinishing()) {
                    adjustHeight();
                    listPopupWindow.show();
                }
            }
        });

        listPopupWindow = new ListPopupWindow(getActivity());
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setAnchorView(mBtnSwitch);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setModal(true);
        listPopupWindow.setDropDownGravity(Gravity.TOP | Gravity.RIGHT);

        listPopupWindow.setHorizontalOffset(-DeviceUtils.getScreenWidth(CommonConstants.getAppContext()));

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listPopupWindow.dismiss();
                // Row i indexes directories directly, so the popup rows and the adapter's current
                // folder index follow the order of the loaded list.
                PhotoDirectory directory = directories.get(i);
                mBtnSwitch.setText(directory.getName());
                photoGridAdapter.setCurrentIndex(i);
                photoGridAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Does nothing when detached or when the host is a different activity.
     */
    private void openCamera() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (activity instanceof PhotoPickerActivity) {
            ((PhotoPickerActivity) activity).takeOnlyPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked, so camera and storage permissions are both
        // verified again before the camera opens, for request codes 1 and 3 alike.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                case 3:
                    if (PermissionsUtils.hasCameraPermission(getContext())
                            && PermissionsUtils.hasStoragePermission(getContext())) {
                        openCamera();
                    }
                    break;
            }
        }
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public void adjustHeight() {
        if (listAdapter == null) {
            return;
        }

        int count = listAdapter.getCount();
        // The height is the row count times the row dimension, capped at COUNT_MAX rows. With the
        // default cap, 7 folders give 4 rows, 2 folders give 2 rows, and no folders give a height
        // of 0.
        count = count < COUNT_MAX ? count : COUNT_MAX;
        if (listPopupWindow != null) {
            listPopupWindow.setHeight(count * getResources()
                    .getDimensionPixelOffset(R.dimen.__picker_item_directory_height));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears each folder's photo and path lists, then drops the shared list. The resulting
        // null is what the load callback checks to ignore late results.
        if (directories == null) return;
        for (PhotoDirectory directory : directories) {
            directory.getPhotoPaths().clear();
            directory.getPhotos().clear();
            directory.setPhotos(null);
        }
        directories.clear();
        directories = null;
    }

    private void resumeRequestsIfNotDestroyed() {
        // Skips preloading once the fragment's lifecycle has been destroyed.
        if (!AndroidLifecycleUtils.isNotDestroyed(this)) return;
        mRequestCreator.preload();
    }

    /**
     * Computes the starting rectangle for the pager's opening animation. The rectangle has the
     * aspect ratio of the screen minus 64 dp, shares one dimension with the tapped cell, and
     * extends past the cell in the other dimension, centred on it.
     */
    public void gotoPreviewPhoto(List<Photo> photos, int index, View view) {
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        float viewRatio = (float) viewWidth / (float) viewHeight;

        int[] deviceSizeArray = new int[]{
                DeviceUtils.getScreenWidth(getContext()),
                DeviceUtils.getScreenHeight(getContext()) - UIUtils.dp2px(getContext(), 64)};
        float deviceRatio = (float) deviceSizeArray[0] / (float) deviceSizeArray[1];

        int startWidth;
        int startHeight;
        int[] startLocation = new int[2];
        // For example, a 300x200 cell (ratio 1.5) in a 1080x1800 area (ratio 0.6) is wider than
        // the screen ratio. Its width stays 300, its height becomes 300 / 0.6 = 500, and its top
        // moves up by 100 - 250 = 150 so it stays centred.
        if (viewRatio > deviceRatio) {
            startWidth = viewWidth;
            startHeight = (int) (startWidth / deviceRatio);
            startLocation[0] = location[0];
            startLocation[1] = location[1] + viewHeight / 2 - startHeight / 2;
        } else {
            startHeight = viewHeight;
            startWidth = (int) (startHeight * deviceRatio);
            startLocation[1] = location[1];
            startLocation[0] = location[0] + viewWidth / 2 - startWidth / 2;
        }

        ImagePagerFragment fragment = ImagePagerFragment.newInstance(
                photos, index,
                startLocation, startWidth, startHeight);

        // The pager is shown only when the host is PhotoPickerActivity; otherwise the newly built
        // fragment is discarded.
        if (getPhotoPickerActivity() != null) {
            getPhotoPickerActivity().addImagePagerFragment(fragment);
        }
    }

    public boolean isSelected(Photo photo) {
        return photoGridAdapter.getSelectedPhotos().contains(photo);
    }

    public void handleCheckedChanged(int position, Photo photo) {
        photoGridAdapter.onItemChecked(position, photo);
    }

    /**
     * The button can arrive before or after the view is created; initDirSwitch completes the
     * wiring once both the button and an activity are present.
     */
    public void setSwitchBtn(Button btn) {
        this.mBtnSwitch = btn;
        initDirSwitch();
    }

    private PhotoPickerActivity getPhotoPickerActivity() {
        if (getActivity() != null && getActivity() instanceof PhotoPickerActivity) {
            return ((PhotoPickerActivity) getActivity());
        } else {
            return null;
        }
    }

    public void setOnItemCheckListener(OnItemCheckListener checkListener) {
        this.mOnItemCheckListener = checkListener;
    }
}
