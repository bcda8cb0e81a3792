/*
 * Builds the chat input bar: a one-line message box, a post editor with title and body that slides
 * in over a dimmed shadow, and tool panels for faces, voice, photos and more items. Child views
 * are looked up after XML inflation, and every tool button is routed through one numbered click
 * dispatcher into showPanel or hidePanel. Keyboard open and close events arrive through
 * SoftKeyboardStateListener. An action that must wait for the keyboard to close is stored as a
 * Runnable and run from onSoftKeyboardClosed. The host receives sends, taps, burn-time choices and
 * height changes through the listener interfaces set on this view.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextUtil;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.sticker.service.IStickerService;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.sticker.service.UISticker;
import com.ss.android.lark.utils.AppPermission;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.AnimationUtil;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.EllipsizedEmojiconTextView;
import com.ss.android.lark.widget.lark_chat_keyboard.BurnLifeSettingListener;
import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widget.lark_chat_keyboard.adapter.FaceCategroyAdapter;
import com.ss.android.lark.widget.lark_chat_keyboard.adapter.OnMoreItemsListener;
import com.ss.android.lark.widget.richtext.RichTextParser;
import com.ss.android.lark.widget.span.UrlImageSpan;
import com.ss.android.lark.widgets.R;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.KeyboardUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * keyboardShowing changes only in the SoftKeyboardStateListener callbacks. If no detector ever
 * reports to this view, hideKeyboardThen treats the keyboard as closed and runs its Runnable at
 * once.
 */
public class LarkChatKeyBoard extends RelativeLayout implements KeyboardDetectorFrameLayout.SoftKeyboardStateListener {
    private AppCompatImageView voiceButton;
    private AppCompatImageView emojiButton;
    private AppCompatImageView atButton;
    private CheckBox uploadLogCheckBox;
    private AppCompatImageView pictureButton;
    private AppCompatImageView moreButton;
    private Button sendButton;
    private View appendixLayout;
    private TextView appendixCount;
    private AppCompatImageView combinedButton;
    private View postLayout;
    private View postDraftDot;
    private RichTextEmojiconEditText msgEditText;
    private View shadowView;
    private DragButton postDragButton;
    private AppCompatImageView scaleButton;
    private SpannableEmojiconEditText postTitleEditText;
    private RichTextEmojiconEditText postMessageEditText;
    private ScrollView postMessageContainer;
    private LinearLayout toolMenu;
    private DragShrinkLayout postMessageLayout;
    private LinearLayout normalMessageLayout;

    private RelativeLayout toolBoxContent;
    private View separator;
    private LarkRecorderPanel recorderPanel;
    private LarkKeyBoardMorePanel moreItemsPanel;
    private LinearLayout moreItemsLayout;
    private ViewPager facePager;
    private RelativeLayout faceLayout;
    private View backEmojiButton;
    private View defaultEmojiButton;
    private View collectionEmojiButton;
    private View emojiSettingButton;
    private LarkPhotoPickerView photoPickerView;
    private ImageView closeReplyButton;
    private EllipsizedEmojiconTextView replyTitleMessageTv;
    private LinearLayout replyLayout;
    private View normalSeparator;

    private TextView richTextTip;

    /**
     * The chosen burn time in seconds. It stays -1 until a dialog item is picked or setBurnLife
     * finds a matching item.
     */
    private int burnLife = -1;
    /**
     * Read only by onTextChanged's '@' check. afterTextChanged ignores it, so the "silent" setters
     * still update the send button and the rich-text tip.
     */
    private boolean textWatcherEnabled = true;
    private boolean keyboardShowing;
    /**
     * True from showPanel until hidePanel. While it is true, getToolBoxHeight adds the keyboard
     * height for the open panel.
     */
    private boolean toolBoxShowing;
    /**
     * Holds a single deferred action. A second hideKeyboardThen call before the keyboard closes
     * replaces the first, and onSoftKeyboardClosed clears the slot after running it.
     */
    private Runnable pendingRunnable;
    private OnOperationListener operationListener;
    private OnMoreItemsListener moreItemsListener;
    private OnToolBoxListener toolBoxListener;
    private KeyboardChangedListener keyboardChangedListener;
    private OnStartVideoChatListener startVideoChatListener;
    private boolean moreItemsVisible;
    private boolean uploadLogToolVisible;
    /**
     * May be null. updateMoreButton then treats the file entry as enabled, and setupMoreItems
     * falls back to the appendix entry.
     */
    private MoreItemsLayoutParams moreItemsParams;
    private FaceCategroyAdapter faceAdapter;
    /**
     * Reused across setupMoreItems calls: it is cleared and refilled each time, and the adapter
     * receives a copy.
     */
    private List<KeyBoardMoreItemEntity> moreItemEntities = new ArrayList<>();
    private boolean toolBoxDismissed = false;

    /**
     * Set by setSecretChatKeyboard. Read by showPostMessageInput to decide whether the collection
     * face page is hidden.
     */
    private boolean isSecretChat = false;
    private IStickerService stickerService;
    private IGuideModule guideModule;

    public LarkChatKeyBoard(Context context) {
        super(context);
        init(context);
    }

    public LarkChatKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LarkChatKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Assigned in init. It is used for inflating layouts, building dialogs, reading strings,
     * checking keyboard height and opening routes.
     */
    private Context context;

    /**
     * Inflates the layout into a new view that becomes this layout's child. Child lookups wait for
     * onFinishInflate, so views are bound only when this widget itself is inflated from XML, since
     * the platform calls onFinishInflate only then.
     */
    private void init(Context mContext) {
        this.context = mContext;
        View rootView = View.inflate(context, R.layout.lark_chat_key_board, null);
        addView(rootView);
        // Both services are fetched once, here. They are used for sticker conversion and for the
        // rich-text guide flag.
        stickerService = LarkModuleManager.getModule(IStickerModule.class).getStickerService();
        guideModule = LarkModuleManager.getModule(IGuideModule.class);
    }

    @Override
    protected void onFinishInflate() {
        // bindViews must run before bindListeners, because every listener is attached to a field
        // that bindViews fills.
        super.onFinishInflate();
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        voiceButton = (AppCompatImageView) findViewById(R.id.toolbox_btn_voice);
        emojiButton = (AppCompatImageView) findViewById(R.id.toolbox_btn_emoji);
        atButton = (AppCompatImageView) findViewById(R.id.toolbox_btn_at);
        uploadLogCheckBox = (CheckBox) findViewById(R.id.toolbox_btn_upload_log);
        pictureButton = (AppCompatImageView) findViewById(R.id.toolbox_btn_picture);
        moreButton = (AppCompatImageView) findViewById(R.id.toolbox_btn_more);
        sendButton = (Button) findViewById(R.id.toolbox_btn_send);
        appendixLayout = findViewById(R.id.appendix_layout);
        appendixCount = (TextView) findViewById(R.id.appendix_count);
        combinedButton = (AppCompatImageView) findViewById(R.id.combined_btn);
        postLayout = findViewById(R.id.post_layout);
        postDraftDot = findViewById(R.id.post_draft_dot);
        msgEditText = (RichTextEmojiconEditText) findViewById(R.id.toolbox_et_message);
        shadowView = findViewById(R.id.shadow_view);
        postDragButton = (DragButton) findViewById(R.id.post_et_drag_btn);
        scaleButton = (AppCompatImageView) findViewById(R.id.scale_btn);
        postTitleEditText = (SpannableEmojiconEditText) findViewById(R.id.toolbox_et_posttitle);
        postMessageEditText = (RichTextEmojiconEditText) findViewById(R.id.toolbox_et_postmessage);
        postMessageContainer = (ScrollView) findViewById(R.id.toolbox_postmsg_container);
        toolMenu = (LinearLayout) findViewById(R.id.tool_menu);
        postMessageLayout = (DragShrinkLayout) findViewById(R.id.postmessage_et_layout);
        normalMessageLayout = (LinearLayout) findViewById(R.id.normal_message_et_layout);

        toolBoxContent = (RelativeLayout) findViewById(R.id.toolbox_content);
        toolBoxContent.setTag(R.id.cannot_swipe_view, new Object());
        separator = findViewById(R.id.separator);
        recorderPanel = (LarkRecorderPanel) findViewById(R.id.voice_recorder_panel);
        moreItemsPanel = (LarkKeyBoardMorePanel) findViewById(R.id.more_items_panel);
        moreItemsLayout = (LinearLayout) findViewById(R.id.more_items_layout);
        facePager = (ViewPager) findViewById(R.id.toolbox_pagers_face);
        faceLayout = (RelativeLayout) findViewById(R.id.toolbox_layout_face);
        backEmojiButton = findViewById(R.id.back_emoji);
        defaultEmojiButton = findViewById(R.id.default_emoji_btn);
        collectionEmojiButton = findViewById(R.id.collection_emoji);
        emojiSettingButton = findViewById(R.id.emoji_setting_btn);
        photoPickerView = (LarkPhotoPickerView) findViewById(R.id.toolbox_layout_picture);
        // GIFs and videos are on by default. setShowVideo can switch videos off later and reloads
        // the picker only when the value changes.
        photoPickerView.setShowGif(true);
        photoPickerView.setShowVideo(true);
        closeReplyButton = (ImageView) findViewById(R.id.btn_close_reply);
        replyTitleMessageTv = (EllipsizedEmojiconTextView) findViewById(R.id.tv_root_msg);
        replyLayout = (LinearLayout) findViewById(R.id.layout_reply);
        normalSeparator = findViewById(R.id.normal_separator);
        richTextTip = (TextView) findViewById(R.id.rich_text_tip);

        // All three editors render emoji at 19dp, converted to pixels for the current screen
        // density.
        msgEditText.setEmojiconSize(UIUtils.dp2px(getContext(), 19));
        postTitleEditText.setEmojiconSize(UIUtils.dp2px(getContext(), 19));
        postMessageEditText.setEmojiconSize(UIUtils.dp2px(getContext(), 19));

        // The burn-time button is bound here, but its click handler is attached in setupMoreItems.
        // The button does nothing until setMoreItems has run once.
        burnTimeSettingButton = (AppCompatImageView) findViewById(R.id.burn_time_setting_btn);
    }

    private void bindListeners() {
        // tool types: 1 face, 2 at, 3 voice, 5 picture, 6 upload log, 7 appendix, 9 send, 10 more
        emojiButton.setOnClickListener(createToolClickListener(1));
        voiceButton.setOnClickListener(createToolClickListener(3));
        moreButton.setOnClickListener(createToolClickListener(10));
        pictureButton.setOnClickListener(createToolClickListener(5));
        uploadLogCheckBox.setOnClickListener(createToolClickListener(6));
        atButton.setOnClickListener(createToolClickListener(2));
        sendButton.setOnClickListener(createToolClickListener(9));
        appendixLayout.setOnClickListener(createToolClickListener(7));
        appendixCount.setOnClickListener(createToolClickListener(7));
        // An empty click listener makes the shadow clickable. Taps on the dimmed area behind the
        // post editor are consumed there and do not reach the views underneath.
        shadowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        combinedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPostMessageInput();
                // If the tip is on screen, dismissRichTextTip records the guide as done (true). If
                // the tip is hidden, the guide is recorded here as false, and the dismiss call
                // below only hides the view.
                if (richTextTip.getVisibility() != View.VISIBLE) {
                    guideModule.loadGuideConfig();
                    guideModule.setGuideState("all_rich_text", false);
                }
                dismissRichTextTip();
            }
        });

        postDragButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNormalMessageInput();
            }
        });

        closeReplyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideReply();
            }
        });

        // Shared by msgEditText and postMessageEditText, so both the '@' trigger and the
        // send-button update react to either editor.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!textWatcherEnabled) {
                    return;
                }
                // Fires only when exactly one character was inserted and it is '@'. Typing "a"
                // then "@" triggers on the second key. Pasting "@bob" inserts four characters
                // (count 4), so it does not trigger.
                if (count == 1 && s.charAt(start) == '@') {
                    if (operationListener != null) {
                        // false marks an '@' that was typed, while onAtClick passes true for the
                        // button. The second argument tells the host whether the post title has
                        // focus.
                        operationListener.onKeyboardStateChanged(false, currentEditText == postTitleEditText);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Always passes the state of msgEditText, even when the post body changed. In post
                // mode updateSendButton ignores that flag and checks the body's own text.
                updateSendButton(isBlankText(msgEditText.getStringText(false)));
                // Shows the tip once the message wraps to three or more lines and the guide still
                // allows it. Nothing here hides it again. dismissRichTextTip, onSendClick and
                // clearInput do.
                if (msgEditText.getLineCount() >= 3) {
                    guideModule.loadGuideConfig();
                    if (guideModule.shouldShowGuide("all_rich_text")) {
                        richTextTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        msgEditText.addTextChangedListener(textWatcher);
        postTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the title on one line by turning every newline into a space, so "a\nb"
                // becomes "a b". Each replace swaps one character for one, so indexes stay valid.
                // The replace re-enters this watcher, and that second pass finds no newlines and
                // stops.
                for (int i = editable.length() - 1; i >= 0; i--) {
                    if (editable.charAt(i) == '\n') {
                        editable.replace(i, i + 1, " ");
                    }
                }
            }
        });
        postTitleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {
                // Send, Done or an Enter key-down in the title moves focus to the body instead of
                // sending. Returning true consumes the event. The && checks group before the ||,
                // so the key event is tested as one unit.
                if (action == EditorInfo.IME_ACTION_SEND || action == EditorInfo.IME_ACTION_DONE
                        || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    postMessageEditText.requestFocus();
                    return true;
                }

                return false;
            }
        });
        postMessageEditText.addTextChangedListener(textWatcher);

        // Default target before any editor has gained focus. This is what getCurrentEditText
        // returns and what onAtClick compares against.
        currentEditText = msgEditText;
        msgEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentEditText = msgEditText;
                    updateSendButton(isBlankText(msgEditText.getStringText(false)));
                }
            }
        });
        postTitleEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentEditText = postTitleEditText;
                    // A post title takes no mentions, pictures or faces, so those buttons and the
                    // upload-log box are hidden. Focusing the body brings back only the first
                    // three. The upload-log box returns through showNormalMessageLayout.
                    hideToolButtons();
                    updateSendButton(isBlankText(msgEditText.getStringText(false)));
                }
            }
        });
        postMessageEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showToolButtons();
                    currentEditText = postMessageEditText;
                    updateSendButton(isBlankText(msgEditText.getStringText(false)));
                }
            }
        });

        // Global layout fires on every layout pass. lastToolBoxHeight, kept in this anonymous
        // class, makes the listener hear only real changes. Starting at -1 means the first pass
        // after a listener is set always reports. It is not updated while no listener is set.
        normalMessageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastToolBoxHeight = -1;

            @Override
            public void onGlobalLayout() {
                if (toolBoxListener != null) {
                    int toolBoxHeight = getToolBoxHeight();
                    if (toolBoxHeight != lastToolBoxHeight) {
                        toolBoxListener.onToolBoxHeightChanged(toolBoxHeight);
                        lastToolBoxHeight = toolBoxHeight;
                    }
                }
            }
        });

        // Drives the drag-to-close gesture of the post editor. Callbacks fade the shadow and move
        // the drag handle while dragging, and tear the editor down when the drag finishes.
        postMessageLayout.setListener(new DragShrinkLayout.ShrinkLayoutChangeListener() {
            @Override
            public void onShrinkStart() {
                hideInputPanels();
            }

            @Override
            public void onShrinkProgress(float span, float offsetY) {
                // Fades the shadow in step with the drag: alpha = (span - offsetY) / span * 0.6.
                // With span 600 and offsetY 150 that gives 0.45. At offset 0 it gives 0.6, the
                // same value animatePostMessageIn ends on.
                shadowView.setAlpha((span - offsetY) / span * 0.6f);
                // Uses the same scale of 300 as the slide animations, which pass val / 300.0f.
                postDragButton.setDragOffset(offsetY / 300);
            }

            @Override
            public void onShrinkRestored() {
                if (keyboardChangedListener != null) {
                    keyboardChangedListener.onPostModeChanged(true);
                }
                // Restores the normal row's buttons, which animatePostMessageIn hid when the
                // editor opened.
                showNormalMessageLayout();
            }

            @Override
            public void onShrinkFinished() {
                // Same end state as animatePostMessageOut: the shadow and post editor are gone and
                // the one-line box has focus.
                postMessageLayout.setVisibility(View.GONE);
                msgEditText.requestFocus();
                shadowView.setVisibility(GONE);
            }

            @Override
            public void onShrinkCancel() {
            }

            @Override
            public void onShrinkReset() {
            }
        });

        postMessageContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the body can still scroll up, the parent is told not to intercept, so the
                // drag-shrink gesture does not take over scrolling. The lock is released on
                // ACTION_UP. At the top the parent may intercept, and a downward drag closes the
                // editor. Returning false lets the ScrollView scroll as usual.
                if (v.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        scaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showNormalMessageInput();
            }
        });
        richTextTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissRichTextTip();
            }
        });

        backEmojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operationListener != null) {
                    operationListener.onMoreClick();
                }
            }
        });
        facePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Lets each swipe trigger at most one preload. It is reset when a page is selected or
            // scrolling goes idle.
            private boolean preLoading = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of exactly 0 means the pager rests on a page, so there is nothing to
                // preload.
                if (positionOffset == 0) {
                    return;
                }
                if (!preLoading) {
                    // The flag is set on the first non-zero sample whether or not a page index is
                    // chosen below.
                    preLoading = true;

                    int currIndex = facePager.getCurrentItem();
                    int loadIndex = -1;
                    // Above 0.9 picks the previous index, with a floor of 0. Below 0.1 picks the
                    // next index, capped at getCount(). Anything in between leaves -1 and loads
                    // nothing. Example: current page 1 with offset 0.05 gives loadIndex 2.
                    if (positionOffset > 0.9) {
                        loadIndex = Math.max(0, currIndex - 1);
                    } else if (positionOffset < 0.1) {
                        loadIndex = Math.min(faceAdapter.getCount(), currIndex + 1);
                    }

                    if (loadIndex >= 0) {
                        // Every fragment the face adapter returns is cast to IPreLoadPager, so
                        // face pages must implement it.
                        IPreLoadPager fragment = (IPreLoadPager) faceAdapter.getFragment(loadIndex);
                        if (fragment != null) {
                            // forward is true when the chosen page is after the current one.
                            fragment.preLoad(loadIndex > currIndex);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateFaceTabs(position);
                preLoading = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    preLoading = false;
                }
            }
        });
        collectionEmojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 is the collection page and index 0 the default faces. updateFaceTabs
                // styles the tabs for exactly these two indexes.
                facePager.setCurrentItem(1);
            }
        });
        defaultEmojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                facePager.setCurrentItem(0);
            }
        });
        emojiSettingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sticker manager screen by its router path.
                EasyRouter.build("/chat/sticker/manager").open(context);
            }
        });

        photoPickerView.setCameraSelectedListener(new LarkPhotoPickerView.CameraSelectedListener() {
            @Override
            public void onCameraSelected() {
                if (operationListener != null) {
                    hidePanel();
                    hideKeyboardThen(null);
                    operationListener.onVoiceClick();
                }
            }
        });
    }

    private SpannableEmojiconEditText currentEditText;

    public void setAudioRecordListener(LarkRecorderPanel.IRecordCallBack callBack) {
        recorderPanel.setRecordListener(callBack);
    }

    public void setPhotoPickerListener(LarkPhotoPickerView.PhotoPickerListener photoPickerListener) {
        photoPickerView.setPhotoPickerListener(photoPickerListener);
    }

    /**
     * Hands the listener to a face adapter that already exists. loadStickers passes it to any
     * adapter created later, so the two calls can come in either order.
     */
    public void setOnOperationListener(OnOperationListener listener) {
        if (faceAdapter != null) {
            faceAdapter.setOnOperationListener(listener);
        }
        operationListener = listener;
    }

    public void setOnMoreItemsListener(OnMoreItemsListener moreItemsListener) {
        this.moreItemsListener = moreItemsListener;
    }

    public void setOnToolBoxListener(OnToolBoxListener toolBoxListener) {
        this.toolBoxListener = toolBoxListener;
    }

    public void setOnKeyboardChangedListener(KeyboardChangedListener listener) {
        this.keyboardChangedListener = listener;
    }

    public void setOnStartVideoChatListener(OnStartVideoChatListener listener) {
        startVideoChatListener = listener;
    }

    public LarkRecorderPanel getRecorderPanel() {
        return recorderPanel;
    }

    public LarkPhotoPickerView getPhotoPickerView() {
        return photoPickerView;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        keyboardShowing = true;
        hidePanel();
        if (toolBoxListener != null) {
            toolBoxListener.onToolBoxShown(getToolBoxHeight());
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Cleared before the deferred action runs, so a hideKeyboardThen call inside that action
        // runs at once instead of waiting again.
        keyboardShowing = false;
        if (toolBoxListener != null) {
            toolBoxListener.onKeyboardDismissed();
        }
        if (pendingRunnable != null) {
            // Runs before the slot is cleared, for example onFaceClick's showPanel(1) once the
            // keyboard has gone.
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    public void loadStickers(final List<Sticker> stickers, FragmentManager fragmentManager) {
        // One adapter is kept across calls until clearInput drops it. Later calls only refresh its
        // data.
        if (faceAdapter == null) {
            faceAdapter = new FaceCategroyAdapter(context, fragmentManager, 1);
            faceAdapter.setOnOperationListener(operationListener);
        }
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer() {
            @Override
            public List<UISticker> produce() {
                // Converting stickers to UI models runs through execInIO, off the calling thread.
                return stickerService.toUIStickers(stickers);
            }
        }, new RxScheduledExecutor.Consumer<List<UISticker>>() {
            @Override
            public void consume(List<UISticker> data) {
                // clearInput may null the adapter while conversion is still running. In that case
                // the result is dropped instead of being attached to the pager.
                if (faceAdapter != null) {
                    faceAdapter.refresh(data);
                    // The adapter is set on the pager again after every refresh, including the
                    // first.
                    facePager.setAdapter(faceAdapter);
                }
            }
        });
    }

    public SpannableEmojiconEditText getCurrentEditText() {
        return currentEditText;
    }

    public RichTextEmojiconEditText getMsgEditText() {
        return msgEditText;
    }

    public EllipsizedEmojiconTextView getReplyTitleMessageTV() {
        return replyTitleMessageTv;
    }

    public SpannableEmojiconEditText getPostTitleEt() {
        return postTitleEditText;
    }

    public RichTextEmojiconEditText getPostMessageEt() {
        return postMessageEditText;
    }

    /**
     * Clears first, then loads the text through setOriginText. The cursor moves to the end only
     * when the box ends up non-empty. Text watchers fire normally.
     */
    public void setKeyboardText(String text) {
        msgEditText.setText("");
        msgEditText.setOriginText(text);
        if (!TextUtils.isEmpty(msgEditText.getText())) {
            msgEditText.setSelection(msgEditText.length());
        }
    }

    public RichText getKeyboardRichText() {
        return msgEditText.getRichText();
    }

    public String getKeyboardText() {
        return msgEditText.getStringText(false);
    }

    public void setKeyboardTextSilently(String text) {
        // Turns off only the '@' check in onTextChanged. afterTextChanged still runs for the new
        // text.
        setTextWatcherEnabled(false);
        setKeyboardText(text);
        setTextWatcherEnabled(true);
    }

    public void setKeyboardHint(String hint) {
        msgEditText.setHint(hint);
    }

    public void setPostDraftDotVisibility(int visibility) {
        postDraftDot.setVisibility(visibility);
    }

    /**
     * A disabled title is greyed out, and the drag handle is replaced by the scale button. Both
     * buttons call showNormalMessageInput. When the editor opens, animatePostMessageIn focuses the
     * body instead of the disabled title.
     */
    public void setPostTitleDisabled(boolean disabled) {
        if (disabled) {
            postTitleEditText.setEnabled(false);
            postTitleEditText.setTextColor(getResources().getColor(R.color.lkui_grey_5));
            scaleButton.setVisibility(View.VISIBLE);
            postDragButton.setVisibility(View.INVISIBLE);
        } else {
            postDragButton.setVisibility(View.VISIBLE);
            scaleButton.setVisibility(View.INVISIBLE);
            postTitleEditText.setEnabled(true);
            postTitleEditText.setTextColor(getResources().getColor(R.color.lkui_grey_8));
        }
    }

    public void setPostTitleEtText(String text) {
        postTitleEditText.setOriginText(text);
        if (!TextUtils.isEmpty(postTitleEditText.getText())) {
            postTitleEditText.setSelection(postTitleEditText.length());
        }
    }

    public void setPostTitleEtHint(String hint) {
        postTitleEditText.setHint(hint);
    }

    public void setPostTitleEtHint(@StringRes int hintRes) {
        postTitleEditText.setHint(hintRes);
    }

    public void insertPostPhoto(final UrlImageSpan photoSpan, final String name, final String url, final String originUrl, int w, int h) {
        getPostMessageEt().insertPhoto(photoSpan, name, url, originUrl, w, h);
        // When the body does not have focus, its text is re-set from its own string form. That
        // round trip moves the cursor to the end. insertImageSpan skips this step.
        if (getCurrentEditText() != getPostMessageEt()) {
            setPostMessageEtText(getPostMessageEt().getStringText(false));
        }
    }

    /**
     * Clears the body, then loads the text through setOriginTextForPost. The cursor goes to the
     * end only if something was loaded.
     */
    public void setPostMessageEtText(String text) {
        postMessageEditText.setText("");
        postMessageEditText.setOriginTextForPost(text);
        if (!TextUtils.isEmpty(postMessageEditText.getText())) {
            postMessageEditText.setSelection(postMessageEditText.length());
        }
    }

    public void setPostMessageRichTextSilently(RichText richText) {
        setTextWatcherEnabled(false);
        renderPostMessageRichText(richText);
        setTextWatcherEnabled(true);
    }

    public void renderPostMessageRichText(RichText richText) {
        // Always clears the body. Rendering runs only when RichTextUtil.isEmpty reports content,
        // so an empty rich text leaves the body blank.
        postMessageEditText.setText("");
        if (!RichTextUtil.isEmpty(richText)) {
            RichTextParser.renderRichText(richText, postMessageEditText.getRichTextRender());
        }
    }

    public void setPostMessageEtTextSilent(String text) {
        setTextWatcherEnabled(false);
        setPostMessageEtText(text);
        setTextWatcherEnabled(true);
    }

    public void showReply(String rootMessage) {
        replyLayout.setVisibility(View.VISIBLE);
        msgEditText.requestFocus();
        // An empty root message leaves the previous reply title in place. Otherwise '@' labels are
        // filtered out before display.
        if (!TextUtils.isEmpty(rootMessage)) {
            replyTitleMessageTv.setText(AtRecognizer.filterAtLabel(rootMessage));
        }
        appendixLayout.setVisibility(View.GONE);
        // The appendix entry is always hidden during a reply. The more button stays only when
        // parameters exist and more items are on.
        if (moreItemsParams != null && moreItemsVisible) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    public void hideReply() {
        if (keyboardChangedListener != null) {
            keyboardChangedListener.onReplyVisibilityChanged(true);
        }
        // updateMoreButton then brings back the appendix entry or the more button, whichever
        // setMoreItems chose.
        replyLayout.setVisibility(View.GONE);
        updateMoreButton();
        hideInputPanels();
    }

    public void showPostMessageInput() {
        if (keyboardChangedListener != null) {
            keyboardChangedListener.onKeyboardHidden();
        }
        // Panels and keyboard close first, then the editor slides in. The slide-in reopens the
        // keyboard when it finishes.
        hideInputPanels();
        animatePostMessageIn();
        // In a normal chat the collection face page is hidden while the post editor is open. With
        // isSecretChat set, it is shown.
        setHideFacePage(!isSecretChat);
    }

    public void showNormalMessageInput() {
        if (keyboardChangedListener != null) {
            keyboardChangedListener.onPostModeChanged(true);
        }
        showNormalMessageLayout();
        animatePostMessageOut();
        // Leaving the post editor always shows the collection face page again, whatever
        // setSecretChatKeyboard chose.
        setHideFacePage(false);
    }

    /**
     * Undoes the hiding done in animatePostMessageIn. The burn button follows burnTimeVisible, and
     * the upload-log box returns only if setUploadLogToolVisibility turned it on.
     */
    private void showNormalMessageLayout() {
        showToolButtons();
        normalMessageLayout.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.VISIBLE);

        if (burnTimeVisible) {
            burnTimeSettingButton.setVisibility(View.VISIBLE);
        } else {
            burnTimeSettingButton.setVisibility(View.GONE);
        }

        updateMoreButton();

        if (uploadLogToolVisible) {
            uploadLogCheckBox.setVisibility(View.VISIBLE);
        }
    }

    public void dismissToolBox() {
        toolBoxDismissed = true;
        replyLayout.setVisibility(GONE);
        hideAppendix();
    }

    private void hideAppendix() {
        appendixLayout.setVisibility(GONE);
    }

    /**
     * With more items off, the appendix entry shows when there are no parameters or when files are
     * enabled. Example: parameters with files disabled hide both the appendix entry and the more
     * button. With more items on, only the more button shows.
     */
    private void updateMoreButton() {
        if (!moreItemsVisible) {
            boolean hasMoreItemsToolVisible = moreItemsParams != null ? moreItemsParams.isFileEnabled() : true;
            appendixLayout.setVisibility(hasMoreItemsToolVisible ? View.VISIBLE : View.GONE);
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            appendixLayout.setVisibility(View.GONE);
        }
    }

    public void setTextWatcherEnabled(boolean enabled) {
        textWatcherEnabled = enabled;
    }

    public void hideInputPanels() {
        // The keyboard is only asked to close, with no follow-up action. A panel closes at once.
        if (keyboardShowing) {
            hideKeyboardThen(null);
        }
        if (toolBoxShowing) {
            hidePanel();
        }
    }

    public void clearInput() {
        hideInputPanels();

        if (facePager != null) {
            // The page is reset before the adapter is removed, and the adapter field is nulled, so
            // the next loadStickers builds a new adapter.
            facePager.setCurrentItem(0);
            facePager.setAdapter(null);
            faceAdapter = null;
        }
        if (photoPickerView != null) {
            photoPickerView.clear();
        }
        // Clearing fires the text watchers, so the send button is re-evaluated.
        msgEditText.setText("");
        postTitleEditText.setText("");
        postMessageEditText.setText("");
        richTextTip.setVisibility(GONE);
    }

    /**
     * Rebuilds the more panel from the current params each time it is called. Without params, or
     * with more items off, it falls back to the appendix entry and stops early. The burn time
     * button click is set up before that check, so it works either way.
     */
    private void setupMoreItems() {
        burnTimeSettingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built on first use and reused afterwards. Later clicks reopen the same dialog.
                if (burnTimeDialog == null) {
                    burnTimeDialog = getBurnTimeSettingDialog();
                }
                AnimationUtil.showDialogFromBottom(context, burnTimeDialog);
                hideInputPanels();
            }
        });
        if (moreItemsParams == null || !moreItemsVisible) {
            moreButton.setVisibility(GONE);
            appendixLayout.setVisibility(VISIBLE);
            return;
        }
        // Rebuilt from scratch on each call, in a fixed order: file, docs, vote, video chat, red
        // packet. An entry is added only when its flag in the parameters is on.
        moreItemEntities.clear();
        if (moreItemsParams.isFileEnabled()) {
            moreItemEntities.add(new KeyBoardMoreItemEntity(
                    UIUtils.getString(context, R.string.Lark_Legacy_KeyboardChatOthersCloudFile),
                    R.drawable.keyboard_attachment_selector,
                    KeyBoardMoreItemEntity.Type.FILE,
                    new KeyBoardMoreItemEntity.KeyBoardItemListener() {
                        @Override
                        public void onItemClick(View v) {
                            if (null != moreItemsListener) {
                                moreItemsListener.onFileClick();
                                hideInputPanels();
                            }
                        }
                    }));
        }
        if (moreItemsParams.isDocsEnabled()) {
            moreItemEntities.add(new KeyBoardMoreItemEntity("Docs",
                    R.drawable.keyboard_docs_selector,
                    KeyBoardMoreItemEntity.Type.DOCS,
                    new KeyBoardMoreItemEntity.KeyBoardItemListener() {
                        @Override
                        public void onItemClick(View v) {
                            moreItemsListener.onDocsClick();
                            hideInputPanels();
                        }
                    }));
        }
        if (moreItemsParams.isVoteEnabled()) {
            moreItemEntities.add(new KeyBoardMoreItemEntity(
                    UIUtils.getString(context, R.string.Lark_Legacy_Vote),
                    R.drawable.keyboard_vote_selector,
                    KeyBoardMoreItemEntity.Type.VOTE,
                    new KeyBoardMoreItemEntity.KeyBoardItemListener() {
                        @Override
                        public void onItemClick(View v) {
                            if (null != moreItemsListener) {
                                moreItemsListener.onVoteClick();
                                hideInputPanels();
                            }
                        }
                    }));
        }
        if (moreItemsParams.isVideoChatEnabled()) {
            // A one-to-one chat gets the start-call title, and any other chat gets the video
            // meeting title.
            String videoChatTitle = moreItemsParams.isSingleChat() ?
                    UIUtils.getString(context, R.string.Lark_Legacy_StartCall) :
                    UIUtils.getString(context, R.string.Lark_Legacy_VideoMeeting);
            moreItemEntities.add(new KeyBoardMoreItemEntity(videoChatTitle,
                    R.drawable.keyboard_videochat_selector,
                    KeyBoardMoreItemEntity.Type.VIDEO_CHAT,
                    new KeyBoardMoreItemEntity.KeyBoardItemListener() {
                        @Override
                        public void onItemClick(View v) {
                            // Unlike the other entries, this one leaves the keyboard and panels as
                            // they are.
                            if (null != startVideoChatListener) {
                                startVideoChatListener.onStartVideoChat();
                            }
                        }
                    }));
        }
        if (moreItemsParams.isRedPacketEnabled()) {
            moreItemEntities.add(new KeyBoardMoreItemEntity(
                    UIUtils.getString(context, R.string.Lark_Legacy_Hongbao),
                    R.drawable.keyboard_redpacket_selector,
                    KeyBoardMoreItemEntity.Type.RED_PACKET,
                    new KeyBoardMoreItemEntity.KeyBoardItemListener() {
                        @Override
                        public void onItemClick(View v) {
                            if (null != moreItemsListener) {
                                moreItemsListener.onRedPacketClick();
                                hideInputPanels();
                            }
                        }
                    }));
        }
        // A new adapter is made each time and given its own copy of the list, so the next clear of
        // moreItemEntities does not empty the panel.
        moreItemsAdapter = new MoreItemsAdapter(context);
        moreItemsAdapter.setItems(new ArrayList(moreItemEntities));
        moreItemsPanel.setAdapter(moreItemsAdapter);
    }

    /**
     * The burn button and the post entry are never shown together. burnTimeVisible is stored for
     * showNormalMessageLayout, which restores the burn button after the post editor closes.
     */
    private void updateBurnTimeVisibility(boolean visible) {
        if (visible) {
            burnTimeSettingButton.setVisibility(View.VISIBLE);
            postLayout.setVisibility(View.GONE);
        } else {
            burnTimeSettingButton.setVisibility(View.GONE);
            postLayout.setVisibility(View.VISIBLE);
        }
        burnTimeVisible = visible;
    }

    public void setSecretChatKeyboard(boolean secretChat) {
        isSecretChat = secretChat;
        // A secret chat swaps the post entry for the burn button and hides the collection face
        // page.
        updateBurnTimeVisibility(secretChat);
        setHideFacePage(secretChat);
    }

    private List<BurnTimeItem> burnTimeItems;
    private BurnTimeSettingAdapter burnTimeAdapter;
    private View burnTimeSettingView;
    private RecyclerView burnTimeRecyclerView;
    private Dialog burnTimeDialog;

    /**
     * The content view and list are created once and reused. The adapter may already exist from
     * setBurnLifeItems. Items are pushed here only when burnTimeItems is non-empty. A new Dialog
     * wraps the same view, and the adapter's click listener is replaced to point at it.
     */
    private Dialog getBurnTimeSettingDialog() {
        if (burnTimeSettingView == null) {
            burnTimeSettingView = LayoutInflater.from(context)
                    .inflate(R.layout.burn_time_setting_layout, toolMenu, false);
            burnTimeRecyclerView = (RecyclerView) burnTimeSettingView.findViewById(R.id.recyclerView);
            if (burnTimeAdapter == null) {
                burnTimeAdapter = new BurnTimeSettingAdapter(context);
            }
            burnTimeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            burnTimeRecyclerView.setAdapter(burnTimeAdapter);
            if (CollectionUtils.isNotEmpty(burnTimeItems)) {
                burnTimeAdapter.setItems(burnTimeItems);
            }
        }
        final Dialog dialog = DialogUtils.generateCustomViewDialog(context, burnTimeSettingView);
        burnTimeAdapter.setItemClickListener(new BurnTimeSettingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BurnTimeItem item) {
                // The cancel row only closes the dialog. Any other row stores its burn time, shows
                // its icon on the button, and tells a listener that implements
                // BurnLifeSettingListener.
                if (item.getType() == BurnTimeItem.Type.CANCEL) {
                    dialog.dismiss();
                } else {
                    burnLife = item.getBurnTime();
                    burnTimeSettingButton.setImageResource(item.getIconRes());

                    if (operationListener != null &&
                            operationListener instanceof BurnLifeSettingListener) {
                        ((BurnLifeSettingListener) operationListener).onBurnLifeChanged(item.getBurnTime(), burnLife);
                    }
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Returns the int value widened to long, still -1 when nothing has been chosen.
     */
    public long getBurnLife() {
        return burnLife;
    }

    /**
     * Does nothing until an adapter exists. Every item equal to burnTime is selected. The last
     * other item that was selected is deselected after the loop. Example: [60 selected, 3600] with
     * 3600 selects 3600 and clears 60. A value not in the list leaves nothing selected and
     * burnLife unchanged.
     */
    public void setBurnLife(int burnTime) {
        if (burnTimeAdapter == null) {
            return;
        }
        List<BurnTimeItem> items = burnTimeAdapter.getItems();
        int originSelectIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            BurnTimeItem item = items.get(i);
            if (item.getBurnTime() == burnTime) {
                this.burnLife = burnTime;
                item.setSelected(true);
                burnTimeAdapter.notifyItemChanged(i);
                burnTimeSettingButton.setImageResource(item.getIconRes());
            } else {
                if (item.isSelected())
                    originSelectIndex = i;
            }
        }
        if (originSelectIndex != -1) {
            items.get(originSelectIndex).setSelected(false);
            burnTimeAdapter.notifyItemChanged(originSelectIndex);
        }
    }

    public void setBurnLifeItems(List<BurnTimeItem> list) {
        // A null or empty list is ignored, which keeps the previous items.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        this.burnTimeItems = list;
        // Appends the cancel row to the caller's own list. It uses burn time -2 and icon -1, and
        // its CANCEL type is what the dialog checks.
        burnTimeItems.add(list.size(), new BurnTimeItem(
                UIUtils.getString(context, R.string.Lark_Legacy_CancelInSetting),
                -2,
                -1, false, BurnTimeItem.Type.CANCEL));
        if (burnTimeAdapter == null) {
            burnTimeAdapter = new BurnTimeSettingAdapter(context);
        }
        burnTimeAdapter.setItems(burnTimeItems);
    }

    // burn times are in seconds
    public void setDefaultBurnTimeItems(int selectedBurnTime) {
        final List<BurnTimeItem> burnTimeItems = new ArrayList<>();
        final BurnTimeItem minute = new BurnTimeItem(
                UIUtils.getString(context, R.string.Lark_Legacy_BurnLife1minAfterRead),
                60, R.drawable.burn_life_1min_selector,
                selectedBurnTime == 60, BurnTimeItem.Type.BURN_TIME);
        burnTimeItems.add(minute);
        final BurnTimeItem hour = new BurnTimeItem(
                UIUtils.getString(context, R.string.Lark_Legacy_BurnLife1hAfterRead),
                3600, R.drawable.burn_life_1h_selector,
                selectedBurnTime == 3600, BurnTimeItem.Type.BURN_TIME);
        burnTimeItems.add(hour);
        final BurnTimeItem day = new BurnTimeItem(
                UIUtils.getString(context, R.string.Lark_Legacy_BurnLife1dAfterRead),
                86400, R.drawable.burn_life_1d_selector,
                selectedBurnTime == 86400, BurnTimeItem.Type.BURN_TIME);
        burnTimeItems.add(day);
        final BurnTimeItem week = new BurnTimeItem(
                UIUtils.getString(context, R.string.Lark_Legacy_BurnLife1wAfterReading),
                604800, R.drawable.burn_life_1w_selector,
                selectedBurnTime == 604800, BurnTimeItem.Type.BURN_TIME);
        burnTimeItems.add(week);
        setBurnLifeItems(burnTimeItems);
        setBurnLife(selectedBurnTime);
    }

    public void setMoreItems(boolean more, MoreItemsLayoutParams moreItemsLayoutParams) {
        moreItemsVisible = more;
        // Visibility is set here directly. The early return in setupMoreItems can then overwrite
        // it when the parameters are null.
        moreButton.setVisibility(more ? VISIBLE : GONE);
        appendixLayout.setVisibility(!more ? VISIBLE : GONE);
        moreItemsParams = moreItemsLayoutParams;
        setupMoreItems();

    }

    public void setHideFacePage(boolean hideFacePage) {
        // Hiding also removes the collection tab. The adapter is told, and the pager refreshes its
        // pages.
        if (!hideFacePage) {
            collectionEmojiButton.setVisibility(View.VISIBLE);
        } else {
            collectionEmojiButton.setVisibility(View.GONE);
        }
        if (faceAdapter != null) {
            faceAdapter.setHideFacePage(hideFacePage);
            faceAdapter.notifyDataSetChanged();
        }
    }

    public interface KeyboardChangedListener {
        public void onKeyboardHidden();

        public void onReplyVisibilityChanged(boolean visible);

        public void onPostModeChanged(boolean isPostMode);
    }

    public interface OnToolBoxListener {
        public void onKeyboardDismissed();

        public void onToolBoxHidden(int height);

        public void onToolBoxShown(int height);

        public void onToolBoxHeightChanged(int height);
    }

    private void updateFaceTabs(int pagerIndex) {
        // Page 0 shows the back button and hides settings, and page 1 does the reverse. The
        // selected tab gets grey_2 and the other grey_1. Any other index leaves the tabs
        // unchanged.
        if (pagerIndex == 0) {
            backEmojiButton.setVisibility(View.VISIBLE);
            emojiSettingButton.setVisibility(View.GONE);
            collectionEmojiButton.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_1));
            defaultEmojiButton.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_2));
        } else if (pagerIndex == 1) {
            backEmojiButton.setVisibility(View.GONE);
            emojiSettingButton.setVisibility(View.VISIBLE);
            collectionEmojiButton.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_2));
            defaultEmojiButton.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_1));
        }
    }

    public void dismissRichTextTip() {
        // The guide is marked done only if the user actually saw the tip. The view is hidden
        // either way.
        if (richTextTip.getVisibility() == View.VISIBLE) {
            guideModule.loadGuideConfig();
            guideModule.setGuideState("all_rich_text", true);
        }
        richTextTip.setVisibility(GONE);
    }

    public void setPhotoPickerCurrentMode(int mode){
        photoPickerView.setCurrentMode(mode);
    }

    public int getToolBoxHeight() {
        // Sums what the bar covers. Example: panel open with keyboard height 800, reply hidden,
        // message row 120 and menu 96 gives 1016. The message row counts unless it is GONE, so
        // while the post editor is open it still counts as INVISIBLE.
        int height = 0;
        if (toolBoxShowing) {
            height += KeyboardUtils.getKeyboardHeight(context);
        }
        height += (replyLayout.getVisibility() == VISIBLE ? replyLayout.getHeight() : 0);
        height += (normalMessageLayout.getVisibility() == View.GONE ? 0 : normalMessageLayout.getHeight());
        height += (toolMenu.getVisibility() == View.VISIBLE ? toolMenu.getHeight() : 0);
        return height;
    }

    @SuppressLint("NewApi")
    public void animatePostMessageIn() {
        // Starts fully below the screen: root height, plus keyboard height if the keyboard is up.
        // Example: root 1900 and keyboard 700 slide from 2600 down to 0.
        int startHeight = getRootView().getHeight();
        if (keyboardShowing) {
            startHeight += KeyboardUtils.getKeyboardHeight(context);
        }
        // The shadow fades to 0.6 alongside the slide. Both animators run for 350 ms in the set
        // below.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 0.6f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float alpha = (Float) animation.getAnimatedValue();
                shadowView.setAlpha(alpha);
            }
        });
        ValueAnimator transAnimator = ValueAnimator.ofInt(startHeight, 0);
        transAnimator.setInterpolator(new DecelerateInterpolator());
        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                postMessageLayout.setTranslationY(val);
                postDragButton.setDragOffset(val / 300.0f);
            }
        });
        transAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The normal row becomes INVISIBLE, not GONE, so it still takes space and still
                // counts in getToolBoxHeight. Its buttons are hidden until showNormalMessageLayout
                // restores them.
                normalMessageLayout.setVisibility(View.INVISIBLE);
                postMessageLayout.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(GONE);
                appendixLayout.setVisibility(GONE);
                moreButton.setVisibility(GONE);
                burnTimeSettingButton.setVisibility(GONE);
                shadowView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The title gets focus unless setPostTitleDisabled turned it off. Focus runs the
                // focus listeners, which set currentEditText and the tool buttons.
                if (postTitleEditText.isEnabled()) {
                    postTitleEditText.requestFocus();
                } else {
                    postMessageEditText.requestFocus();
                }
                // The keyboard is opened only if it was closed. A keyboard that was already up
                // stays open.
                if (!keyboardShowing) {
                    KeyboardUtils.showKeyboard(context);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        animatorSet.playTogether(alphaAnimator, transAnimator);
        animatorSet.start();
    }

    @SuppressLint("NewApi")
    public void animatePostMessageOut() {
        // Slides from 0 down to the root height with acceleration. Unlike the slide-in, the
        // keyboard height is not added.
        int endHeight = getRootView().getHeight();
        ValueAnimator transAnimator = ValueAnimator.ofInt(0, endHeight);
        transAnimator.setInterpolator(new AccelerateInterpolator());
        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                postMessageLayout.setTranslationY(val);
                postDragButton.setDragOffset(val / 300.0f);
            }
        });
        transAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The normal row is shown at the start, so it is already in place under the editor
                // as the editor slides away.
                normalMessageLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                shadowView.setVisibility(GONE);
                postMessageLayout.setVisibility(View.GONE);
                msgEditText.requestFocus();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled slide still removes the shadow and editor, but it does not move
                // focus to the one-line box.
                shadowView.setVisibility(GONE);
                postMessageLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.6f, 0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float alpha = (Float) animation.getAnimatedValue();
                shadowView.setAlpha(alpha);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        animatorSet.playTogether(alphaAnimator, transAnimator);
        animatorSet.start();
    }

    private View.OnClickListener createToolClickListener(final int toolType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types 4 and 8 have no case. Like any other unknown value, they fall to default
                // and do nothing.
                switch (toolType) {
                    case 1:
                        onFaceClick();
                        break;
                    case 2:
                        onAtClick();
                        break;
                    case 3:
                        onVoiceClick();
                        break;
                    case 5:
                        onPictureClick();
                        break;
                    case 6:
                        onUploadLogClick();
                        break;
                    case 7:
                        onAppendixClick();
                        break;
                    case 9:
                        onSendClick();
                        break;
                    case 10:
                        onMoreItemsClick();
                        break;
                    default:
                        break;
                }
            }

        };
    }

    private AppCompatImageView burnTimeSettingButton;
    private boolean burnTimeVisible = false;

    private void onAppendixClick() {
        hidePanel();
        hideKeyboardThen(null);
        operationListener.onAppendixClick();
    }

    private void onPictureClick() {
        // Works as a toggle. Storage permission is checked before the keyboard is touched. A
        // refusal just clears the button's selected state.
        if (photoPickerView.getVisibility() == VISIBLE) {
            hidePanel();
        } else {
            AppPermission.checkStoragePermission((Activity) getContext(), new AppPermission.PermissionResult() {
                @Override
                public void permissionGranted(boolean permission) {
                    if (!permission) {
                        pictureButton.setSelected(false);
                    } else {
                        // In post mode the body is focused first, so currentEditText points at the
                        // body when photos are inserted.
                        if (postMessageLayout.getVisibility() == VISIBLE) {
                            postMessageEditText.requestFocus();
                        }
                        hideKeyboardThen(new Runnable() {
                            @Override
                            public void run() {
                                // The panel opens only after the keyboard has gone. The selection
                                // is then reset and media reloaded, so earlier picks do not carry
                                // over.
                                showPanel(5);
                                photoPickerView.resetSelection();
                                photoPickerView.loadMedia();
                            }
                        });
                    }
                }
            });
        }
    }

    private void onVoiceClick() {
        if (recorderPanel.getVisibility() == VISIBLE) {
            hidePanel();
        } else {
            // Unlike pictures, voice closes the keyboard first and asks for audio permission
            // afterwards, inside the deferred action.
            hideKeyboardThen(new Runnable() {
                @Override
                public void run() {
                    AppPermission.checkAudioPermission((Activity) getContext(), new AppPermission.PermissionResult() {
                        @Override
                        public void permissionGranted(boolean permission) {
                            if (permission) {
                                showPanel(3);
                            } else {
                                voiceButton.setSelected(false);
                            }
                        }
                    });
                }
            });
        }
    }

    private void onMoreItemsClick() {
        // Works as a toggle. The panel is open when moreItemsLayout is visible, so a second tap
        // closes it.
        if (moreItemsLayout.getVisibility() == VISIBLE) {
            hidePanel();
        } else {
            hideKeyboardThen(new Runnable() {
                @Override
                public void run() {
                    showPanel(10);
                }
            });
        }
    }

    private void onFaceClick() {
        if (faceLayout.getVisibility() == VISIBLE) {
            hidePanel();
        } else {
            hideKeyboardThen(new Runnable() {
                @Override
                public void run() {
                    showPanel(1);
                }
            });
        }
    }

    private void onAtClick() {
        // true marks the at button, unlike the typed '@' in onTextChanged. The second argument
        // tells the host whether the post title has focus.
        operationListener.onKeyboardStateChanged(true, currentEditText == postTitleEditText);
    }

    private void onSendClick() {
        String title = "";
        String message;
        RichText richText;
        // Post mode sends the trimmed title, or the no-title string when it is empty, together
        // with the body. Normal mode sends the message with an empty title. Values are read before
        // the fields are cleared, and clearing fires the watchers, which disable the send button.
        if (postMessageLayout.getVisibility() == VISIBLE) {
            title = postTitleEditText.getStringText(false).trim();
            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.Lark_Legacy_PostNoTitle);
            }
            message = postMessageEditText.getStringText(false);
            richText = postMessageEditText.getRichText();
            postTitleEditText.setText(null);
            postMessageEditText.setText(null);
        } else {
            message = msgEditText.getStringText(false);
            richText = msgEditText.getRichText();
            msgEditText.setText(null);
        }
        if (richTextTip.getVisibility() == VISIBLE) {
            dismissRichTextTip();
        }
        operationListener.onPostSend(title, message, richText);
    }

    private void onUploadLogClick() {
        operationListener.onUploadLogClick();
    }


    private void updateSendButton(boolean isMsgBlank) {
        // Starts disabled and is enabled only by one of the branches below. In post mode a missing
        // or whitespace-only body keeps it disabled, and the title and isMsgBlank are not
        // considered.
        sendButton.setEnabled(false);
        if (postMessageLayout.getVisibility() == VISIBLE) {
            if (TextUtils.isEmpty(postMessageEditText.getText()) || TextUtils.isEmpty(postMessageEditText.getText().toString().trim())) {
                return;
            }
            sendButton.setEnabled(true);
        } else {
            if (!isMsgBlank) {
                sendButton.setEnabled(true);
            }
        }
    }

    private boolean isBlankText(String text) {
        // null, "" and whitespace-only text such as "   " all count as blank.
        if (TextUtils.isEmpty(text)) {
            return true;
        } else if (text.trim().length() == 0) {
            return true;
        }
        return false;
    }

    private void hideToolButtons() {
        atButton.setVisibility(GONE);
        pictureButton.setVisibility(GONE);
        emojiButton.setVisibility(GONE);
        uploadLogCheckBox.setVisibility(GONE);
    }

    private void showToolButtons() {
        atButton.setVisibility(VISIBLE);
        pictureButton.setVisibility(VISIBLE);
        emojiButton.setVisibility(VISIBLE);
    }

    // toolType: 1 face, 3 voice, 5 picture, 10 more
    protected void showPanel(int toolType) {
        // Exactly one tool button is selected and one panel shown. An unknown type selects none
        // and shows an empty container.
        voiceButton.setSelected(toolType == 3);
        emojiButton.setSelected(toolType == 1);
        pictureButton.setSelected(toolType == 5);
        moreButton.setSelected(toolType == 10);

        recorderPanel.setVisibility(toolType == 3 ? VISIBLE : GONE);
        faceLayout.setVisibility(toolType == 1 ? VISIBLE : GONE);
        photoPickerView.setVisibility(toolType == 5 ? VISIBLE : GONE);
        moreItemsLayout.setVisibility(toolType == 10 ? VISIBLE : GONE);

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolBoxContent.getLayoutParams();
        // The container takes the keyboard's height, so the panel covers the same space the
        // keyboard used.
        params.height = KeyboardUtils.getKeyboardHeight(getContext());
        toolBoxContent.setLayoutParams(params);
        toolBoxContent.setVisibility(VISIBLE);
        // Set before the listener call, so getToolBoxHeight already includes the panel height.
        toolBoxShowing = true;

        if (toolBoxListener != null) {
            toolBoxListener.onToolBoxShown(getToolBoxHeight());
        }
    }

    public void hidePanel() {
        voiceButton.setSelected(false);
        emojiButton.setSelected(false);
        pictureButton.setSelected(false);
        moreButton.setSelected(false);

        recorderPanel.setVisibility(GONE);
        faceLayout.setVisibility(GONE);
        photoPickerView.setVisibility(GONE);
        moreItemsLayout.setVisibility(GONE);

        toolBoxShowing = false;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolBoxContent.getLayoutParams();
        // The container is collapsed to height 0 rather than GONE. The listener then receives the
        // height that remains.
        params.height = 0;
        toolBoxContent.setLayoutParams(params);

        if (toolBoxListener != null) {
            toolBoxListener.onToolBoxHidden(getToolBoxHeight());
        }
    }

    /**
     * Returns true when the action was deferred to onSoftKeyboardClosed. Returns false when the
     * keyboard was already closed, in which case the action ran now and any older pending action
     * is dropped. A null action with the keyboard up just closes it.
     */
    protected boolean hideKeyboardThen(Runnable runnable) {
        if (keyboardShowing) {
            pendingRunnable = runnable;
            KeyboardUtils.hideKeyboard(context);
            return true;
        } else {
            if (runnable != null) {
                runnable.run();
            }
            pendingRunnable = null;
            return false;
        }
    }

    // The forms the thread screen calls the keyboard by.

    /** Hides the soft keyboard and any open panel. */
    public void hideKeyboard() {
        hideInputPanels();
    }

    /** Takes the "more" items away (the attachment entry shows instead). */
    public void hideMoreMenu() {
        // Keeps the current parameters, so the panel can be rebuilt from them later by passing
        // true again.
        setMoreItems(false, moreItemsParams);
    }

    /** Replies in a thread have no title: the post title is disabled in thread mode. */
    public void setThreadMode(boolean threadMode) {
        setPostTitleDisabled(threadMode);
    }

    /** Leaves reply mode: the reply bar goes away. */
    public void clearReplyState() {
        hideReply();
    }

    // The chat window's names for the keyboard's jobs.
    public void clearReply() {
        clearReplyState();
    }

    public void showPostEditor() {
        showPostMessageInput();
    }

    public void collapse() {
        hideInputPanels();
    }

    public void reset() {
        clearInput();
    }

    /** A tool panel (faces, photos, voice, more) is open. */
    public boolean isPanelShown() {
        return toolBoxShowing;
    }

    /** The soft keyboard or a tool panel is open. */
    public boolean isExpanded() {
        return keyboardShowing || toolBoxShowing;
    }

    /** A secret chat's burn times, the chat's own one chosen (seconds). */
    public void initBurnLife(int burnLife) {
        setDefaultBurnTimeItems(burnLife);
    }

    public void setStickers(List<Sticker> stickers, FragmentManager fragmentManager) {
        loadStickers(stickers, fragmentManager);
    }

    /** Puts a picture into the post being written. */
    public void insertImageSpan(UrlImageSpan span, String name, String url, String originUrl, int width, int height) {
        // Goes straight to the body. Unlike insertPostPhoto, the body text is not re-set
        // afterwards.
        postMessageEditText.insertPhoto(span, name, url, originUrl, width, height);
    }

    /** The sticker page again, with stickers the user just added. */
    public void addStickers(List<Sticker> stickers, FragmentManager fragmentManager) {
        // Starts from the service's current stickers and appends each given sticker whose key the
        // service does not know yet. Example: known [a, b] plus given [b, c] loads [a, b, c]. Two
        // new stickers in the same call are both added, even with the same key.
        List<Sticker> all = new ArrayList<>(stickerService.getStickers());
        for (Sticker sticker : stickers) {
            if (stickerService.getSticker(sticker.getKey()) == null) {
                all.add(sticker);
            }
        }
        loadStickers(all, fragmentManager);
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public boolean isToolBoxShowing() {
        return toolBoxShowing;
    }

    public void setCurrentFocusEditText(SpannableEmojiconEditText editText) {
        // Replaces the focused editor for callers of getCurrentEditText until the next focus
        // change overwrites it.
        currentEditText = editText;
    }

    public void setAppendixNumber(int number) {
        // Zero or a negative count hides the badge. 3 shows "3".
        if (number <= 0) {
            appendixCount.setVisibility(GONE);
        } else {
            appendixCount.setVisibility(VISIBLE);
            appendixCount.setText(number + "");
        }
    }

    private MoreItemsAdapter moreItemsAdapter;

    public void setUploadLogToolVisibility(boolean visibility) {
        // The value is stored so showNormalMessageLayout can show the box again after the post
        // editor has hidden it.
        uploadLogToolVisible = visibility;
        uploadLogCheckBox.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setKeyboardRichTextSilent(RichText richText) {
        setTextWatcherEnabled(false);
        setKeyboardRichText(richText);
        setTextWatcherEnabled(true);
    }

    public void setKeyboardRichText(RichText richText) {
        // Clears first. Rendering runs only for rich text that RichTextUtil.isEmpty reports as
        // having content.
        msgEditText.setText("");
        if (!RichTextUtil.isEmpty(richText)) {
            RichTextParser.renderRichText(richText, msgEditText.getRichTextRender());
        }
    }

    public void setShowVideo(boolean showVideo) {
        // Reloads the picker only when the setting actually changes, so repeated calls cost
        // nothing.
        if (photoPickerView.isShowVideo() != showVideo) {
            photoPickerView.setShowVideo(showVideo);
            photoPickerView.refresh();
        }
    }

    public void onRelease() {
    }

    public interface IPreLoadPager {
        /**
         * Implemented by face pager fragments. forward is true when the page to prepare comes
         * after the current one.
         */
        public void preLoad(boolean forward);
    }

    public interface OnStartVideoChatListener {
        public void onStartVideoChat();
    }
}
