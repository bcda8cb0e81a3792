// Stands in for SuperSLiM (com.tonicartos.superslim, a sectioned RecyclerView layout; not on Maven
// Central): the grid section layout's id and the layout params a row carries (its section's layout,
// column count and first position), under the short member names the callers use. The params are
// GridLayoutManager's, so a GridLayoutManager lays the rows out: a section's header takes a whole row.
package com.tonicartos.superslim;

import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

public class GridSLM {
    /** The id of the grid section layout. */
    public static final int a = 2;

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        private int sectionManager;
        private int numColumns = 1;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : source);
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                sectionManager = other.sectionManager;
                numColumns = other.numColumns;
                firstPosition = other.firstPosition;
            }
        }

        /** Params for a row from its current params (kept when they are a section's already). */
        public static LayoutParams a(ViewGroup.LayoutParams source) {
            return new LayoutParams(source);
        }

        /** The section layout the row belongs to. */
        public void c(int sectionManager) {
            this.sectionManager = sectionManager;
        }

        /** The section's column count. */
        public void a(int numColumns) {
            this.numColumns = numColumns;
        }

        /** The adapter position of the section's first row (its header). */
        public void b(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public int getSectionManager() {
            return sectionManager;
        }

        public int getNumColumns() {
            return numColumns;
        }

        public int getFirstPosition() {
            return firstPosition;
        }
    }
}
