/*
 * Bottom-anchored activity that asks the user to rate a finished call and, after a thumbs-down, to
 * pick reasons and type a comment. onCreate sizes the window, binds views, starts watching the
 * soft keyboard, registers a local-broadcast receiver so FeedbackDialog.dismiss can close it, and
 * loads the reasons from FeedbackDialog together with the VideoChat extra. Thumbs-up submits at
 * once. Thumbs-down shows the reason grid, where each tap toggles an entry in two parallel lists,
 * and the confirm button then submits. submitFeedback builds a FeedbackBean, hands it to
 * FeedbackDialog, records a statistics event and closes; finish records an exit event when nothing
 * was submitted, and onDestroy unregisters the receiver and destroys the FeedbackDialog singleton.
 */
package com.ss.android.vc.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ss.android.floatbubble.FBMeatureUtil;
import com.ss.android.vc.R;
import com.ss.android.vc.base.activity.VcBaseActivity;
import com.ss.android.vc.business.zoom.inmeeting.InVideoChatActivity;
import com.ss.android.vc.entity.FeedbackBean;
import com.ss.android.vc.entity.FeedbackReasons;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.statistics.utils.StatisticsUtils;
import com.zipow.videobox.MeetingEndMessageActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.androidlib.util.StringUtil;

/**
 * View fields are filled by ButterKnife through FeedbackDialogActivity_ViewBinding when onCreate
 * calls ButterKnife.bind.
 */
public class FeedbackDialogActivity extends VcBaseActivity {

    private static final String TAG = "FeedbackDialogActivity";

    /**
     * The sender in dismiss() and the IntentFilter in onCreate must use this same string, or the
     * broadcast never reaches the receiver.
     */
    public static final String DISMISS_FEEDBACK_ACTION = "vc.feedback.dismiss";

    /**
     * 喜欢
     */
    @BindView(R.id.feed_back_awesome)
    TextView mFeedBackAwesome;
    /**
     * 不喜欢
     */
    @BindView(R.id.feed_back_bad)
    TextView mFeedBackBad;
    /**
     * 底部的反馈
     */
    @BindView(R.id.feed_back_bottom)
    View mFeedBackBottom;
    /**
     * (大拇指)是否认可本次通话
     */
    @BindView(R.id.feed_back)
    View mFeedBack;
    /**
     * 不认可之后，选择不认可的理由
     */
    @BindView(R.id.feed_back_tag_container)
    View mTagContainer;
    /**
     * 反馈提示
     */
    @BindView(R.id.feed_back_hint)
    View mFeedBackHint;
    /**
     * 半透明
     */
    @BindView(R.id.semi_place_holder)
    View mSemiPlaceHolder;
    /**
     * 整个反馈弹窗
     */
    @BindView(R.id.feed_back_body)
    View mFeedBackBody;
    /**
     * 手机认可icon
     */
    @BindView(R.id.feed_back_call)
    View mFeedBackCall;
    /**
     * 评论
     */
    @BindView(R.id.comment)
    TextView mComment;
    /**
     * 确认评论
     */
    @BindView(R.id.confirm_feed_back)
    TextView confirmBtn;
    /**
     * 反馈理由列表
     */
    @BindView(R.id.feedback_negative_reasons)
    RecyclerView mRecyclerView;

    @BindView(R.id.feed_back_container)
    LinearLayout feedbackContainer;

    @BindView(R.id.question_tip)
    TextView feedbackTitle;

    /**
     * Created in initRecyclerView only when at least one reason exists; the keyboard listener
     * calls it only when reasonsData has more than four items, so it is set there.
     */
    MyAdapter mAdapter;

    /**
     * Assigned the reasonItems list of FeedbackReasons directly, not a copy; the sublist shown
     * while the keyboard is up is a view backed by it.
     */
    private ArrayList<FeedbackReasons.FeedbackReasonItem> reasonsData;

    /**
     * FEEDBACK_REASON_KEY is the JSON key of the bad-click event, and OTHER_REASON_SUBKEY is
     * appended to its value by getReasonsStr.
     */
    private static final String FEEDBACK_REASON_KEY = "feedback";
    private static final String OTHER_REASON_SUBKEY = "Other";

    // 用于让按钮高亮用的的
    private ArrayList<String> selectedReasons = new ArrayList<>();
    // 用于上传给后台的key
    private ArrayList<String> selectedReasonSubkeys = new ArrayList<>();
    /**
     * Starts false, so a submit made before either thumb is tapped records Quality.BAD.
     */
    private boolean isFeedbackPositive;

    private VideoChat videoChat;

    //用于统计，是否点击close才退出的
    private boolean isCloseClicked = false;
    //用于统计是否提交了反馈
    private boolean isFeedbackSubmitted = false;

    /**
     * Static so the static dismiss() can reach it. It is set in onCreate and cleared in onDestroy,
     * and null means no receiver is registered.
     */
    private static LocalBroadcastManager localBroadcastManager;

    public static void dismiss() {
        Logger.i(TAG, "dismiss");
        if (localBroadcastManager != null) {
            Intent intent = new Intent();
            intent.setAction(DISMISS_FEEDBACK_ACTION);
            localBroadcastManager.sendBroadcast(intent);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // Zero padding, full width, wrap-content height and bottom gravity turn the window
            // into a sheet along the bottom of the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        setContentView(R.layout.layout_feedback_dialog);
        // Binding must happen before initKeyBoardListener and initData, which use the bound views
        // mComment, feedbackContainer and mRecyclerView.
        ButterKnife.bind(this);
        initKeyBoardListener();
        overridePendingTransition(R.anim.activity_bottom_in, 0);

        //注册广播，收到后关闭弹窗
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        if (localBroadcastManager != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DISMISS_FEEDBACK_ACTION);
            localBroadcastManager.registerReceiver(dismissReceiver, filter);
        }
        // Runs after the receiver is registered, so a dismiss sent while the data loads still
        // closes the screen.
        initData();
    }


    private SoftKeyboardState keyboardState;

    /**
     * 监听键盘状态，改变理由列表和反馈输入框的布局
     */
    private void initKeyBoardListener() {
        keyboardState = new SoftKeyboardState(this);
        keyboardState.setOnKeyboardStateChangedListener(new SoftKeyboardState.OnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(boolean shown) {
                Log.i(TAG, "is shown " + shown);
                if (shown) {
                    //将理由列表的展示缩小（底部4个）
                    if (reasonsData != null && reasonsData.size() > 4) {
                        List<FeedbackReasons.FeedbackReasonItem> list = reasonsData.subList(reasonsData.size() - 4, reasonsData.size());
                        mAdapter.updateData(list);
                    }
                    //动态隐藏掉recycler view之外的文字
                    feedbackContainer.setVisibility(View.GONE);
                    mComment.setHeight(FBMeatureUtil.a(FeedbackDialogActivity.this, 120));
                    // The comment box height becomes FBMeatureUtil.a(this, 81) while the keyboard
                    // is shown and FBMeatureUtil.a(this, 40) when it hides.
                    ViewGroup.LayoutParams layoutParams = mComment.getLayoutParams();
                    layoutParams.height = FBMeatureUtil.a(FeedbackDialogActivity.this, 81);
                    mComment.setLayoutParams(layoutParams);
                } else {
                    if (reasonsData != null && reasonsData.size() > 4) {
                        // Puts the full list back, using the same size check that decided whether
                        // it was trimmed.
                        mAdapter.updateData(reasonsData);
                    }
                    feedbackContainer.setVisibility(View.VISIBLE);
                    feedbackTitle.setText(getResources().getString(R.string.bytertc_feedback_title));
                    ViewGroup.LayoutParams layoutParams = mComment.getLayoutParams();
                    layoutParams.height = FBMeatureUtil.a(FeedbackDialogActivity.this, 40);
                    mComment.setLayoutParams(layoutParams);
                }
            }


        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // initData builds a new adapter from the current FeedbackDialog reasons. selectedReasons
        // is not cleared, so rows whose message is still selected stay highlighted.
        initData();
    }

    private void initData() {
        //初始化理由列表
        initRecyclerView();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The extra was stored as Serializable by FeedbackDialog.showDelay under
            // VIDEO_CHAT_INFO.
            videoChat = (VideoChat) intent.getExtras().getSerializable(FeedbackDialog.VIDEO_CHAT_INFO);
        }
    }


    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume");
        super.onResume();
        // Each time this activity resumes, the front activity tracked by InVideoChatActivity is
        // finished if it is a MeetingEndMessageActivity.
        if (InVideoChatActivity.getFrontActivity() != null
                && InVideoChatActivity.getFrontActivity() instanceof MeetingEndMessageActivity) {
            InVideoChatActivity.getFrontActivity().finish();
        }
    }


    @Override
    protected void onDestroy() {
        Logger.i(TAG, "onDestroy");
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(dismissReceiver);
            // Setting the field to null makes any later FeedbackDialog.dismiss() do nothing.
            localBroadcastManager = null;
        }
        // Ends the dispatcher and drops the singleton. The static reason list survives, as noted
        // in FeedbackDialog.
        FeedbackDialog.destroy();
    }

    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through the overridden finish(), so a dismiss broadcast is recorded as a
            // clickshadow exit when nothing was submitted.
            finish();
        }
    };

    private void initRecyclerView() {
        // getInstance() builds a new FeedbackDialog if the old one was destroyed, so this lookup
        // never sees a null instance.
        if (FeedbackDialog.getInstance().getFeedbackReasons() != null) {
            reasonsData = FeedbackDialog.getInstance().getFeedbackReasons().reasonItems;
        }

        if (reasonsData != null && reasonsData.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // Two-column vertical staggered grid, so reason chips of different widths pack into
            // two columns.
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            mAdapter = new MyAdapter(reasonsData);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // INVISIBLE, unlike GONE, keeps the list's space in the layout when there are no
            // reasons.
            mRecyclerView.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void finish() {
        Log.i(TAG, "finish");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using mComment's window token before the window goes away.
        imm.hideSoftInputFromWindow(mComment.getWindowToken(), 0);
        super.finish();
        // Overridden after super.finish() so the sheet slides out toward the bottom.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
        // isFeedbackSubmitted is set at the start of submitFeedback, so only exits without a
        // submission send this event. exit_type is clickbtn after the close button and clickshadow
        // for every other path.
        if (!isFeedbackSubmitted) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("exit_type", isCloseClicked ? "clickbtn" : "clickshadow");
                StatisticsUtils.sendEvent("vc_call_feedback_exit", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "exit event");
        }
    }

    @OnClick(R.id.feed_back_close)
    public void onClickClose() {
        isCloseClicked = true;
        finish();
    }

    @OnClick(R.id.feed_back_awesome)
    public void onClickAwesome() {
        // Submits right away with no confirm step; any reason subkeys already toggled are still
        // sent, with quality GOOD.
        updateCommentSelect(true);
        submitFeedback();
    }

    @OnClick(R.id.feed_back_bad)
    public void onClickBad() {
        updateCommentSelect(false);
        // A thumbs-down submits nothing by itself; it swaps the hint for the reason container and
        // waits for the confirm button.
        mFeedBackHint.setVisibility(View.GONE);
        mTagContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.confirm_feed_back)
    public void onClickSubmit() {
        submitFeedback();
    }


    private void updateCommentSelect(boolean isAwesome) {
        isFeedbackPositive = isAwesome;
        // For isAwesome true: awesome uses its pressed image and blue_6, bad uses its normal image
        // and gray_6; false swaps both pairs.
        int awesomeImage = isAwesome ? R.drawable.feedback_awesome_press : R.drawable.feedback_awesome_normal;
        int awesomeColor = isAwesome ? R.color.blue_6 : R.color.gray_6;
        int badImage = isAwesome ? R.drawable.feedback_bad_normal : R.drawable.feedback_bad_press;
        int badColor = isAwesome ? R.color.gray_6 : R.color.blue_6;

        mFeedBackAwesome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(awesomeImage), null, null);
        mFeedBackAwesome.setTextColor(getResources().getColor(awesomeColor));
        mFeedBackBad.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(badImage), null, null);
        mFeedBackBad.setTextColor(getResources().getColor(badColor));
    }

    /**
     * Inner, not static, so onBindViewHolder can read the activity's selectedReasons.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;

            public MyViewHolder(TextView v) {
                super(v);
                mTextView = v;
            }
        }

        private List<FeedbackReasons.FeedbackReasonItem> mDataset;

        public MyAdapter(List<FeedbackReasons.FeedbackReasonItem> myDataset) {
            mDataset = myDataset;
        }

        public void updateData(List<FeedbackReasons.FeedbackReasonItem> myDataset) {
            // Swaps the list reference and redraws every row, which resets positions between the
            // full list and the four-item sublist.
            mDataset = myDataset;
            notifyDataSetChanged();
        }

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of feedback_reason_textview must be a TextView, or this cast throws
            // ClassCastException.
            TextView v = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feedback_reason_textview, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            FeedbackReasons.FeedbackReasonItem reasonItem = mDataset.get(position);
            String message = null;
            String subkey = null;
            // A null item binds a row with null text and a null tag.
            if (reasonItem != null) {
                message = reasonItem.message;
                subkey = reasonItem.subkey;
            }

            holder.mTextView.setText(message);
            // The subkey rides on the view's tag so onItemClick can read it back without a
            // position lookup.
            holder.mTextView.setTag(subkey);
            // Rows are recycled and positions shift between the full list and the sublist, so the
            // highlight is rebuilt from selectedReasons by message text on every bind.
            if (selectedReasons.contains(message)) {
                holder.mTextView.setSelected(true);
            } else {
                holder.mTextView.setSelected((false));
            }
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }

    /**
     * Reads the text and tag set in onBindViewHolder. Tapping a selected row removes the first
     * matching entry from both lists, and tapping an unselected row adds one to each, which keeps
     * the two lists in step.
     */
    public void onItemClick(View view) {
        if (view instanceof TextView && reasonsData != null) {
            TextView textView = (TextView) view;
            String message = (String) textView.getText();
            String subKey = (String) textView.getTag();
            if (view.isSelected()) {
                view.setSelected(false);
                selectedReasons.remove(message);
                selectedReasonSubkeys.remove(subKey);
            } else {
                view.setSelected(true);
                selectedReasons.add(message);
                selectedReasonSubkeys.add(subKey);
            }
            Log.i(TAG, "onItemClick selectedReasons " + selectedReasons.size());
        }
    }


    //提交反馈
    private void submitFeedback() {
        // Set before finish() runs at the end of this method, so no exit event is sent for a
        // submitted form.
        isFeedbackSubmitted = true;
        String otherReason = null;
        if (mComment.getText() != null) {
            otherReason = mComment.getText().toString();
        }
        FeedbackBean feedbackBean = new FeedbackBean();

        feedbackBean.quatity = isFeedbackPositive ? FeedbackBean.Quality.GOOD : FeedbackBean.Quality.BAD;
        feedbackBean.otherReason = otherReason;
        // The list object itself is handed to the bean; FeedbackDialog then adds the SDK version,
        // network type and call id.
        feedbackBean.reasonSubkeys = selectedReasonSubkeys;


        FeedbackDialog.getInstance().submitFeedback(feedbackBean);

        if (isFeedbackPositive) {
            StatisticsUtils.sendEvent("vc_call_feedback_goodclick");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // The bad-click event carries the string from getReasonsStr under the key
                // "feedback".
                jsonObject.put(FEEDBACK_REASON_KEY, getReasonsStr(selectedReasonSubkeys, otherReason));
                StatisticsUtils.sendEvent("vc_call_feedback_badclick", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Closes through the overridden finish(), which hides the keyboard and plays the exit
        // animation.
        finish();
    }

    /**
     * 获取原因列表，并转化为String
     */
    private String getReasonsStr(ArrayList<String> subKeys, String otherStr) {
        StringBuilder reasonSb = new StringBuilder();
        // subKeys is checked for null, but the loop walks the selectedReasonSubkeys field, adding
        // ';' after each entry. For example, [A, B] gives "A;B;", and "Other" is appended when
        // StringUtil.a(otherStr) is false, giving "A;B;Other".
        if (subKeys != null) {
            for (String subkey : selectedReasonSubkeys) {
                reasonSb.append(subkey);
                reasonSb.append(";");
            }
        }

        if (!StringUtil.a(otherStr)) {
            reasonSb.append(OTHER_REASON_SUBKEY);
        }
        Log.i(TAG, reasonSb.toString());
        return reasonSb.toString();
    }
}
