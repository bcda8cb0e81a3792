/*
 * Process-wide broadcaster that pushes selection and edit-info updates to registered listeners.
 * Listeners are held through WeakReferences, so registering does not keep them alive. Entries
 * whose referent has been collected are pruned during removeListener and during both notify
 * passes. The single instance is created by the nested holder class the first time getInstance is
 * called.
 */
package com.ss.android.lark.mediapicker.album.base;

import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.entity.SelectOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PickerHandler {

    private List<WeakReference<IUpdateSelectedListener>> listeners = new ArrayList<>();


    public static PickerHandler getInstance() {
        return HOLDER.INSTANCE;
    }

    public void addListener(IUpdateSelectedListener listener) {
        // Duplicates are not checked, so a listener added twice is notified twice; removeListener
        // drops every matching entry.
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(IUpdateSelectedListener listener) {
        Iterator<WeakReference<IUpdateSelectedListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            IUpdateSelectedListener selectedListener = iterator.next().get();
            if (selectedListener == null || selectedListener == listener) {
                iterator.remove();
            }
        }
    }

    public void notifySelected(SelectOption option) {
        Iterator<WeakReference<IUpdateSelectedListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            IUpdateSelectedListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
                continue;
            }
            // Each live listener gets the option's original flag and selected list, in
            // registration order.
            listener.updateSelected(option.original, option.selectedMedia);

        }
    }

    public void notifyEditInfo(EditInfo editInfo) {
        Iterator<WeakReference<IUpdateSelectedListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            IUpdateSelectedListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
                continue;
            }
            listener.updateEditInfo(editInfo);
        }
    }


    static final class HOLDER {
        private static final PickerHandler INSTANCE = new PickerHandler();

        private HOLDER() {}
    }

}
