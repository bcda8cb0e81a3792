/*
 * Shows the list of repeat-rule descriptions for an event, marks the chosen one with a check icon,
 * and reports each user action to a Delegate. The view data supplies the descriptions and the
 * starting index. Item taps update that same object before handing it to the delegate, while the
 * custom-rule row and the close button only forward to the delegate. The selection lives in
 * mChooseIndex, which the nested adapter reads when drawing rows, so changing it and calling
 * notifyDataSetChanged moves the check mark.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.calendar.utils.debounce.DebouncingOnItemClickListener;
import com.ss.android.lark.ui.CommonTitleBar;

import java.util.List;

/**
 * Title: 重复规则选择页面
 */
public class RepeatFragmentCalendar extends CalendarBaseEventFragment {

    /**
     * Callbacks through which the host learns of a pick, a cancel, or a request for a custom rule.
     */
    public interface Delegate {
        void onRepeatChanged(EventRepeatViewData eventRepeatViewData);

        void onRepeatCancelled();

        void onSelfDefineClicked(EventRepeatViewData eventRepeatViewData);
    }

    @BindView(R.id.repeat_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.lv_repeat_times)
    ListView mLvRepeatTimes;
    @BindView(R.id.ll_self_define_repeat)
    ViewGroup mSelfDefineContainer;

    /**
     * Row currently marked as chosen; RepeatTimeAdapter.getView reads it, so it must stay in step
     * with the view data's choose index.
     */
    private int mChooseIndex;
    private Delegate mDelegate;
    private EventRepeatViewData mViewData;
    private RepeatTimeAdapter mRepeatTimeAdapter;

    public RepeatFragmentCalendar() {
    }

    /**
     * Supplies the delegate and view data, which onCreateView and the listeners read later, so
     * both must be non-null by then.
     */
    @SuppressLint("ValidFragment")
    public RepeatFragmentCalendar(Delegate delegate, EventRepeatViewData viewData) {
        this.mDelegate = delegate;
        this.mViewData = viewData;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come first because initView, initListener and initData all use the bound
        // fields; initData also creates the adapter that updateData relies on.
        View content = inflater.inflate(R.layout.fragment_event_repeat, null);
        ButterKnife.bind(this, content);
        initView();
        initListener();
        initData();
        return content;
    }

    private void initView() {
        mTitleBar.setDividerVisible(false);
        mTitleBar.setLeftImageResource(R.drawable.ic_svg_titlebar_close);
        mTitleBar.setLeftClickListener(new DebouncingClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        mChooseIndex = mViewData.getChooseIndex();
        mRepeatTimeAdapter = new RepeatTimeAdapter(mViewData.getRepeatDescs());
        mLvRepeatTimes.setAdapter(mRepeatTimeAdapter);
    }

    private void initListener() {
        mLvRepeatTimes.setOnItemClickListener(new DebouncingOnItemClickListener() {
            @Override
            public void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already chosen skips the state update but still reports
                // to the delegate. Example: with index 2 chosen, tapping row 3 sets the index to
                // 3, redraws the check mark, copies description 3 into the view data, then calls
                // onRepeatChanged; tapping row 2 only calls onRepeatChanged.
                if (mChooseIndex != position) {
                    mChooseIndex = position;
                    mRepeatTimeAdapter.notifyDataSetChanged();
                    mViewData.setRepeatShowText(mRepeatTimeAdapter.getRepeatDesc(position));
                    mViewData.setChooseIndex(mChooseIndex);
                }
                mDelegate.onRepeatChanged(mViewData);
            }
        });
        mSelfDefineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelegate.onSelfDefineClicked(mViewData);
            }
        });
    }

    /**
     * The title bar's close button also leads here; returning true marks the back press as handled
     * once the delegate is told of the cancel.
     */
    @Override
    public boolean onBackPressed() {
        mDelegate.onRepeatCancelled();
        return true;
    }

    /**
     * Must be called only after onCreateView, because the adapter is created in initData and is
     * null until then.
     */
    public void updateData(EventRepeatViewData viewData) {
        this.mViewData = viewData;
        mChooseIndex = mViewData.getChooseIndex();
        mRepeatTimeAdapter.setRepeatDescs(mViewData.getRepeatDescs());
        mRepeatTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView descText;
        ImageView checkIcon;
    }

    public class RepeatTimeAdapter extends BaseAdapter {

        private List<String> repeatDescs;

        public RepeatTimeAdapter(List<String> repeatDescs) {
            this.repeatDescs = repeatDescs;
        }

        @Override
        public int getCount() {
            return repeatDescs.size();
        }

        @Override
        public Object getItem(int position) {
            return getRepeatDesc(position);
        }

        public String getRepeatDesc(int position) {
            return repeatDescs.get(position);
        }

        public void setRepeatDescs(List<String> repeatDescs) {
            this.repeatDescs = repeatDescs;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            RepeatFragmentCalendar.ViewHolder viewHolder;
            // With no recycled view, a row is inflated and its children are cached; otherwise the
            // holder stored in the recycled view's tag is reused.
            if (convertView == null) {
                viewHolder = new RepeatFragmentCalendar.ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_event_repeat, null, true);
                viewHolder.descText = view.findViewById(R.id.tv_repeat_desc);
                viewHolder.checkIcon = view.findViewById(R.id.iv_repeat_check_state);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (RepeatFragmentCalendar.ViewHolder) convertView.getTag();
            }
            viewHolder.descText.setText(repeatDescs.get(position));
            // The icon shows only on the row whose position equals the fragment's mChooseIndex.
            viewHolder.checkIcon.setVisibility(mChooseIndex == position ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
