/*
 * A toolbar entry passed as a BaseJSModel: an Id, enabled and selected flags, and optional child
 * entries that form a tree. The Id enum ties each entry to a view id in the attribution layout and
 * to an icon. Helpers decide which entries open a sub-toolbar and with which fragment, and strip
 * entries with an unknown id from the whole tree. Entries compare two ways: equals reads a null id
 * as unknown, while contentEquals compares exact class and reads children through getItems.
 */
package com.bytedance.ee.bear.doc.edit.toolbar;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolbarItem implements BaseJSModel {
    /**
     * Shared keyboard entry, enabled and unselected, with no children.
     */
    static final ToolbarItem KEYBOARD = new ToolbarItem(ToolbarItem.Id.keyboard);

    public Id itemId;
    public boolean enable;
    public boolean selected;
    /**
     * May be null. getItems turns null into an empty array, but equals and hashCode read this
     * field directly, so there null and empty children count as different.
     */
    public ToolbarItem[] children;

    public ToolbarItem() {
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public ToolbarItem(Id id) {
        // Defaults to enabled and unselected, with no children.
        this(id, true, false, null);
    }

    @SuppressWarnings("WeakerAccess")
    public ToolbarItem(Id id, boolean enable, boolean selected, ToolbarItem[] items) {
        this.itemId = id;
        this.enable = enable;
        this.selected = selected;
        this.children = items;
    }

    @NonNull
    public Id getId() {
        // A null itemId, as left by the no-arg constructor, reads as unknown, so switches and
        // comparisons on getId never see null.
        return itemId == null ? Id.unknown : itemId;
    }

    public boolean isEnable() {
        return enable;
    }

    @NonNull
    public boolean isSelected() {
        return selected;
    }

    public ToolbarItem[] getItems() {
        return children == null ? new ToolbarItem[0] : children;
    }

    public void setItems(ToolbarItem[] items) {
        this.children = items;
    }

    /**
     * Disabled entries never open a sub-toolbar. insertImage opens one even with no children, and
     * any other entry needs at least one child.
     */
    boolean supportSubToolbar() {
        if (!isEnable()) {
            return false;
        }
        if (getId() == Id.insertImage) {
            return true;
        }
        return getItems().length > 0;
    }

    public int getIcon() {
        return getId().icon;
    }

    static Class<? extends DialogFragment> subToolbarFragmentClass(Id id) {
        // Only attribution and insertImage map to a fragment. Every other id throws
        // IllegalStateException, including one with children for which supportSubToolbar returns
        // true.
        switch (id) {
            case attribution:
                return AttributionFragment.class;
            case insertImage:
                return InsertImageFragment.class;
        }
        throw new IllegalStateException("Item not support sub toolbar:" + id);
    }

    void removeInvalidOrUnsupportedItems() {
        // Because getItems and setItems are overridden, a Toolbar filters its own items array
        // here.
        ToolbarItem[] validItems = validItems(this);
        this.setItems(validItems);
    }

    /**
     * Filters item's children in place and returns the result; unknown entries are dropped before
     * their subtrees are visited, and kept ones are cleaned recursively. For [attribution{redo,
     * unknown}, unknown, mention] the result is [attribution{redo}, mention]. An entry with no
     * children is returned as is, without a setItems call.
     */
    private ToolbarItem[] validItems(ToolbarItem item) {
        ToolbarItem[] items = item.getItems();
        if (items.length == 0) {
            return items;
        }
        List<ToolbarItem> children = new ArrayList<>();
        for (ToolbarItem it : items) {
            if (it.getId() == Id.unknown) {
                continue;
            }
            children.add(it);
            validItems(it);
        }
        ToolbarItem[] childrenArray = new ToolbarItem[children.size()];
        children.toArray(childrenArray);
        item.setItems(childrenArray);
        return childrenArray;
    }

    /**
     * Checks only direct children, not deeper levels.
     */
    public boolean contains(Id id) {
        ToolbarItem[] items = getItems();
        for (ToolbarItem it : items) {
            if (it.getId() == id) {
                return true;
            }
        }
        return false;
    }

    boolean contentEquals(ToolbarItem that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        // Exact class match: a Toolbar never matches a plain ToolbarItem here, nor does a Toolbar
        // subclass such as EMPTY match a plain Toolbar.
        if (getClass() != that.getClass()) {
            return false;
        }
        if (enable != that.enable) {
            return false;
        }
        if (selected != that.selected) {
            return false;
        }
        // Compares the raw itemId, so null and unknown differ here even though equals treats them
        // alike.
        if (itemId != that.itemId){
            return false;
        }
        // Uses getItems, so null and empty child arrays compare equal, and a Toolbar compares its
        // items array.
        return Arrays.equals(getItems(), that.getItems());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ToolbarItem)) {
            return false;
        }
        ToolbarItem that = (ToolbarItem) o;
        if (isEnable() != that.isEnable()) {
            return false;
        }
        if (isSelected() != that.isSelected()) {
            return false;
        }
        if (getId() != that.getId()) {
            return false;
        }
        // Compares child by child through each element's equals, recursing down the tree; unlike
        // contentEquals it reads the children field directly.
        return Arrays.equals(children, that.children);
    }

    @Override
    public int hashCode() {
        // Built from the same values that equals compares, with getId making null and unknown hash
        // alike.
        int result = getId().hashCode();
        result = 31 * result + (isEnable() ? 1 : 0);
        result = 31 * result + (isSelected() ? 1 : 0);
        result = 31 * result + Arrays.hashCode(children);
        return result;
    }

    @Override
    public String toString() {
        return "ToolbarItem{" +
                "id=" + itemId +
                ", children=" + Arrays.toString(children) +
                '}';
    }

    public enum Id implements BaseJSModel {
        keyboard,
        // 属性条
        attribution(0, R.drawable.doc_toolbar_attribution),
        // 媒体条
        insertImage(0, R.drawable.doc_toolbar_insert_image),
        // 提醒条
        mention(0, R.drawable.doc_toolbar_at),
        // 评论条
        comment(0, R.drawable.doc_toolbar_comment),

        indentLeft(0, R.drawable.doc_toolbar_indent_left),
        indentRight(0, R.drawable.doc_toolbar_indent_right),
        // 撤销
        undo(0, R.drawable.doc_toolbar_undo),
        redo(0, R.drawable.doc_toolbar_redo),
        bold(R.id.bold, R.drawable.doc_toolbar_bold),
        italic(R.id.italic, R.drawable.doc_toolbar_italic),
        underline(R.id.underline, R.drawable.doc_toolbar_underline),
        strikethrough(R.id.strikethrough, R.drawable.doc_toolbar_strikethrough),
        highlight(R.id.highlight, R.drawable.doc_toolbar_highlight),
        h1(R.id.h1, R.drawable.doc_toolbar_h1),
        h2(R.id.h2, R.drawable.doc_toolbar_h2),
        h3(R.id.h3, R.drawable.doc_toolbar_h3),
        checkbox(R.id.checkbox_list, R.drawable.doc_toolbar_checkbox),
        unorderedList(R.id.unorder_list, R.drawable.doc_toolbar_unorder_list),
        orderedList(R.id.order_list, R.drawable.doc_toolbar_order_list),
        inlineCode(R.id.inline_code, R.drawable.doc_toolbar_inline_code),
        codeList(R.id.code_block, R.drawable.doc_toolbar_code_block),
        blockQuote(R.id.reference, R.drawable.doc_toolbar_reference),
        alignLeft(R.id.alignment_left, R.drawable.doc_toolbar_alignment_left),
        alignCenter(R.id.alignment_center, R.drawable.doc_toolbar_alignment_center),
        alignRight(R.id.alignment_right, R.drawable.doc_toolbar_alignment_right),
        insertSeparator(R.id.separator, R.drawable.doc_toolbar_separator),

        unknown;

        /**
         * Id of the matching button in the attribution sub-toolbar layout, looked up by
         * AttributionFragment; 0 for entries declared without one.
         */
        public int viewId;
        /**
         * Drawable returned by getIcon; 0 for keyboard and unknown.
         */
        public int icon;

        /**
         * Used by keyboard and unknown, which get no view id and no icon.
         */
        Id() {
            this(0, 0);
        }

        Id(int viewId, int icon) {
            this.viewId = viewId;
            this.icon = icon;
        }
    }
}
