/*
 * Keeps the selection state shared by the photo-picker adapters: the selected photos, the list of
 * directories, and the index of the directory being shown. Selection is matched by photo equality
 * through List.contains and remove. getCurrentPhotos reads the photos of the directory at
 * currentIndex, so that index must be valid for directories before it is called. Subclasses supply
 * the RecyclerView creation and binding.
 */
package com.ss.android.lark.widget.photo_picker.adapter;

import android.support.v7.widget.RecyclerView;

import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoDirectory;
import com.ss.android.lark.widget.photo_picker.event.Selectable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseSelectablePhotoAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements Selectable {

    List<Photo> selectedPhotos;
    protected List<PhotoDirectory> directories = new ArrayList<>();
    int currentIndex = 0;

    public interface ListFilter<T> {
        boolean accept(T t);
    }

    /**
     * Removes each element the filter accepts, using the iterator's own remove so the list can
     * change while it is walked. A null filter removes nothing.
     */
    public static <T> void removeMatching(List<T> list, ListFilter<T> filter) {
        Iterator<T> i = list.iterator();
        while (i.hasNext()) {
            T t = i.next();
            if (filter != null && filter.accept(t)) {
                i.remove();
            }
        }
    }

    public BaseSelectablePhotoAdapter() {
        selectedPhotos = new ArrayList<>();
    }

    @Override
    public boolean isSelected(Photo photo) {
        return selectedPhotos.contains(photo);
    }

    @Override
    public void toggleSelection(Photo photo) {
        // A photo already in the list loses its first equal entry, and any other photo is added. A
        // null photo that is not present is ignored.
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
        } else {
            if (null != photo) {
                selectedPhotos.add(photo);
            }
        }
    }

    /**
     * 清空已选择的项
     */
    public void clearSelection() {
        selectedPhotos.clear();
        // Refreshes the whole adapter so every visible check mark is redrawn.
        notifyDataSetChanged();
    }

    /**
     * 获取已选择的照片数目
     *
     * @return 已选择的照片数目
     */
    public int getSelectedCount() {
        return selectedPhotos.size();
    }

    public List<Photo> getSelectedPhotos() {
        // Returns the live list, not a copy, so a caller's changes change the selection.
        return selectedPhotos;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<Photo> getCurrentPhotos() {
        // Throws if currentIndex is outside directories, for example while the directory list is
        // empty.
        return directories.get(currentIndex).getPhotos();
    }

    public boolean containsVideo() {
        for (Photo p : selectedPhotos) {
            if (p.isVideo()) {
                return true;
            }
        }
        return false;
    }
}
