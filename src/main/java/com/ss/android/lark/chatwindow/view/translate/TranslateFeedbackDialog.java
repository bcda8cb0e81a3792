/*
 * Bottom-sheet dialog that collects translation feedback: a positive or negative rating plus an
 * optional free-text comment. The constructor inflates the layout, and initViews binds the views
 * and wires handlers that share the evaluation field. Those handlers enable the confirm button
 * once a rating is picked or text is typed. Each show resets that state, shows the window, and
 * then sizes it to the full screen width at the bottom. Confirming builds a TranslateFeedback for
 * the registered listener and closes the dialog shortly after, and each close path through dismiss
 * hides the keyboard first.
 */
package com.ss.android.lark.chatwindow.view.translate;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.ui.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.VerticalDragShrinkLayout;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.KeyboardUtils;

public class TranslateFeedbackDialog extends Dialog {
    private Activity activity;
    private View contentView;

    /**
     * Public views, bound in initViews; the handlers and resetState rely on them being set.
     */
    public ImageView closeButton;
    public ImageView awesomeIcon;
    public TextView awesomeText;
    public ImageView badIcon;
    public TextView badText;
    public View awesomeWrap;
    public View badWrap;
    public EditText commentInput;
    public Button confirmButton;
    /**
     * Current rating; UNKNOWN means neither option is chosen, and confirm is then enabled only by
     * comment text.
     */
    private TranslateFeedback.Evaluation evaluation = TranslateFeedback.Evaluation.UNKNOWN;
    private VerticalDragShrinkLayout dragShrinkLayout;


    /**
     * Optional receiver of submitted feedback; when it is null, confirming just closes the dialog.
     */
    private FeedbackListener feedbackListener;

    public TranslateFeedbackDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        // The layout comes from the chat module's resources, while the dialog style comes from the
        // ui module's R imported above.
        contentView = LayoutInflater.from(this.activity).inflate(com.ss.android.lark.chat.impl.R.layout.feedback_popup_window_layout, null);
        setContentView(contentView);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, and the resize input mode lets the sheet make room for the soft
        // keyboard while a comment is typed.
        params.width = DeviceUtils.getScreenWidth(getContext());
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        window.setAttributes(params);
        // Darkens what lies behind the sheet with a dim amount of 0.3.
        window.setDimAmount(0.3f);
        window.setWindowAnimations(com.ss.android.lark.chat.impl.R.style.AniBottomInBottomOut);
    }

    @Override
    public void show() {
        // Resetting before showing means a reopened dialog starts with no rating, no text and a
        // reset drag layout; window attributes are applied after super.show().
        resetState();
        super.show();
        configureWindow();
    }

    private void resetState() {
        evaluation = TranslateFeedback.Evaluation.UNKNOWN;
        awesomeIcon.setImageResource(com.ss.android.lark.chat.impl.R.drawable.feedback_awesome_normal);
        awesomeText.setTextColor(UIHelper.getColor(com.ss.android.lark.chat.impl.R.color.lkui_grey_5));
        badIcon.setImageResource(com.ss.android.lark.chat.impl.R.drawable.feedback_bad_normal);
        badText.setTextColor(UIHelper.getColor(com.ss.android.lark.chat.impl.R.color.lkui_grey_5));
        // Confirm starts disabled and faded to 0.4 alpha, the same look
        // updateConfirmEnabled(false) gives.
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.4f);
        // Clearing the text also runs the watcher, which keeps confirm disabled because evaluation
        // is already UNKNOWN.
        commentInput.setText("");
        dragShrinkLayout.reset();
    }

    private void initViews() {
        // Lookups go through the dialog's content, so this must run after setContentView in the
        // constructor.
        closeButton = (ImageView) findViewById(com.ss.android.lark.chat.impl.R.id.feed_back_down);
        dragShrinkLayout = (VerticalDragShrinkLayout) findViewById(com.ss.android.lark.chat.impl.R.id.drag_shrink_layout);
        confirmButton = (Button) findViewById(com.ss.android.lark.chat.impl.R.id.confirm_btn);
        awesomeIcon = (ImageView) findViewById(com.ss.android.lark.chat.impl.R.id.awesome_iv);
        awesomeText = (TextView) findViewById(com.ss.android.lark.chat.impl.R.id.awesome_tv);
        badIcon = (ImageView) findViewById(com.ss.android.lark.chat.impl.R.id.bad_iv);
        badText = (TextView) findViewById(com.ss.android.lark.chat.impl.R.id.bad_tv);
        commentInput = (EditText) findViewById(com.ss.android.lark.chat.impl.R.id.feedback_et);
        awesomeWrap = findViewById(com.ss.android.lark.chat.impl.R.id.awesome_wrap);
        badWrap = findViewById(com.ss.android.lark.chat.impl.R.id.bad_wrap);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dragShrinkLayout.setListener(new VerticalDragShrinkLayout.ShrinkLayoutChangeListener() {
            @Override
            public void onDragStart() {
                // Hides the keyboard as soon as a drag begins.
                KeyboardUtils.hideKeyboard(activity, contentView);
            }

            @Override
            public void onDragEnd() {

            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onRecover() {

            }

            @Override
            public void onShrinkComplete() {
                // Dragging the sheet shut dismisses it; the isShowing guard skips the call when
                // the dialog is already closed.
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void onDragging(float dragRate, float velocity) {

            }
        });
        awesomeWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option already chosen does nothing; otherwise VERY_GOOD is
                // highlighted, the other option returns to its normal look and confirm is enabled.
                if (evaluation != TranslateFeedback.Evaluation.VERY_GOOD) {
                    evaluation = TranslateFeedback.Evaluation.VERY_GOOD;

                    awesomeIcon.setImageResource(com.ss.android.lark.chat.impl.R.drawable.feedback_awesome_press);
                    awesomeText.setTextColor(UIHelper.getColor(com.ss.android.lark.chat.impl.R.color.lkui_blue_6));

                    badIcon.setImageResource(com.ss.android.lark.chat.impl.R.drawable.feedback_bad_normal);
                    badText.setTextColor(UIHelper.getColor(com.ss.android.lark.chat.impl.R.color.lkui_grey_5));

                    updateConfirmEnabled(true);
                }
            }
        });

        badWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the positive option for CANNOT_UNDERSTAND, including the no-op on a
                // repeated tap.
                if (evaluation != TranslateFeedback.Evaluation.CANNOT_UNDERSTAND) {
                    evaluation = TranslateFeedback.Evaluation.CANNOT_UNDERSTAND;

                    badIcon.setImageResource(com.ss.android.lark.chat.impl.R.drawable.feedback_bad_press);
                    badText.setTextColor(UIHelper.getColor(com.ss.android.lark.chat.impl.R.color.lkui_blue_6));

                    awesomeIcon.setImageResource(com.ss.android.lark.chat.impl.R.drawable.feedback_awesome_normal);
                    awesomeText.setTextColor(UIHelper.getColor(com.ss.android.lark.chat.impl.R.color.lkui_grey_5));

                    updateConfirmEnabled(true);
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text enables confirm; with empty text, confirm stays enabled only if a
                // rating is chosen, so submitting needs a rating or a comment.
                if (s.toString().length() > 0) {
                    updateConfirmEnabled(true);
                } else {
                    if (evaluation == TranslateFeedback.Evaluation.UNKNOWN) {
                        updateConfirmEnabled(false);
                    } else {
                        updateConfirmEnabled(true);
                    }
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops further taps from submitting again during the 100 ms
                // before the dialog closes.
                updateConfirmEnabled(false);
                String comment = commentInput.getText().toString();

                if (feedbackListener != null) {
                    // The comment may be empty when only a rating was chosen, and evaluation may
                    // be UNKNOWN when only a comment was typed.
                    TranslateFeedback translateFeedback = new TranslateFeedback();
                    translateFeedback.setEvaluation(evaluation);
                    translateFeedback.setComment(comment);
                    feedbackListener.onFeedbackSubmitted(translateFeedback);
                }
                // Closes 100 ms after the listener has been called, through the button's message
                // queue rather than at once.
                confirmButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        });
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard before closing; the close button, drag-to-shrink and the delayed
        // close after confirm all come through here.
        KeyboardUtils.hideKeyboard(activity, contentView);
        super.dismiss();
    }

    /**
     * Replaces any earlier listener; passing null stops submissions from being reported.
     */
    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    private void updateConfirmEnabled(boolean enable) {
        // The enabled state is mirrored in opacity: fully opaque when enabled, 0.4 alpha when
        // disabled.
        confirmButton.setEnabled(enable);
        if (enable) {
            confirmButton.setAlpha(1);
        } else {
            confirmButton.setAlpha(0.4f);
        }
    }

    /**
     * Called once per confirm tap, with the chosen evaluation and the comment text.
     */
    public interface FeedbackListener {
        void onFeedbackSubmitted(TranslateFeedback translateFeedback);
    }
}
