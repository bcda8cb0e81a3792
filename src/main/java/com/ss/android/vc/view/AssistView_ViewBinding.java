/*
 * Wires an AssistView to its inflated layout: the constructor finds the two required text views
 * and the three buttons inside source, stores the text views in the target's fields and gives each
 * button a DebouncingOnClickListener that calls the matching click method. The button views are
 * kept in fields so unbind can detach their listeners later. unbind clears the target's fields,
 * the listeners and its own references, and can run only once, since a second call finds target
 * null and throws.
 */
package com.ss.android.vc.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ss.android.vc.R;

public class AssistView_ViewBinding<T extends AssistView> implements Unbinder {
    protected T target;

    private View view2131493251;

    private View view2131493977;

    private View view2131494092;

    @UiThread
    public AssistView_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.mEventView = Utils.findRequiredViewAsType(source, R.id.event, "field 'mEventView'", TextView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state, "field 'mStateView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close, "method 'clickClose'");
        view2131493251 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.reset, "method 'clickReset'");
        view2131493977 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickReset();
            }
        });
        view = Utils.findRequiredView(source, R.id.test_send_uo, "method 'clickTestSendUO'");
        view2131494092 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTestSendUO();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the null check and the clearing below work on the same
        // reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEventView = null;
        target.mStateView = null;

        // Each listener is removed before its view reference is dropped, so the button no longer
        // holds a listener that points at target.
        view2131493251.setOnClickListener(null);
        view2131493251 = null;
        view2131493977.setOnClickListener(null);
        view2131493977 = null;
        view2131494092.setOnClickListener(null);
        view2131494092 = null;

        this.target = null;
    }
}
