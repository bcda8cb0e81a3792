/*
 * Scroller around the all-day event chips that locks or unlocks scrolling whenever the chips
 * container reports a size change through the OnSizeChanged protocol registered in init.
 */
package com.ss.android.lark.calendar.calendarView.daysbar;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.lark.calendar.base.IProtocolProvider;
import com.ss.android.lark.calendar.base.MutableScrollView;
import com.ss.android.lark.calendar.base.ProtocolProviderHelper;
import com.ss.android.lark.calendar.calendarView.CalendarDate;

public class EventChipScroller extends MutableScrollView implements IProtocolProvider {
    private ProtocolProviderHelper protocolHelper = new ProtocolProviderHelper();

    public EventChipScroller(Context context) {
        super(context);
        init(context);
    }

    public EventChipScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public <T> T getProtocol(Class<? extends T> declaredClass) {
        return protocolHelper.getProvider(declaredClass);
    }

    private void init(Context context) {
        protocolHelper.register(IDaysBarContract.OnSizeChanged.class, new IDaysBarContract.OnSizeChanged() {
            @Override
            public void onSizeChanged(CalendarDate baseDate, int mode, int height) {
                // Only mode 8, the same mode for which DaysBar shows the contract icon, allows
                // scrolling; every other mode first returns to the top so no chips stay scrolled
                // out of view while scrolling is off.
                if (mode != 8) {
                    scrollTo(0, 0);
                    disableScroll();
                } else {
                    enableScroll();
                }
            }
        });
    }

}
