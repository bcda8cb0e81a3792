/*
 * Backs a pager of record cards: it holds the ordered record list, inflates one
 * RecordCardExhibitor per page it is asked for, and keeps those exhibitors in a map keyed by
 * record id. Loaders splice newly fetched records to the left or right of an anchor record.
 * updateItems swaps the whole list and refreshes the focused card in place, and removeItem drops a
 * record or asks the host to close the card. setPrimaryItem tracks the focused exhibitor and
 * stamps -1 on it and -2 on the others, and getItemPosition(Object) later returns those stamps.
 * List changes publish the new size through a LiveData shared with every exhibitor.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.recordcard.viewpager.PagerAdapter;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.RecordWrapper;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 卡片式编辑界面的数据Adapter
 * provide the data to ViewPagerItem
 */
public class RecordCardPageAdapter extends PagerAdapter {

    private List<FieldWrapper> fields = new ArrayList<>();
    /**
     * Ordered records behind the pages, where the page index equals the list index. setRecords and
     * updateItems keep the caller's list object itself, so later addAll and remove calls mutate
     * that same list.
     */
    private List<RecordWrapper> records = new ArrayList<>();
    /**
     * Live exhibitors keyed by the record id each one shows. instantiateItem fills the map and
     * destroyItem empties it; a second page with the same id overwrites the earlier entry.
     */
    private Map<String, RecordCardExhibitor> exhibitors = new HashMap<>();
    /**
     * Exhibitor of the currently focused page, set in setPrimaryItem; it stays null until the
     * pager first reports a primary item.
     */
    private RecordCardExhibitor primaryExhibitor;
    private IHostProxy hostProxy;
    private IEditItemMonitor editItemMonitor;
    /**
     * Record count handed to every exhibitor created here. MutableLiveData.setValue must be called
     * on the main thread, so every method here that publishes a count must run there too.
     */
    private MutableLiveData<Integer> recordCount = new MutableLiveData<>();

    public RecordCardPageAdapter(IEditItemMonitor editItemMonitor) {
        this.editItemMonitor = editItemMonitor;
    }

    @Override
    public int getCount() {
        return records == null? 0 : records.size();
    }

    public int getRecordCount() {
        return records == null? 0: records.size();
    }

    public void setHostProxy(IHostProxy hostProxy) {
        this.hostProxy = hostProxy;
    }

    public void setFields(List<FieldWrapper> fields) {
        this.fields = fields;
    }

    // setup the data to the adapter
    public void setRecords(List<RecordWrapper> records) {
        // A null list is ignored, and the previous records and published count stay as they were.
        if (records == null) {
            return;
        }
        // The list is stored without calling notifyDataSetChanged, so pages that already exist are
        // not redrawn by this call.
        this.records = records;
        recordCount.setValue(this.records.size());
    }


    /**
     * Marks every live exhibitor as not primary by giving it position -2 and turning debug off; an
     * empty map only logs.
     */
    public void resetExhibitorStates() {

        if (exhibitors == null || exhibitors.size() ==0) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.resetExhibitorState: mRecordCardExhibitor is empty ");
            return;
        }

        Set<Map.Entry<String, RecordCardExhibitor>> entries = this.exhibitors.entrySet();

        for (Map.Entry<String, RecordCardExhibitor > item  : entries) {
            item.getValue().setPosition(-2);
            item.getValue().setDebug(false);
        }
    }

    /**
     * Inserts newRecords directly after the record whose id is prerecordid. Example: with records
     * [A, B, C] and prerecordid B the index is 1, so addAll at 2 gives [A, B, n1, n2, C]. Nothing
     * is inserted when the list is empty, the anchor id is empty or the anchor is not found. No
     * notifyDataSetChanged is issued.
     */
    public void addRightRecords(List<RecordWrapper> newRecords, String prerecordid) {

        if (this.records == null || this.records.size() == 0) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.addRightRecords: mRecordWrapperList is null ");
            return;
        }
        if (TextUtils.isEmpty(prerecordid)) {
            Log.w("RECORD_MODULE", "RecordCardPageAdapter.addRightRecords: received data=" + newRecords.toString());
            Log.w("RECORD_MODULE", "RecordCardPageAdapter.addRightRecords: prerecordid is invalid ");
            Log.w("RECORD_MODULE", "RecordCardPageAdapter.addRightRecords: current all= " + this.records.toString());

            return;
        }


        int index = findRecordIndexById(this.records, prerecordid);
        // Integer.MAX_VALUE is the not-found value returned by findRecordIndexById.
        if (index != Integer.MAX_VALUE ) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.addRightRecords: add to the next of  " + prerecordid );
            this.records.addAll(index + 1, newRecords);
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.addRightRecords: all= " + this.records.toString() );
        }else {
            Log.w("RECORD_MODULE", "RecordCardPageAdapter.addRightRecords: no found dateTextView.can not add records to list" + prerecordid);
            Log.w("RECORD_MODULE", "RecordCardPageAdapter.addRightRecords: received data=" + newRecords.toString());
            Log.w("RECORD_MODULE", "RecordCardPageAdapter.addRightRecords: current all= " + this.records.toString());
        }
        // The count is republished even when the anchor was missing and nothing was inserted.
        recordCount.setValue(this.records.size());
    }

    /**
     * Prepends newRecords, but only when nextrecordid is the id of the current first record.
     * Example: with [A, B], nextrecordid A gives index 0 and [n1, n2, A, B], while nextrecordid B
     * gives index 1 and leaves the list unchanged. An empty nextrecordid only logs and returns,
     * and the list is not changed on that path.
     */
    public void addLeftRecords(List<RecordWrapper> newRecords, String nextrecordid) {

        if (records == null || records.size() == 0) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.addLeftRecords: mRecordWrapperList is null ");

            return;
        }
        if (TextUtils.isEmpty(nextrecordid)) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.addLeftRecords: " + " " + newRecords.toString());

            Log.e("RECORD_MODULE", "RecordCardPageAdapter.addLeftRecords: add to the start of list ");
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.addLeftRecords: all= " +  records.toString() );

            return ;
        }

        int index = findRecordIndexById(records, nextrecordid);
        // The anchor must sit at index 0; a match anywhere else, or the MAX_VALUE not-found value,
        // goes to the else branch.
        if (index == 0) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.addLeftRecords: add to the left of  " + nextrecordid );
            records.addAll(0 , newRecords);
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.addLeftRecords: all= " + records.toString() );
        }else {
            Log.w("RECORD_MODULE", "RecordCardPageAdapter.addLeftRecords: no found dateTextView " + nextrecordid);
            Log.w("RECORD_MODULE", "RecordCardPageAdapter.addLeftRecords: " + " " + newRecords.toString());
            Log.w("RECORD_MODULE", "RecordCardPageAdapter.addLeftRecords: all= " + records.toString() );
        }

        recordCount.setValue(records.size());

    }

    // 删除record
    public void removeItem(String recordId) {

        if (records == null || records.size() == 0) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.removeItem: mRecordWrapperList is null ");
            return;
        }
        if (TextUtils.isEmpty(recordId)) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.removeItem: recordId is null ");
            return;
        }

        // isValidIndex rejects the MAX_VALUE not-found value, so for an unknown id this method
        // only republishes the count.
        int index = findRecordIndexById(records, recordId);
        if (isValidIndex(index)) {
            // The removed record's exhibitor is stamped -2, and getItemPosition(Object) then
            // returns -2 for that page.
            RecordCardExhibitor exhibitor = exhibitors.get(recordId);

            if (exhibitor != null) {
                exhibitor.setPosition(-2);
            }

            // 当前只有一条记录， or 删除的到记录的结尾
            if (getRecordCount() == 1 || index == getRecordCount() -1) {
                // Removing the only record or the last one leaves the list untouched and asks the
                // host to close the card with argument 1. Example: in [A, B, C], removing C (index
                // 2 == 3 - 1) closes the card, while removing B deletes index 1 and leaves [A, C].
                hostProxy.onCloseCard(1);
            } else {
                records.remove(index);
                // Called after the removal so the pager asks for page positions again against the
                // shorter list.
                notifyDataSetChanged();
            }
        }

        // Also published on the close path, where the size has not changed.
        recordCount.setValue(records.size());
    }

    public RecordWrapper getRecordByPosition(int position) {
        if (records == null || records.size() == 0) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.getRecordByPosition: mRecordWrapperList is null ");
            return null;
        }
        // Only positions at or past the end are rejected here; any other value goes straight to
        // List.get.
        if (position >= records.size()) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.getRecordByPosition: position is invalid " + position);
            return null;
        }
        return records.get(position);

    }

    /**
     * Replaces the whole list. The focused card is refreshed from the new list first, matched by
     * record id. Other live pages are not updated and no notifyDataSetChanged is issued, and a
     * null or empty list is ignored, so this call cannot clear the pager.
     */
    public void updateItems(List<RecordWrapper> records) {

        Log.e("RECORD_MODULE", "RecordCardPageAdapter.updateItems: " + " " );

        if (records == null || records.size() == 0) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.updateItems: records is null ");
            return;
        }

        updateLoadedItem(records);
        this.records = records;
        recordCount.setValue(this.records.size());
    }
    // 更新的是ViewPager加载到ViewGroup视图上的view
    private void updateLoadedItem(List<RecordWrapper> records) {
        Log.e("RECORD_MODULE", "RecordCardPageAdapter.updateLoadedItem: " + " records=" + records.toString());

        if (primaryExhibitor != null) {
            // If the focused record id is missing from the new list, findRecordById returns null
            // and updateRecord receives null.
            RecordWrapper recordWrapper = findRecordById(records, primaryExhibitor.getRecordId());
            primaryExhibitor.updateRecord(recordWrapper);
        }
    }

    // return the position of the record;

    public int indexOfRecord(String id) {
        // Returns Integer.MAX_VALUE, not -1, when the id is absent or the list or id is empty, so
        // callers must compare against that value.
        return findRecordIndexById(records, id);
    }



    /**
     * Linear search that returns the first index whose record id matches, so later duplicates are
     * never found. A missing id, an empty list or an empty id all yield MAX_VALUE.
     */
    private int findRecordIndexById(List<RecordWrapper> lst, String id) {
        if (lst == null || lst.size() == 0 || TextUtils.isEmpty(id)) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.findRecordById: param is invalid ");
            return Integer.MAX_VALUE;
        }

        for (int i = 0; i < lst.size(); i++) {
            if (TextUtils.equals(id, lst.get(i).getRecordId())) {
                    return i;
            }
        }

        Log.e("RECORD_MODULE", "RecordCardPageAdapter.findRecordIndexById: no found " + id);
        return Integer.MAX_VALUE;

    }
    // 根据id查找
    private RecordWrapper findRecordById(List<RecordWrapper> lst, String id) {
        // Same linear search as findRecordIndexById, but it returns the record itself, or null
        // where that method returns MAX_VALUE.
        if (lst == null || lst.size() == 0 || TextUtils.isEmpty(id)) {
            Log.e("RECORD_MODULE", "RecordCardPageAdapter.findRecordById: param is invalid ");
            return null;
        }

        for (int i = 0; i < lst.size(); i++) {
            if (TextUtils.equals(id, lst.get(i).getRecordId())) {
                return lst.get(i);
            }
        }

        Log.e("RECORD_MODULE", "RecordCardPageAdapter.findRecordById: no found  " + id);
        return null;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The identity check makes repeated calls for the same exhibitor do nothing.
        if (object instanceof RecordCardExhibitor) {
            if (primaryExhibitor != object) {
                primaryExhibitor = (RecordCardExhibitor) object;

                Log.e("RECORD_MODULE", "RecordCardPageAdapter.setPrimaryItem: " + " " + primaryExhibitor.getRecordId());

                // The order matters. resetExhibitorStates touches every exhibitor that
                // instantiateItem put in the map, the new primary included, so running it after
                // the stamping would wipe the primary's -1 and its debug flag.
                resetExhibitorStates();

                primaryExhibitor.setPosition(-1);
                // Focus moves to the root view of the newly focused card.
                primaryExhibitor.getRootView().requestFocus();
                primaryExhibitor.setDebug(true);
                // hostProxy may never have been set; in that case the page change is not reported.
                if (hostProxy != null) {
                    hostProxy.onPagerChange(primaryExhibitor);
                }
            }
        }
    }

    public RecordCardExhibitor getPrimaryExhibitor() {
        return primaryExhibitor;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is attached here and detached in destroyItem through exhibitor.getRootView().
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.recordcard_root, container, false);
        container.addView(view);

        // The exhibitor gets the shared count LiveData and the current hostProxy reference. A
        // later setHostProxy only changes the adapter's own field, not the reference passed here.
        RecordCardExhibitor exhibitor = new RecordCardExhibitor(view.getContext(), view, editItemMonitor, hostProxy, recordCount);
        // For an out-of-range position the card is inflated and attached but is shown no record.
        if (records.size() > position) {
            exhibitor.show(records.get(position));
        }
        else {
            Log.w("RECORD_MODULE", "instantiateItem: position is invalid position=" + position + " size=" + records.size());
        }

        // The key is whatever record id the exhibitor reports after show, and destroyItem and
        // removeItem look up the same key.
        exhibitors.put(exhibitor.getRecordId(), exhibitor);
        return exhibitor;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An exhibitor is destroyed, its root view is detached and its entry is dropped from the
        // map. Any other object is cast to View and detached.
        if (object instanceof RecordCardExhibitor) {
            RecordCardExhibitor exhibitor = (RecordCardExhibitor) object;
            exhibitor.destroy();
            container.removeView(exhibitor.getRootView());
            exhibitors.remove(exhibitor.getRecordId());
        } else {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page matches by the exhibitor's root view, which is the view instantiateItem attached.
        if (object instanceof RecordCardExhibitor) {
            return view == ((RecordCardExhibitor) object).getRootView();
        } else {
            return view == object;
        }
    }


    // 当前位置的记录与object不一致时，按recordId重新查找位置
    @Override
    public int getItemPosition(Object object, int position) {
        // Example: with records [A, B, C] and C's page at position 2, removing B leaves [A, C];
        // size 2 <= 2, so indexOfRecord finds C at 1. A vanished id yields MAX_VALUE. The size
        // test runs first, which keeps records.get in bounds.
        if (object instanceof RecordCardExhibitor) {
            RecordCardExhibitor holder = (RecordCardExhibitor) object;

            boolean needAdjustPosition = (records.size() <= position ||!TextUtils.equals(records.get(position).getRecordId(),holder.getRecordId()));

            return needAdjustPosition ? indexOfRecord(holder.getRecordId()) : position;
        }
        else {
            return position;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returns the stamp written by setPrimaryItem, resetExhibitorStates or removeItem: -1 for
        // the focused page and -2 for the others. Objects that are not exhibitors get -2.
        if (object instanceof RecordCardExhibitor) {
            return ((RecordCardExhibitor) object).getPosition();
        } else {
            return -2;
        }
    }

    static final class ViewHolder {
    }

    /**
     * Accepts any non-negative index except the MAX_VALUE not-found value.
     */
    private boolean isValidIndex(int index ) {
        return index >= 0 && index != Integer.MAX_VALUE;
    }
}
