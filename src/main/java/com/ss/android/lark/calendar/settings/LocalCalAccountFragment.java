/*
 * Shows the local calendar accounts as a list of names, each with an on/off switch, taken from the
 * map in CalendarSettingViewData. Flipping a switch writes the new value into that shared map and
 * into the adapter's own list, then reports the account name and value to the Delegate. Back
 * presses, from the title bar or the system, are passed to Delegate.onBack. refreshViewData swaps
 * in new view data and rebuilds the adapter from it.
 */
package com.ss.android.lark.calendar.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.ui.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalCalAccountFragment extends CalendarBaseEventFragment {
    @BindView(R.id.title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.lv_setting_items)
    ListView mLvSettingItems;
    private CalendarSettingViewData mSettingViewData;
    private Delegate mDelegate;
    private SettingItemsAdapter mAdapter;

    /**
     * Leaves the delegate and view data unset. onCreateView and onBackPressed rely on both, which
     * the two-argument constructor supplies.
     */
    public LocalCalAccountFragment(){

    }
    /**
     * The lint check for fragments with non-default constructors is suppressed. The delegate and
     * data passed here live only in instance fields.
     */
    @SuppressLint("ValidFragment")
    public LocalCalAccountFragment(Delegate delegate, CalendarSettingViewData settingViewData) {
        mSettingViewData = settingViewData;
        mDelegate = delegate;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_local_calendar_settinng, null);
        ButterKnife.bind(this, view);
        initView();
        setData();

        return view;
    }

    /**
     * Builds a new adapter from the current map each time it runs, so it serves both first display
     * and refreshViewData.
     */
    private void setData() {
        mAdapter = new SettingItemsAdapter(mSettingViewData.getLocalCalAccSetting());
        mTitleBar.setTitle(ResUtil.getString(R.string.Calendar_Setting_LocalCalendars));
        mLvSettingItems.setAdapter(mAdapter);
    }

    private void initView() {
        mTitleBar.setDividerVisible(false);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        mDelegate.onBack();
        return true;
    }

    /**
     * Needs the view already created, because setData uses the bound title bar and list view.
     */
    public void refreshViewData(CalendarSettingViewData settingViewData){
        mSettingViewData = settingViewData;
        setData();
    }


    /**
     * Implemented by the host screen, which receives navigation and per-account switch changes.
     */
    public interface Delegate {

        void onBack();

        void onLocalAccountChanged(String name, boolean isSelect);
    }

    final class ViewHolder{
        TextView nameView;
        SwitchView switchView;
    }

    public class SettingItemsAdapter extends BaseAdapter {
        private List<String> names = new ArrayList<>();
        private List<Boolean> values = new ArrayList<>();
        /**
         * Copies the map into two parallel lists in the map's iteration order, so a row's name and
         * value share one index. A null map leaves both lists empty, giving an empty list view.
         */
        SettingItemsAdapter(Map<String,Boolean> localCalAccount){
            if (localCalAccount == null) {
                return;
            }
            for (Map.Entry<String, Boolean> entry: localCalAccount.entrySet() ) {
                names.add(entry.getKey());
                values.add(entry.getValue());
            }
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; rows are read from names and values, not through
            // getItem.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local_accounr_calendar, null, true);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_account_name);
                holder.switchView = (SwitchView) convertView.findViewById(R.id.switch_show_local_account);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(names.get(position));
            holder.switchView.setChecked(values.get(position));
            // A final copy lets the listener read this row's switch. The listener is replaced on
            // every bind, so a recycled view acts on its current position.
            final ViewHolder clickHolder = holder;
            holder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The change goes into the view data's map and into values, so a re-bound row
                    // shows the current state.
                    Map<String, Boolean> localCalAccSetting = mSettingViewData.getLocalCalAccSetting();
                    String name = names.get(position);
                    // Takes the switch's checked state at click time and uses it as the account's
                    // new value.
                    boolean select = clickHolder.switchView.isChecked();
                    localCalAccSetting.put(name, select);
                    values.set(position, select);
                    // The delegate hears of the change only after the shared map and the adapter
                    // list hold the new value.
                    mDelegate.onLocalAccountChanged(name, select);
                }
            });
            return convertView;
        }
    }
}
