/*
 * An EditText that records every TextWatcher registered on it so clearTextWatchers can detach all
 * of them in one call. The private list mirrors the watchers passed through the overridden add and
 * remove methods; it is created on the first add and set back to null after a clear.
 */
package com.ss.android.lark.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint({"AppCompatCustomView"})
public class ExtendedEditText extends EditText {
    private ArrayList<TextWatcher> textWatchers = null;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExtendedEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (this.textWatchers == null) {
            this.textWatchers = new ArrayList<>();
        }
        // The same watcher added twice is recorded twice, as it is in the super call below.
        this.textWatchers.add(textWatcher);
        super.addTextChangedListener(textWatcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher textWatcher) {
        ArrayList<TextWatcher> textWatchers = this.textWatchers;
        if (textWatchers != null) {
            // Only the first matching entry is dropped, and the super call still runs for a
            // watcher that was never recorded.
            int indexOf = textWatchers.indexOf(textWatcher);
            if (indexOf >= 0) {
                this.textWatchers.remove(indexOf);
            }
        }
        super.removeTextChangedListener(textWatcher);
    }

    public void clearTextWatchers() {
        ArrayList<TextWatcher> textWatchers = this.textWatchers;
        if (textWatchers != null) {
            Iterator<TextWatcher> it = textWatchers.iterator();
            while (it.hasNext()) {
                // Calls super directly, because the overridden remove would edit this list during
                // iteration and throw ConcurrentModificationException.
                super.removeTextChangedListener(it.next());
            }
            this.textWatchers.clear();
            this.textWatchers = null;
        }
    }
}
