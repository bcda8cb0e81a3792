/*
 * Backs a list of photo directories, one row each, showing the directory's cover image, its name
 * and a formatted photo count. Rows are recycled through convertView: a ViewHolder is stored as
 * the view's tag on first inflation and read back on reuse. The directory list is held by
 * reference, so changes to the caller's list appear on the next getView.
 */
package com.ss.android.lark.widget.photo_picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.photo_picker.entity.PhotoDirectory;
import com.ss.android.lark.widgets.R;

import java.util.ArrayList;
import java.util.List;

public class PopupDirectoryListAdapter extends BaseAdapter {

    private List<PhotoDirectory> directories = new ArrayList<>();
    private IRequestCreator requestCreator;

    public PopupDirectoryListAdapter(IRequestCreator requestCreator, List<PhotoDirectory> list) {
        this.directories = list;
        this.requestCreator = requestCreator;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public Object getItem(int position) {
        return getDirectory(position);
    }

    public PhotoDirectory getDirectory(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the directory's hashCode, so directories with equal hash codes share an id.
        return directories.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.__picker_item_directory, parent, false);
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag lets later calls skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhotoDirectory directory = directories.get(position);
        holder.bind(directory);
        return convertView;
    }

    /**
     * A non-static inner class, so bind can use the adapter's requestCreator.
     */
    class ViewHolder {
        public ImageView coverView;
        public TextView nameText;
        public TextView countText;

        public ViewHolder(View rootView) {
            coverView = rootView.findViewById(R.id.iv_dir_cover);
            nameText = rootView.findViewById(R.id.tv_dir_name);
            countText = rootView.findViewById(R.id.tv_dir_count);
        }

        public void bind(PhotoDirectory directory) {
            // The cover is requested with a 0.1 size multiplier, lower than the 0.5 used by the
            // grid.
            requestCreator.load(directory.getCoverPath())
                    .sizeMultiplier(0.1f)
                    .into(coverView);
            nameText.setText(directory.getName());
            // Fills the image_count placeholder of the string resource with the photo count; a
            // directory of 12 photos passes "12".
            countText.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_PickerImageCount,
                    "image_count", Integer.toString(directory.getPhotos().size())));
        }
    }
}
