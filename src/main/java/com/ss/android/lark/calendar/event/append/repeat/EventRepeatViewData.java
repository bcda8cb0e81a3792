/*
 * Holds the repeat choice for an event being edited. A chosen rule string and its display text sit
 * at the same position in two lists, and mRepeatIndex selects that position in both. Preset rules
 * come first. setRRule and setCustomRRule append any rule that is not a preset and point the index
 * at it.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import com.ss.android.lark.calendar.event.append.BaseViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.RepeatModeUtils;
import com.ss.android.lark.calendar.utils.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventRepeatViewData extends BaseViewData {

    private static final String RULE_LEFT_TAG = ";UNTIL=";
    private static final long serialVersionUID = 1L;
    /**
     * Preset rules; position 0 is the empty rule, meaning the event does not repeat.
     */
    private ArrayList<String> mRepeatRules = new ArrayList<>(Arrays.asList("", "FREQ=DAILY;INTERVAL=1",
            "FREQ=WEEKLY;INTERVAL=1",
            "FREQ=MONTHLY;INTERVAL=1", "FREQ=YEARLY;INTERVAL=1", "FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR"));
    /**
     * Display texts loaded from a resource array; setRRule looks up positions here by matching
     * text and uses them as indexes into mRepeatRules.
     */
    private ArrayList<String> mRepeatDescs = new ArrayList<>(Arrays.asList(ResUtil.getStringArray(R.array.repeat_times)));
    private String mRepeatShowText;
    private int mRepeatIndex;
    private boolean mHasCustomRule;
    private String mUserDefineRule;
    private long mStartTime;

    public EventRepeatViewData(long startTime) {
        this.mStartTime = startTime;
    }

    public String getRepeatShowText() {
        return mRepeatShowText;
    }

    public void setRepeatShowText(String text) {
        this.mRepeatShowText = text;
    }

    public int getChooseIndex() {
        return mRepeatIndex;
    }

    public void setChooseIndex(int index) {
        this.mRepeatIndex = index;
    }

    /**
     * Position 0 holds the empty "no repeat" rule, so any other index means a rule was chosen.
     */
    public boolean hasSetRepeatRule() {
        return mRepeatIndex != 0;
    }

    public String getRepeatRule() {
        return mRepeatRules.get(mRepeatIndex);
    }

    /**
     * The rule is identified by its description text, not its string, so any rule that reads the
     * same as a preset selects that preset.
     */
    public void setRRule(String rule) {
        mRepeatShowText = RepeatModeUtils.getRuleDescription(rule) + ResUtil.getString(R.string.Calendar_RRule_RepeatsCh);
        if (mRepeatDescs.contains(mRepeatShowText)) {
            mRepeatIndex = mRepeatDescs.indexOf(mRepeatShowText);
        } else {
            // The stored rule keeps only the part before the UNTIL clause
            if (rule.contains(RULE_LEFT_TAG)) {
                mUserDefineRule = rule.substring(0, rule.indexOf(RULE_LEFT_TAG));
                mRepeatRules.add(mUserDefineRule);
            } else {
                mUserDefineRule = rule;
                mRepeatRules.add(mUserDefineRule);
            }
            // The new rule was just appended, so the index points at the last entry; the matching
            // text is appended next.
            mRepeatIndex = mRepeatRules.size() - 1;
            mRepeatDescs.add(mRepeatShowText);
        }
    }

    public List<String> getRepeatDescs() {
        return mRepeatDescs;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    /**
     * A rule added earlier by this method is replaced rather than stacked. The last entry of both
     * lists is removed before the new one is appended, so at most one such entry exists.
     */
    public void setCustomRRule(String rule) {
        if (mHasCustomRule) {
            mRepeatRules.remove(mRepeatRules.size() - 1);
            mRepeatDescs.remove(mRepeatDescs.size() - 1);
        }
        mRepeatShowText = RepeatModeUtils.getRuleDescription(rule) + ResUtil.getString(R.string.Calendar_RRule_RepeatsCh);
        mRepeatRules.add(rule);
        mRepeatDescs.add(mRepeatShowText);
        mRepeatIndex = mRepeatRules.size() - 1;
        mHasCustomRule = true;
    }

}
