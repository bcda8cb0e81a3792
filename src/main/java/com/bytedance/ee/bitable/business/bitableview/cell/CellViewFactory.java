/*
 * Maps a numeric cell type to a new CellView: 1 rich text, 2 number, 3 single select, 4 date, 5
 * multi select. Any other value, including 0 or a negative number, gets a DefaultCell.
 */
package com.bytedance.ee.bitable.business.bitableview.cell;

import android.content.Context;

public final class CellViewFactory {

    public static CellView createCellView(int type, Context context) {
        switch (type) {
            case 1:
                return new RichTextCell(context);
            case 2:
                return new NumberCell(context);
            case 3:
                return new SingleSelectCell(context);
            case 4:
                return new DateCell(context);
            case 5:
                return new MultiSelectCell(context);
            default:
                return new DefaultCell(context);
        }
    }
}
