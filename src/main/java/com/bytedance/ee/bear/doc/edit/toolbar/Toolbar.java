/*
 * A root toolbar item that keeps its entries in its own items array instead of the inherited
 * children field, with getItems and setItems overridden to use it. EMPTY is a fixed placeholder of
 * six disabled entries. The static test builders return sample toolbars for enabled, disabled and
 * removed cases. Equality and hashing combine the inherited item state with the items array, where
 * null and empty count as the same.
 */
package com.bytedance.ee.bear.doc.edit.toolbar;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Toolbar extends ToolbarItem {
    /**
     * All six entries are disabled, so supportSubToolbar is false for each, attribution included.
     */
    static final Toolbar EMPTY = createEmptyToolbar();

    private static Toolbar createEmptyToolbar() {
        List<ToolbarItem> emptyItems = new ArrayList<>();
        emptyItems.add(new ToolbarItem(ToolbarItem.Id.attribution,
                true, false, new ToolbarItem[]{}));
        emptyItems.add(new ToolbarItem(ToolbarItem.Id.insertImage));
        emptyItems.add(new ToolbarItem(ToolbarItem.Id.mention));
        emptyItems.add(new ToolbarItem(ToolbarItem.Id.comment));
        emptyItems.add(new ToolbarItem(ToolbarItem.Id.undo));
        emptyItems.add(new ToolbarItem(ToolbarItem.Id.redo));

        for (ToolbarItem item : emptyItems) {
            item.enable = false;
        }

        // EMPTY is an anonymous subclass, so it differs from a plain Toolbar under contentEquals,
        // which compares exact classes. It can still be equal under equals, which only checks
        // instanceof.
        Toolbar emptyToolbar = new Toolbar() {
            @Override
            public String toString() {
                return "Toolbar#Empty";
            }
        };
        ToolbarItem[] emptyToolbarItems = new ToolbarItem[emptyItems.size()];
        emptyItems.toArray(emptyToolbarItems);
        emptyToolbar.setItems(emptyToolbarItems);
        return emptyToolbar;
    }

    @NonNull
    private static List<ToolbarItem> testItems() {
        List<ToolbarItem> toolbarItems = new ArrayList<>();
        // Attribution holds one child, redo, so supportSubToolbar is true for it while it is
        // enabled.
        toolbarItems.add(new ToolbarItem(ToolbarItem.Id.attribution,
                true, false,
                new ToolbarItem[]{
                        new ToolbarItem(ToolbarItem.Id.redo)
                }));
        toolbarItems.add(new ToolbarItem(ToolbarItem.Id.insertImage));
        toolbarItems.add(new ToolbarItem(ToolbarItem.Id.mention));
        toolbarItems.add(new ToolbarItem(ToolbarItem.Id.comment));
        toolbarItems.add(new ToolbarItem(ToolbarItem.Id.undo));
        toolbarItems.add(new ToolbarItem(ToolbarItem.Id.redo));
        return toolbarItems;
    }

    static Toolbar testData() {
        Toolbar toolbar = new Toolbar();
        List<ToolbarItem> toolbarItems = testItems();
        toolbar.items = new ToolbarItem[toolbarItems.size()];
        toolbarItems.toArray(toolbar.items);
        return toolbar;
    }

    static Toolbar testDisable() {
        Toolbar toolbar = testData();
        // Disables attribution, the first entry, so supportSubToolbar becomes false for it even
        // though its redo child remains.
        toolbar.items[0].enable = false;
        return toolbar;
    }

    static Toolbar testRemove() {
        Toolbar toolbar = new Toolbar();
        List<ToolbarItem> toolbarItems = testItems();
        // Drops attribution, leaving insertImage, mention, comment, undo and redo.
        toolbarItems.remove(0);
        toolbar.items = new ToolbarItem[toolbarItems.size()];
        toolbarItems.toArray(toolbar.items);
        return toolbar;
    }

    /**
     * Separate from the inherited children field; the no-arg constructor leaves both null.
     */
    private ToolbarItem[] items;

    @NonNull
    @Override
    public ToolbarItem[] getItems() {
        // Returns a fresh empty array for null, so callers can iterate without a null check;
        // writes into that array are not kept.
        return items == null ? new ToolbarItem[0] : items;
    }

    @Override
    public void setItems(ToolbarItem[] items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "Toolbar{" +
                "items=" + Arrays.toString(items) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Toolbar)) {
            return false;
        }
        // The inherited check compares enable, selected, id and the children field, which setItems
        // here does not touch.
        if (!super.equals(o)) {
            return false;
        }
        Toolbar toolbar = (Toolbar) o;
        return Arrays.equals(getItems(), toolbar.getItems());
    }

    @Override
    public int hashCode() {
        // getItems maps null to an empty array, so a toolbar with null items hashes like one with
        // an empty array, matching equals.
        return super.hashCode() * 31 + Arrays.hashCode(getItems());
    }
}
