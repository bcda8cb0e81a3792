/*
 * Shows a swipeable full-screen gallery of PhotoItems in a ViewPager backed by
 * GalleryPagerAdapter, and can animate in from a thumbnail's screen rectangle and back out to it.
 * onCreate turns the Photo list from the arguments into PhotoItems and keeps them in the paths
 * field. Page selection, the menus and paging all index into that list by the pager's current
 * position. A long press builds a bottom dialog of save, jump, forward and cancel items, then
 * resolves the image file on the IO thread to add QR-scan and edit items. Near either end of the
 * list, a host-supplied OnLoadMoreListener fetches more items on the IO thread, which are appended
 * or prepended. The view must exist before setPhotos, bindListener or getCurrentItem is called.
 */
package com.ss.android.lark.widget.photo_picker.gallery;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.service.entity.ImageHistoryResponse;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.DiskCacheStrategy;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.qrcode.util.QRCodeUtil;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.statistics.chathistory.ChatHistoryHitPoint;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.AppPermission;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.AnimationUtil;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.photo_picker.PhotoPickerActivity;
import com.ss.android.lark.widget.photo_picker.PhotoPreviewPickerActivity;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.utils.PhotoUtils;
import com.ss.android.lark.widget.photo_picker.utils.PreviewHelper;
import com.ss.android.lark.widgets.R;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment to display one or more images to a user
 */
public class ImagePagerFragment extends Fragment {

    public static final String TAG = "ImagePagerFragment";
    public static final long ANIM_DURATION = 200L;
    public static final String ARG_PATH = "PATHS";
    /**
     * Thumbnail keys are written only by the five-argument newInstance and hold the thumbnail's
     * screen position and size in pixels. onCreate reads them back, and missing keys default to 0.
     */
    public static final String ARG_THUMBNAIL_TOP = "THUMBNAIL_TOP";
    public static final String ARG_THUMBNAIL_LEFT = "THUMBNAIL_LEFT";
    public static final String ARG_THUMBNAIL_WIDTH = "THUMBNAIL_WIDTH";
    public static final String ARG_THUMBNAIL_HEIGHT = "THUMBNAIL_HEIGHT";
    /**
     * When false, runEnterAnimation is never scheduled and runExitAnimation runs its end action at
     * once.
     */
    public static final String ARG_HAS_ANIM = "HAS_ANIM";
    public static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";
    public static final String ARG_PHOTOS = "PHOTOS";
    public static final String ARG_CHAT_ID = "CHAT_ID";
    /**
     * 是否静音所有的播放的视频
     */
    public static final String ARG_IS_MUTE = "ARG_IS_MUTE";

    /**
     * Created in onCreate, so setShowJumpChatBtn, setOnItemClickListener and setPhotos may only be
     * called after that point.
     */
    private GalleryPagerAdapter mGalleryAdapter;
    private FlexibleViewPager mViewPager;
    private View mContainerLayout;

    /**
     * Kept beside the animated "saturation" property, which runs from 0 to 1 on entry and from 1
     * to 0 on exit.
     */
    private final ColorMatrix colorizerMatrix = new ColorMatrix();
    /**
     * Holds a screen coordinate until the first pre-draw, which subtracts the pager's screen
     * origin so translations are relative to the pager.
     */
    private int thumbnailTop = 0;
    private int thumbnailLeft = 0;
    private int thumbnailWidth = 0;
    private int thumbnailHeight = 0;
    /**
     * Loaded from the arguments, then reset on every page selection to whether the selected page
     * is the one first opened. The exit animation returns to the thumbnail only in that case.
     */
    private boolean hasAnim = false;

    private int currentItem = 0;
    /**
     * Mirrors the adapter's data and is indexed by pager position. Load-more appends to or
     * prepends to it, and setPhotos replaces its contents.
     */
    private ArrayList<PhotoItem> paths;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Holds the dialog built by the most recent long press. The delayed QR and edit updates read
     * and rewrite its items.
     */
    private MenuUtils.ListDialogController mDialogController;
    private OnDialogMenuClickListener mOnDialogMenuClickListener;

    /**
     * Bound to the thread that creates the fragment and used only to schedule hiding the floating
     * save button.
     */
    private Handler handler = new Handler();

    /**
     * Controls the floating save button, which showSaveButton turns on. showSaveImageBtn below
     * only controls the save entry in the long-press menu.
     */
    private boolean showSaveBtn = false;
    private View btnSavingImage;
    private Runnable hideSavingBtnRunnable;

    private boolean showSaveImageBtn = true;
    private boolean showJumpChatBtn = true;
    private boolean showEditBtn = false;
    private boolean showForwardItem = false;
    private boolean mutePlayCurrent;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Each flag is set while a fetch on its side is running and cleared in the consumer, so a
     * second request on the same side is ignored until the first returns.
     */
    private boolean mIsLoadingLeft = false;
    private boolean mIsLoadingRight = false;
    /**
     * Gate the swipe-triggered loads in handleLoadMore. The initial edge loads made on the first
     * selection do not check them.
     */
    private boolean mHasMoreLeft = true;
    private boolean mHasMoreRight = true;
    /**
     * 上一次显示的图片的position
     */
    private int mLastPosition = -1;
    @Nullable
    private OnPageSelectListener mOnPageSelectListener;
    private IOnCreateView mOnCreateViewListener;
    /**
     * Request creator used on the IO thread to resolve an item's file for the QR scan, forwarding
     * and saving.
     */
    private IRequestCreator mRequestCreator;

    public void setOnCreateViewListener(@Nullable IOnCreateView onCreateViewListener) {
        this.mOnCreateViewListener = onCreateViewListener;
    }

    /**
     * Copies the given items into paths, refreshes the adapter page at the pager's current index,
     * then moves to currentItem. The list must have an entry at that pager index, or get throws.
     * If the pager is already on currentItem, setCurrentItem would not fire a selection, so
     * onPageSelected is invoked directly to rerun the save-button, checkbox, listener and
     * load-more logic.
     */
    public void setPhotos(List<PhotoItem> paths, int currentItem) {
        if (this.paths == null) {
            this.paths = new ArrayList<>();
        }
        // Clearing first means a caller passing this same list would empty it. onActivityResult
        // therefore passes a copy.
        this.paths.clear();
        this.paths.addAll(paths);
        mGalleryAdapter.setData(this.paths);
        this.currentItem = currentItem;
        mGalleryAdapter.refreshCurrentPage(mViewPager.getCurrentItem(), paths.get(mViewPager.getCurrentItem()));

        if (mViewPager.getCurrentItem() != currentItem) {
            mViewPager.setCurrentItem(currentItem);
        } else if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(currentItem);
        }
    }

    /**
     * Builds a fragment with no thumbnail animation. The list is stored serialized under
     * ARG_PHOTOS, and onCreate casts it back to an ArrayList of Photo.
     */
    public static ImagePagerFragment newInstance(final ArrayList<Photo> photos, final int currentItem) {
        final ImagePagerFragment f = new ImagePagerFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_PHOTOS, photos);
        args.putInt(ARG_CURRENT_ITEM, currentItem);
        args.putBoolean(ARG_HAS_ANIM, false);
        f.setArguments(args);
        return f;
    }

    /**
     * Same as the two-argument form, but records the thumbnail rectangle and enables the enter and
     * exit animations. locationOnScreen[0] is read as left and [1] as top.
     */
    public static ImagePagerFragment newInstance(final List<Photo> paths, final int currentItem, int[] locationOnScreen, int width, int height) {
        final ImagePagerFragment f = newInstance(new ArrayList<>(paths), currentItem);
        f.getArguments().putInt(ARG_THUMBNAIL_LEFT, locationOnScreen[0]);
        f.getArguments().putInt(ARG_THUMBNAIL_TOP, locationOnScreen[1]);
        f.getArguments().putInt(ARG_THUMBNAIL_WIDTH, width);
        f.getArguments().putInt(ARG_THUMBNAIL_HEIGHT, height);
        f.getArguments().putBoolean(ARG_HAS_ANIM, true);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        paths = new ArrayList<>();
        final Bundle args = getArguments();
        if (args != null) {
            paths.clear();
            // ARG_PHOTOS must be present whenever arguments exist, or the loop below throws a
            // NullPointerException.
            final ArrayList<Photo> serializable = (ArrayList<Photo>) args.getSerializable(ARG_PHOTOS);
            for (Photo p : serializable) {
                // Each Photo becomes a PhotoItem with its single path, and keeps the Photo for
                // PhotoPreviewPickerActivity's checkbox handling.
                PhotoItem pi = new PhotoItem().addPaths(Collections.singletonList(p.getPath()));
                pi.setPhoto(p);
                paths.add(pi);
            }
            hasAnim = args.getBoolean(ARG_HAS_ANIM);
            currentItem = args.getInt(ARG_CURRENT_ITEM);

            thumbnailTop = args.getInt(ARG_THUMBNAIL_TOP);
            thumbnailLeft = args.getInt(ARG_THUMBNAIL_LEFT);
            thumbnailWidth = args.getInt(ARG_THUMBNAIL_WIDTH);
            thumbnailHeight = args.getInt(ARG_THUMBNAIL_HEIGHT);
        }
        // -1 tells the adapter that no page starts muted. mutePlayCurrent() can set a position
        // later.
        final int mutePosition = mutePlayCurrent ? currentItem : -1;
        mRequestCreator = ImageLoader.createRequestCreator(this);
        mGalleryAdapter = new GalleryPagerAdapter(getChildFragmentManager(), ImageLoader.createRequestCreator(this), paths, mutePosition);
    }

    /**
     * The jump entry also needs a menu listener, because jumpToChat hands the message id to that
     * listener.
     */
    private boolean needShowJumpButton() {
        return mOnDialogMenuClickListener != null && showJumpChatBtn;
    }

    private boolean needShowEditButton() {
        return showEditBtn;
    }

    private boolean needShowSaveImageButton() {
        return showSaveImageBtn;
    }

    /**
     * The flag alone is not enough, because forwardImage works on the current item. An
     * out-of-range pager index hides the entry.
     */
    public boolean needShowForwardItem() {
        PhotoItem pi = getCurrentPhotoItem();
        return showForwardItem && pi != null;
    }

    public void setShowForwardItem(boolean showForwardItem) {
        this.showForwardItem = showForwardItem;
    }

    public void setShowSaveImageBtn(boolean showSaveImageBtn) {
        this.showSaveImageBtn = showSaveImageBtn;
    }

    public void setShowJumpChatBtn(boolean showJumpChatBtn) {
        this.showJumpChatBtn = showJumpChatBtn;
        mGalleryAdapter.setShowJumpChatBtn(showJumpChatBtn);
    }

    public void setShowEditBtn(boolean showEditBtn) {
        this.showEditBtn = showEditBtn;
    }

    /**
     * An empty or null path skips decoding and returns null, which the caller treats as no QR
     * code.
     */
    private String getQRCodeContent(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return QRCodeUtil.decodeQRCode(filePath);
    }

    /**
     * Must run after onCreateView, because it reads btnSavingImage. hideSavingBtnDelay does
     * nothing until this method has set the hide runnable.
     */
    public void bindListener() {
        mGalleryAdapter.setOnItemLongClickListener(new GalleryPagerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final PhotoItem photoItem) {
                // A long press can arrive after the fragment is detached. The dialog needs an
                // attached context, so nothing is shown in that case.
                if (isActive()) {
                    List<MenuUtils.DialogItem> dialogItems = new ArrayList<>();
                    if (needShowSaveImageButton()) {
                        dialogItems.add(getSaveItem());
                    }
                    if (needShowJumpButton()) {
                        dialogItems.add(getJumpItem());
                    }
                    if (needShowForwardItem()) {
                        dialogItems.add(getForwardItem());
                    }

                    // Cancel is always added last. The later QR and edit inserts count from the
                    // end of the list and rely on that position.
                    dialogItems.add(getCancelItem());
                    mDialogController = new MenuUtils.ListDialogController(getContext(), dialogItems, null);
                    AnimationUtil.showDialogFromBottom(getContext(), mDialogController.getDialog());
                    // Called after the dialog is shown, so the QR and edit items appear in the
                    // open dialog once the background file lookup finishes.
                    addOtherMenuItems(photoItem);
                }

            }
        });

        btnSavingImage.setOnClickListener(view -> saveCurImage());
        hideSavingBtnRunnable = () -> {
            if (btnSavingImage != null) {
                btnSavingImage.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Resolves the long-pressed image's file on the IO thread, decodes any QR code from it, and
     * schedules two UI-thread edits of mDialogController's items. The QR update is posted with a
     * 100 ms delay and the edit update with 0 ms. The edit item is therefore scheduled to land
     * first, followed by the QR item placed just before the last item.
     */
    private void addOtherMenuItems(PhotoItem photoItem) {
        final String path = photoItem.getDisplayPath();
        IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                mRequestCreator.placeholderRes(R.drawable.__picker_ic_photo_black_48dp)
                        .errorRes(R.drawable.__picker_ic_broken_image_black_48dp)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // May return null when the image cannot be resolved. A null file skips both the QR
                // scan and the edit entry.
                final File file = imageModule.getImageFile(mRequestCreator,
                        path, photoItem.getPath(), PhotoUtils.getImageKey(photoItem), null);
                String qrCodeContent = null;
                if (file != null) {
                    qrCodeContent = getQRCodeContent(file.getPath());
                }
                if (!TextUtils.isEmpty(qrCodeContent)) {
                    showMenuListWithScanQRCode(qrCodeContent);
                }
                UICallbackExecutor.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       // GIF files get no edit entry. Only a non-null file
                                                       // of another type, with editing enabled, qualifies.
                                                       if (needShowEditButton() && file != null && ImageUtils.getFileImageType(file) != ImageUtils.ImageType.TYPE_GIF) {
                                                           final List<MenuUtils.DialogItem> dialogItems = new ArrayList<>(mDialogController.getItems());
                                                           if (dialogItems.size() > 0) {
                                                               // With two or more items, edit goes in before the
                                                               // last two, otherwise before the only one. Worked
                                                               // example: [Save, Cancel] becomes [Edit, Save,
                                                               // Cancel]. The later QR insert before the last item
                                                               // then gives [Edit, Save, QR, Cancel].
                                                               dialogItems.add(dialogItems.size() > 1 ? dialogItems.size() - 2 : dialogItems.size() - 1, getEditItem(file));
                                                           } else {
                                                               dialogItems.add(getEditItem(file));
                                                           }
                                                           mDialogController.setItems(dialogItems);
                                                       }
                                                   }
                                               }, 0
                );

            }
        });


    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Finds the container, the floating save button and the pager. Their fields are used by
        // almost every later method.
        final View rootView = inflater.inflate(R.layout.__picker_picker_fragment_image_pager, container, false);
        mContainerLayout = rootView.findViewById(R.id.layout_container);
        btnSavingImage = rootView.findViewById(R.id.btn_saving_image);

        mViewPager = (FlexibleViewPager) rootView.findViewById(R.id.vp_photos);
        // 10 dp of space is left between neighbouring pages while swiping.
        mViewPager.setPageMargin(UIUtils.dp2px(getActivity(), 10));
        mViewPager.setAdapter(mGalleryAdapter);
        // Setting the start page directly does not trigger the page-change listener, because that
        // listener is only attached later in addScrollListener.
        mViewPager.setCurrentItem(currentItem);
        if (getActivity() instanceof PhotoPickerActivity) {
            // The picker's checkbox is synced by hand for the first page, since the initial
            // setCurrentItem fires no onPageSelected here.
            handleSelectCheckBox(paths.get(currentItem));
        }
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);

        // 首次创建且需要动画时，在绘制前启动进入动画
        if (savedInstanceState == null && hasAnim) {
            mViewPager.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself so the animation starts only once.
                            // Returning true lets the frame draw, now with the starting transform
                            // applied.
                            mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                            final int[] screenLocation = new int[2];
                            mViewPager.getLocationOnScreen(screenLocation);
                            // Turns the thumbnail's screen coordinates into offsets from the
                            // pager's own origin. For example, a thumbnail at screen (100, 400)
                            // with the pager at (0, 80) gives a translation of (100, 320).
                            thumbnailLeft -= screenLocation[0];
                            thumbnailTop -= screenLocation[1];
                            runEnterAnimation();
                            return true;
                        }
                    });
        }
        addScrollListener();
        // Starts the 5 s hide timer if the save button is enabled and the listener is already
        // bound.
        hideSavingBtnDelay();
        if (mOnCreateViewListener != null) {
            mOnCreateViewListener.onViewCreated();
        }
        return rootView;
    }

    /**
     * Posted with a 100 ms delay and applied to whatever items the dialog holds by then. The QR
     * item goes just before the last item, which is normally Cancel. On an empty list it is simply
     * added.
     */
    private void showMenuListWithScanQRCode(final String qrCodeContent) {
        UICallbackExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 扫描二维码选项（若有）
                final List<MenuUtils.DialogItem> dialogItems = new ArrayList<>(mDialogController.getItems());
                if (dialogItems.size() > 0) {
                    dialogItems.add(dialogItems.size() - 1, getScanQRCodeItem(qrCodeContent));
                } else {
                    dialogItems.add(getScanQRCodeItem(qrCodeContent));
                }
                mDialogController.setItems(dialogItems);

            }
        }, 100);
    }

    /**
     * Installs the only page listener and keeps it in a field, so setPhotos can replay
     * onPageSelected when the page does not change.
     */
    private void addScrollListener() {
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int pState) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the pager's current item rather than the callback's position, together
                // with the scroll fraction, to the adapter.
                mGalleryAdapter.onPageScrolled(getCurrentItem(), positionOffset);
            }

            @Override
            public void onPageSelected(int pos) {
                // Records whether the user is back on the originally opened page. runExitAnimation
                // relies on this to decide whether to fly back to the thumbnail.
                hasAnim = (currentItem == pos);
                final PhotoItem item = paths.get(pos);
                // Videos never show the floating save button. For images it appears only when
                // enabled, and each new selection restarts its 5 s timer.
                if (item.isVideoMedia()) {
                    btnSavingImage.setVisibility(View.GONE);
                } else if (showSaveBtn) {
                    btnSavingImage.setVisibility(View.VISIBLE);
                    hideSavingBtnDelay();
                }
                handleSelectCheckBox(item);

                if (mOnPageSelectListener != null) {
                    mOnPageSelectListener.onPhotoSelected(item);
                }
                if (needLoadMore()) {
                    handleLoadMore(pos);
                }
            }
        };

        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Paging is on only when the host has set an OnLoadMoreListener.
     */
    private boolean needLoadMore() {
        return mLoadMoreListener != null;
    }

    /**
     * 根据滑动方向判断是否需要加载更多图片
     *
     * @param position view pager current position
     */
    private void handleLoadMore(int position) {
        // Decides which side to fetch by comparing the new position with the last one. The first
        // selection only records the position, loading left if it is at index 0 and right if it is
        // at the last index, and both for a one-item list. After that, a move right loads right
        // when position + 3 >= count. With count 10, that happens from position 7 onward. A move
        // left loads left when position <= 3. The same position twice loads nothing.
        int count = mGalleryAdapter == null ? 0 : mGalleryAdapter.getCount();
        if (count == 0) {
            return;
        }
        if (mLastPosition == -1) {
            mLastPosition = position;
            if (position == 0) {
                loadLeftPage();
            }
            if (position == count - 1) {
                loadRightPage();
            }
            return;
        }

        if (mLastPosition < position) {
            //右滑
            ChatHistoryHitPoint.Companion.trackSwipeRight();
            if (position + 3 >= count && mHasMoreRight) {
                loadRightPage();
            }

        } else if (mLastPosition > position) {
            //左滑
            ChatHistoryHitPoint.Companion.trackSwipeLeft();
            if (position - 3 <= 0 && mHasMoreLeft) {
                loadLeftPage();
            }
        }
        mLastPosition = position;
    }

    /**
     * Uses the last item's message id as the anchor for fetching newer entries. If that item has
     * no message identity, the in-flight flag is cleared again and nothing is fetched.
     */
    private void loadRightPage() {
        if (mIsLoadingRight || mLoadMoreListener == null) {
            return;
        }
        mIsLoadingRight = true;
        MessageIdentity messageIdentity = paths.get(paths.size() - 1).getMessageIdentity();
        if (messageIdentity == null) {
            mIsLoadingRight = false;
            return;
        }
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<List<PhotoItem>>() {
            @Override
            public List<PhotoItem> produce() {
                // Runs on the IO thread. A null response or an empty image set yields null, and
                // the consumer then adds nothing.
                ImageHistoryResponse response = mLoadMoreListener.onLoadRight(messageIdentity.getMessageId());
                if (response != null && !CollectionUtils.isEmpty(response.getImageSetList())) {
                    return PhotoUtils.toPhotoItems(response.getImageSetList());
                }
                return null;
            }
        }, new RxScheduledExecutor.SafeFragmentConsumer<List<PhotoItem>>(this) {
            @Override
            public void consume(List<PhotoItem> photoItems) {
                onPageLoaded(photoItems);
            }

            void onPageLoaded(List<PhotoItem> photoItems) {
                // Cleared before the null check, so a failed or empty fetch still allows the next
                // attempt.
                mIsLoadingRight = false;
                if (photoItems == null) {
                    return;
                }
                if (paths != null) {
                    // Appends at the adapter's current count, that is its end, and adds the same
                    // items to the end of paths so the indices stay aligned.
                    mGalleryAdapter.addData(mGalleryAdapter.getCount(), photoItems);
                    paths.addAll(photoItems);
                }
            }
        });
    }

    /**
     * The mirror of loadRightPage. It anchors on the first item's message id and prepends the
     * fetched items.
     */
    private void loadLeftPage() {
        if (mIsLoadingLeft || mLoadMoreListener == null) {
            return;
        }
        mIsLoadingLeft = true;
        MessageIdentity messageIdentity = paths.get(0).getMessageIdentity();
        if (messageIdentity == null) {
            mIsLoadingLeft = false;
            return;
        }
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<List<PhotoItem>>() {
            @Override
            public List<PhotoItem> produce() {
                ImageHistoryResponse response = mLoadMoreListener.onLoadLeft(messageIdentity.getMessageId());
                if (response != null && !CollectionUtils.isEmpty(response.getImageSetList())) {
                    return PhotoUtils.toPhotoItems(response.getImageSetList());
                }
                return null;
            }
        }, new RxScheduledExecutor.SafeFragmentConsumer<List<PhotoItem>>(this) {
            @Override
            public void consume(List<PhotoItem> photoItems) {
                onPageLoaded(photoItems);
            }

            void onPageLoaded(List<PhotoItem> photoItems) {
                mIsLoadingLeft = false;
                if (CollectionUtils.isEmpty(photoItems)) {
                    return;
                }
                if (paths != null) {
                    // Prepending shifts every index up by the number of items added. paths and the
                    // adapter are both updated so they still index alike.
                    paths.addAll(0, photoItems);
                    mGalleryAdapter.addToHead(photoItems);
                }
            }
        });
    }

    /**
     * Shows the floating save button and restarts a single pending hide 5000 ms later. Removing
     * the old callback means repeated calls extend the timer rather than stacking hides. It does
     * nothing until bindListener has created the runnable or while the button is disabled.
     */
    public void hideSavingBtnDelay() {
        if (hideSavingBtnRunnable != null && showSaveBtn) {
            btnSavingImage.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideSavingBtnRunnable);
            handler.postDelayed(hideSavingBtnRunnable, 5000);
        }
    }

    /**
     * Needs the view to exist, because it touches btnSavingImage. Later page selections keep
     * showing the button for images.
     */
    public void showSaveButton() {
        showSaveBtn = true;
        btnSavingImage.setVisibility(View.VISIBLE);
    }

    /**
     * A cancel item whose click runs the given action. onActivityResult uses it to undo an edit,
     * and a null action makes it a no-op.
     */
    private MenuUtils.DialogItem getCancelItem(final Runnable onCancel) {
        MenuUtils.DialogItem item = new MenuUtils.DialogItem(1, UIUtils.getString(getContext(), R.string.Lark_Legacy_Cancel), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });
        item.setTextColorRes(R.color.lkui_grey_8).setItemBackgroundRes(R.color.lkui_grey_3);
        return item;
    }


    private MenuUtils.DialogItem getCancelItem() {
        MenuUtils.DialogItem item = new MenuUtils.DialogItem(1, UIUtils.getString(getContext(), R.string.Lark_Legacy_Cancel), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {

            }
        });
        item.setTextColorRes(R.color.lkui_grey_8).setItemBackgroundRes(R.color.lkui_grey_3);
        return item;
    }


    private MenuUtils.DialogItem getSaveItem() {
        MenuUtils.DialogItem item = new MenuUtils.DialogItem(2, UIUtils.getString(getContext(), R.string.Lark_Legacy_SaveImage), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                saveCurImage();

            }
        });
        item.setItemBackgroundRes(R.color.lkui_grey_3);
        return item;
    }

    /**
     * Save entry for an edited file. It checks storage permission first and copies only if the
     * permission is granted.
     */
    private MenuUtils.DialogItem getSaveItem(final String imagePath) {
        MenuUtils.DialogItem item = new MenuUtils.DialogItem(2, UIUtils.getString(getContext(), R.string.Lark_Legacy_SaveImage), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                AppPermission.checkStoragePermission(getActivity(), new AppPermission.PermissionResult() {
                    @Override
                    public void permissionGranted(boolean granted) {
                        if (granted) {
                            saveEditedPhoto(imagePath);
                        }
                    }
                });

            }
        });
        item.setTextColorRes(R.color.lkui_red_6).setItemBackgroundRes(R.color.lkui_grey_3);
        return item;

    }

    /**
     * Copies the edited file on the IO thread into the image directory, named by the current
     * millisecond time with a png extension. An empty source path yields "", which the consumer
     * shows as a failure toast. On success, the media scan makes the copy visible to other apps.
     */
    private void saveEditedPhoto(final String imagePath) {
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<String>() {
            @Override
            public String produce() {
                if (TextUtils.isEmpty(imagePath)) {
                    return "";
                }
                String oldPath = imagePath;
                final String pathWithoutType = FileUtil.getImageDirPath(getContext()) + System.currentTimeMillis();
                String newPath = pathWithoutType + "." + ImageUtils.ImageType.TYPE_PNG.getValue();
                FileUtils.copyFile(oldPath, newPath);
                return newPath;
            }
        }, new RxScheduledExecutor.Consumer<String>() {
            @Override
            public void consume(String pathForSave) {
                onImageSaved(pathForSave);
            }

            void onImageSaved(String path) {
                if (TextUtils.isEmpty(path)) {
                    UIToast.showToastRes(getContext(), R.string.Lark_Legacy_SaveFailTip);
                } else {
                    FileUtils.notifyMediaScan(getContext(), path);
                    UIToast.showIconToastRes(getContext(), R.drawable.saving_pictures, R.string.Lark_Legacy_SaveSuccess);

                }
            }
        });
    }

    private MenuUtils.DialogItem getJumpItem() {
        MenuUtils.DialogItem item = new MenuUtils.DialogItem(3, UIHelper.getString(R.string.Lark_Legacy_JumpToChat), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                jumpToChat();
            }
        });
        item.setItemBackgroundRes(R.color.lkui_grey_3);
        return item;
    }

    private MenuUtils.DialogItem getScanQRCodeItem(final String qrCodeContent) {
        MenuUtils.DialogItem item = new MenuUtils.DialogItem(4, UIHelper.getString(R.string.Lark_Legacy_QRCode), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                decodeQRCode(qrCodeContent);
            }
        });
        item.setItemBackgroundRes(R.color.lkui_grey_3);
        return item;
    }

    private MenuUtils.DialogItem getEditItem(final File editFile) {
        MenuUtils.DialogItem item = new MenuUtils.DialogItem(5, UIHelper.getString(R.string.Lark_Legacy_Edit), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                jump2EditActivity(editFile);
            }
        });
        item.setItemBackgroundRes(R.color.lkui_grey_3);
        return item;
    }

    /**
     * Opens the forward picker with a local file path. Only the post-edit dialog in
     * onActivityResult offers this entry.
     */
    private MenuUtils.DialogItem getShareItem(final String imagePath) {
        MenuUtils.DialogItem item = new MenuUtils.DialogItem(6, UIHelper.getString(R.string.Lark_Legacy_MenuForward), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                EasyRouter.build("/chat/forward/select").withString("share_photo_path", imagePath).withInt("key_from_type", 4).open(getContext());
            }
        });
        item.setItemBackgroundRes(R.color.lkui_grey_3);
        return item;
    }

    /**
     * Forward entry shown on long press. It forwards the current page's item, not necessarily the
     * pressed one.
     */
    private MenuUtils.DialogItem getForwardItem() {
        MenuUtils.DialogItem item = new MenuUtils.DialogItem(7, UIHelper.getString(R.string.Lark_Legacy_MenuForward), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                forwardImage();
            }
        });
        item.setItemBackgroundRes(R.color.lkui_grey_3);
        return item;
    }


    /**
     * Request code for the editor launched by jump2EditActivity. onActivityResult matches it
     * together with RESULT_OK.
     */
    public static final int REQUEST_PHOTO_EDITOR_CODE = 2;

    /**
     * @param toEditFile 源文件
     */
    private void jump2EditActivity(File toEditFile) {
        // The editor writes its result to a timestamped jpg in the image cache directory. That
        // path comes back in the "key_result_path" extra.
        String localPath = FileUtil.getImageCacheDirPath(getContext());
        Photo photo = new Photo();
        photo.setPath(toEditFile.getAbsolutePath());
        EasyRouter.build("/photo/editor")
                .withSerializable("key_image_url", photo)
                .withString("key_result_path", localPath + System.currentTimeMillis() + ".jpg")
                .openForResult(getContext(), REQUEST_PHOTO_EDITOR_CODE);
    }

    private void decodeQRCode(String qrCodeContent) {
        if (mOnDialogMenuClickListener != null) {
            mOnDialogMenuClickListener.onDecodeQRCodeClicked(qrCodeContent, getActivity());
        }
    }

    /**
     * Needs a current item, a menu listener and a message identity. If any of the three is
     * missing, nothing happens.
     */
    private void jumpToChat() {
        PhotoItem photoItem = getCurrentPhotoItem();
        if (photoItem != null) {
            if (mOnDialogMenuClickListener != null) {
                MessageIdentity messageIdentity = photoItem.getMessageIdentity();
                if (messageIdentity != null) {
                    mOnDialogMenuClickListener.onJumpToChatClicked(messageIdentity.getMessageId());
                }
            }
        }
    }


    /**
     * Saving starts only after storage permission is granted. A denial does nothing.
     */
    private void saveCurImage() {
        AppPermission.checkStoragePermission(getActivity(), new AppPermission.PermissionResult() {
            @Override
            public void permissionGranted(boolean granted) {
                if (granted) {
                    saveImageToLocal();
                }
            }
        });
    }

    /**
     * Builds a base path from the image directory and the current time, without an extension. The
     * overload appends the detected image type. Nothing is saved or tracked when no current item
     * exists.
     */
    public void saveImageToLocal() {
        PhotoItem photoItem = getCurrentPhotoItem();
        if (photoItem != null) {
            String downFilePath = FileUtil.getImageDirPath(getContext()) + System.currentTimeMillis();
            saveImageToLocal(getActivity(), photoItem, downFilePath);
            Statistics.trackPicbrowserDownload();
        }
    }


    /**
     * An item still tied to a message and without a local path is forwarded as is. Any other item
     * is first resolved to a file on the IO thread. Its origin image is then pointed at that local
     * file and its message identity cleared, so the forward uses the file.
     */
    private void forwardImage() {
        final PhotoItem item = getCurrentPhotoItem();
        if (item == null) {
            return;
        }
        final ImageContent imageContent = PreviewHelper.toImageContent(item);
        if (item.getMessageIdentity() != null
                && TextUtils.isEmpty(item.getLocalPath())) {
            forwardImage(imageContent);
        } else {
            RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<File>() {
                @Override
                public File produce() {
                    File file = null;
                    try {
                        // Exceptions during the lookup are swallowed and treated like a missing
                        // file, which shows the failure toast.
                        file = LarkModuleManager.getModule(IImageModule.class).getImageFile(mRequestCreator, item.getDisplayPath(), item.getPath(), PhotoUtils.getImageKey(item), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return file;
                }
            }, new RxScheduledExecutor.Consumer<File>() {
                @Override
                public void consume(File file) {
                    onFileLoaded(file);
                }

                void onFileLoaded(File file) {
                    if (file != null) {
                        Image image = new Image();
                        image.setUrls(Collections.singletonList(file.getAbsolutePath()));
                        imageContent.getImageSet().setOrigin(image);
                        imageContent.getImageSet().setMessageIdentity(null);
                        forwardImage(imageContent);
                    } else {
                        UIToast.showToastRes(getActivity(), R.string.Lark_Legacy_SaveFailTip);
                    }
                }
            });


        }

    }

    private void forwardImage(ImageContent imageContent) {
        EasyRouter.build("/chat/forward/select")
                .withSerializable("serializable_message", imageContent)
                .withInt("key_from_type", 10)
                .open(getContext());
    }


    /**
     * Returns null when the pager index lies outside paths, for example on an empty list. Callers
     * treat null as nothing to act on.
     */
    private PhotoItem getCurrentPhotoItem() {
        int curIndex = getCurrentItem();
        PhotoItem photoItem = null;
        if (curIndex >= 0 && curIndex < paths.size()) {
            photoItem = paths.get(curIndex);
        }
        return photoItem;
    }


    /**
     * PhotoPickerActivity receives the PhotoItem, while PhotoPreviewPickerActivity receives the
     * Photo stored on it in onCreate. An item built only from paths may carry no Photo.
     */
    private void handleSelectCheckBox(PhotoItem photo) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof PhotoPickerActivity) {
            ((PhotoPickerActivity) getActivity()).handleSelectCheckBox(photo);
        }
        if (getActivity() instanceof PhotoPreviewPickerActivity) {
            ((PhotoPreviewPickerActivity) getActivity()).handleSelectCheckBox(photo.getPhoto());
        }


    }

    /**
     * The enter animation scales the picture in from its previous thumbnail
     * size/location, colorfully fading in the background.
     */
    private void runEnterAnimation() {
        // Pivot (0, 0) makes scaling happen around the top-left corner, so the translation alone
        // places the shrunken pager over the thumbnail. For example, a 200x150 thumbnail over a
        // 1000x1500 pager starts at scale 0.2 x 0.1.
        mViewPager.setPivotX(0);
        mViewPager.setPivotY(0);
        mViewPager.setScaleX((float) thumbnailWidth / mViewPager.getWidth());
        mViewPager.setScaleY((float) thumbnailHeight / mViewPager.getHeight());
        mViewPager.setTranslationX(thumbnailLeft);
        mViewPager.setTranslationY(thumbnailTop);

        // The actual animation
        mViewPager.animate().setDuration(ANIM_DURATION).scaleX(1).scaleY(1)
                .translationX(0).translationY(0).setInterpolator(new DecelerateInterpolator());
        // bg由透明变为不透明
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mViewPager.getBackground(), "alpha", 0,
                255);
        bgAnim.setDuration(ANIM_DURATION);
        bgAnim.start();
        // 原图的颜色由无色变回彩色

        ObjectAnimator colorizer = ObjectAnimator.ofFloat(this,
                "saturation", 0, 1);

        colorizer.setDuration(ANIM_DURATION);
        colorizer.start();
    }

    /**
     * The exit animation is basically a reverse of the enter animation.
     *
     * @param endAction the action to run when the animation completes
     */
    public void runExitAnimation(final Runnable endAction) {
        // Animates out only if the fragment was built with a thumbnail and the user is still on
        // the original page. Otherwise endAction runs at once. The reverse transform reuses the
        // pager-relative thumbnail offsets computed before the enter animation.
        if ((getArguments().getBoolean("HAS_ANIM", false)) && hasAnim) {
            mViewPager.animate().setDuration(ANIM_DURATION).setInterpolator(new AccelerateInterpolator()).scaleX((float) thumbnailWidth / mViewPager.getWidth()).scaleY((float) thumbnailHeight / mViewPager.getHeight()).translationX(thumbnailLeft).translationY(thumbnailTop).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator pAnimation) {
                }

                @Override
                public void onAnimationRepeat(Animator pAnimation) {
                }

                @Override
                public void onAnimationEnd(Animator pAnimation) {
                    // The caller's end action runs only when the shrink finishes normally.
                    endAction.run();
                }

                @Override
                public void onAnimationCancel(Animator pAnimation) {
                }
            });
            // bg透明
            ObjectAnimator bgAnim = ObjectAnimator.ofInt(mViewPager.getBackground(), "alpha", 0);
            bgAnim.setDuration(ANIM_DURATION);
            bgAnim.start();
            // 原图变成黑白色
            ObjectAnimator colorizer = ObjectAnimator.ofFloat(this,
                    "saturation", 1, 0);
            colorizer.setDuration(ANIM_DURATION);
            colorizer.start();
        } else {
            endAction.run();
        }


    }


    public ViewPager getViewPager() {
        return mViewPager;
    }

    public ArrayList<PhotoItem> getPaths() {
        return paths;
    }

    /**
     * Reads straight from the pager, so this throws before onCreateView has run.
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * 黑色背景或透明背景切换
     *
     * @param transparent true=transparent,false=black
     */
    public void switchBackgroundColorMode(final boolean transparent) {
        // Exactly one of pager and container is black at any time. Transparent mode moves the
        // black onto the container behind the pager.
        if (transparent) {
            mViewPager.setBackgroundColor(getResources().getColor(R.color.lkui_transparent));
            mContainerLayout.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mViewPager.setBackgroundColor(getResources().getColor(R.color.black));
            mContainerLayout.setBackgroundColor(getResources().getColor(R.color.lkui_transparent));
        }

    }

    /**
     * Fragment 是否加载到有效的Actvity中
     *
     * @return true:有效依赖的Actvity
     */
    public boolean isActive() {
        // Checked by the long-press handler before it builds a dialog that needs getContext().
        return isAdded() && getActivity() != null;
    }

    /**
     * 刷新视图（比如删除当前的图片）
     */
    public void refresh() {
        // Only redraws from the adapter's current data. It does not touch paths.
        mGalleryAdapter.notifyDataSetChanged();
    }

    /**
     * 正在播放的静音
     */
    public void mutePlayCurrent() {
        // Mutes the position given at creation, not the page now shown. onCreate applies the flag
        // only if this was called before onCreate.
        mutePlayCurrent = true;
        if (mutePlayCurrent) {
            mGalleryAdapter.setMutePlayPosition(currentItem);
        }
    }

    /**
     * 获取图片浏览器页面选中监听器
     *
     * @return 可能为null
     */
    @Nullable
    public OnPageSelectListener getOnPageSelectListener() {
        return mOnPageSelectListener;
    }

    /**
     * 设置图片浏览器页面选中监听器
     */
    public void setOnPageSelectListener(@Nullable OnPageSelectListener onPageSelectListener) {
        this.mOnPageSelectListener = onPageSelectListener;
    }

    public void setOnItemClickListener(OnDialogMenuClickListener onItemClickListener) {
        this.mOnDialogMenuClickListener = onItemClickListener;
        // Also handed to the adapter, so it must be set after onCreate. needShowJumpButton depends
        // on it being non-null.
        mGalleryAdapter.setOnDialogMenuClickListener(mOnDialogMenuClickListener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * Called from onPageSelected with the non-null item at the newly selected index.
     */
    public interface OnPageSelectListener {
        void onPhotoSelected(@NonNull PhotoItem photoItem);
    }

    /**
     * onDecodeQRCodeClicked receives the decoded text and this fragment's activity.
     * onJumpToChatClicked receives the message id of the current item.
     */
    public interface OnDialogMenuClickListener extends Serializable {
        void onDecodeQRCodeClicked(String qrCodeContent, Activity ctx);

        void onJumpToChatClicked(final String messageId);
    }

    /**
     * Both methods are called on the IO thread with the message id of the current last or first
     * item. A null result or an empty image set means nothing is added.
     */
    public interface OnLoadMoreListener extends Serializable {
        ImageHistoryResponse onLoadRight(String messageId);

        ImageHistoryResponse onLoadLeft(String messageId);
    }


    /**
     * 页面关闭时通知适配器当前位置
     */
    public void onFinishActivity() {
        // Passes the pager's current index to the adapter as the page that was open at close.
        mGalleryAdapter.onActivityFinish(mViewPager.getCurrentItem());
    }

    /**
     * 下载照片到本地目录，结果通过toast（yes or no）通知用户
     */
    public void saveImageToLocal(Context context, final PhotoItem photoItem, final String downFilePath) {

        // The application context is used for the media scan and the success toast. The failure
        // toast uses the given context.
        final Context applicationContext = context.getApplicationContext();


        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<String>() {

            @Override
            public String produce() {
                String downPath = "";
                try {
                    String imagePath = photoItem.getDisplayPath();
                    // Resolves the displayed image to a file. A null result returns "" at once,
                    // which the consumer reports as a failed save.
                    File imageFile = LarkModuleManager.getModule(IImageModule.class).getImageFile(mRequestCreator, imagePath, photoItem.getPath(), PhotoUtils.getImageKey(photoItem), null);
                    if (imageFile == null) {
                        return "";
                    }
                    String srcPath = imageFile.getPath();
                    // The extension is taken from the file's detected image type, so a GIF keeps
                    // its GIF extension. The result is base path, ".", then the type value.
                    String type = ImageUtils.getFileImageType(imageFile).getValue();
                    downPath = downFilePath + "." + type;
                    FileUtils.copyFile(srcPath, downPath);
                    if (TextUtils.isEmpty(downPath)) {

                        downPath = "";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }

                return downPath;
            }
        }, new RxScheduledExecutor.Consumer<String>() {
            @Override
            public void consume(String downPath) {
                onImageSaved(downPath);
            }

            void onImageSaved(String downPath) {
                if (TextUtils.isEmpty(downPath)) {
                    UIToast.showToastRes(context, R.string.Lark_Legacy_SaveFailTip);
                } else {
                    FileUtils.notifyMediaScan(applicationContext, downPath);
                    UIToast.showIconToastRes(applicationContext, R.drawable.saving_pictures, R.string.Lark_Legacy_SaveSuccess);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO_EDITOR_CODE && resultCode == Activity.RESULT_OK) {
            // Swaps the edited file in at the current index, keeping the old item's index, path
            // and tag, and keeps oldItem for undo. setPhotos gets a copy because it clears paths
            // before reading its argument. The dialog that follows offers saving or sharing the
            // edited file. Its cancel restores oldItem the same way.
            final String newFilePath = data.getStringExtra("key_result_path");
            final List<MenuUtils.DialogItem> secondDialogItems = new ArrayList<>();
            final int currentIndex = getCurrentItem();
            final PhotoItem oldItem = getPaths().get(currentIndex);
            final PhotoItem newItem = new PhotoItem().addPaths(Collections.singletonList(newFilePath)).setIndex(oldItem.getIndex())
                    .setPath(oldItem.getPath()).setTag(oldItem.getTag());
            getPaths().set(currentIndex, newItem);
            ArrayList<PhotoItem> newPhotoItems = new ArrayList<>(getPaths());
            setPhotos(newPhotoItems, currentIndex);
            secondDialogItems.add(getSaveItem(newFilePath));
            secondDialogItems.add(getShareItem(newFilePath));
            secondDialogItems.add(getCancelItem(
                    new Runnable() {
                        @Override
                        public void run() {
                            getPaths().set(currentIndex, oldItem);
                            ArrayList<PhotoItem> oldPhotoItems = new ArrayList<>(getPaths());
                            setPhotos(oldPhotoItems, currentIndex);
                        }
                    }
            ));
            MenuUtils.ListDialogController secondListDialogController = new MenuUtils.ListDialogController(getContext(), secondDialogItems, null);
            AnimationUtil.showDialogFromBottom(getContext(), secondListDialogController.getDialog());
        }
    }

    /**
     * Called at the end of onCreateView, after the pager and adapter are bound. A host can then
     * call setPhotos or bindListener safely from this callback.
     */
    public interface IOnCreateView {
        void onViewCreated();
    }

}
