/*
 * Adapts the app's switch so that listeners receive this SwitchButton type rather than a plain
 * CompoundButton. The given listener is wrapped in a CompoundButton listener that forwards each
 * change with this switch as the source.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The field setup's on/off switch: the app's switch, whose listener is told which switch changed.
 */
public class SwitchButton extends com.ss.android.lark.widget.switch_button.SwitchButton {

    /**
     * A separate listener type, so callers get the field setup's switch without casting.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // Null clears the inherited listener instead of being wrapped, which would throw on the
        // next change.
        if (listener == null) {
            super.setOnCheckedChangeListener(null);
            return;
        }
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // SwitchButton.this is passed in place of buttonView, so the listener receives
                // this class's type.
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }
}
