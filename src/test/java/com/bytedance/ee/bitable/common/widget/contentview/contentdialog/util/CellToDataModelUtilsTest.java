/*
 * Converts protobuf cells into editor models with CellToDataModelUtils.convertCell, and back again
 * with DataModelToCellUtils.toCellWrapper. The multi-select test checks several things: the model
 * carries the record id, the field name and every option of the field; selections follow the
 * cell's id order and drop ids the field lacks; and a removed selection is missing from the cell
 * built back. The number test checks the display format derived from the field's precision, and
 * that an emptied model gives a cell without a number value.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.MultiSelectListModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.NumberModel;
import com.bytedance.ee.bitable.protobuf.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A record card cell goes to its editor's model and, edited, back to a cell: options keep the
 * cell's order and the field's names; a number keeps the field's digits; an emptied number sends no
 * value.
 */
@RunWith(RobolectricTestRunner.class)
public class CellToDataModelUtilsTest {

    @Test
    public void multiSelectCellRoundTrip() {
        Model.Field field = Model.Field.newBuilder().setId("f1").setName("Tags").setType(Model.Field.FieldType.MultiSelect)
                .addOptions(Model.SelectOption.newBuilder().setId("a").setName("Red").setColor(0xFFFF0000))
                .addOptions(Model.SelectOption.newBuilder().setId("b").setName("Green").setColor(0xFF00FF00))
                .addOptions(Model.SelectOption.newBuilder().setId("c").setName("Blue").setColor(0xFF0000FF))
                .build();
        // The cell lists "c", then "gone", an id the field does not have, then "a", in that order.
        Model.Cell cell = Model.Cell.newBuilder().setFieldId("f1")
                .setOptionIds(Model.Cell.OptionIds.newBuilder().addIds("c").addIds("gone").addIds("a")).build();

        // The second argument is null; these conversions need nothing from it.
        BaseDataModel model = CellToDataModelUtils.convertCell(new CellWrapper("r1", new FieldWrapper(field), cell), null);

        assertTrue(model instanceof MultiSelectListModel);
        MultiSelectListModel select = (MultiSelectListModel) model;
        assertEquals("r1", select.getRecordId());
        assertEquals("Tags", select.getFieldName());
        // The options are all three of the field's, whatever the cell selects.
        assertEquals(3, select.getOptions().size());
        // There are two selections: the unknown id "gone" is dropped, leaving "c" and "a".
        assertEquals(2, select.getSelectList().size());
        // Selections keep the cell's order and take their text from the field's option names, so
        // "c" becomes Blue and "a" becomes Red.
        assertEquals("Blue", select.getSelectList().get(0).getText());
        assertEquals("Red", select.getSelectList().get(1).getText());

        // Removes Red, so only "c" should remain in the cell built back.
        select.getSelectList().remove(1);
        CellWrapper back = DataModelToCellUtils.toCellWrapper(select);
        assertEquals("f1", back.getFieldId());
        assertEquals(Arrays.asList("c"), back.getOptionIds());
    }

    @Test
    public void numberCellKeepsDigitsAndEmptiedSendsNoValue() {
        Model.Field field = Model.Field.newBuilder().setId("n1").setName("Price").setType(Model.Field.FieldType.Number)
                .setNumberProperty(Model.Field.NumberProperty.newBuilder().setPrecision(2)).build();
        Model.Cell cell = Model.Cell.newBuilder().setFieldId("n1").setNumber(3.5).build();

        NumberModel number = (NumberModel) CellToDataModelUtils.convertCell(new CellWrapper("r1", new FieldWrapper(field), cell), null);

        // Precision 2 gives the format "0.00", with one zero per decimal place.
        assertEquals("0.00", number.getFormat());
        assertEquals(3.5, number.getValue(), 0);
        // A model that holds a value converts back to a cell whose value is a number.
        assertEquals(Model.Cell.ValueCase.NUMBER, DataModelToCellUtils.toCellWrapper(number).getValueCase());

        number.setEmpty();
        // After setEmpty, the cell built back carries no number; the test checks only that its
        // value case is no longer NUMBER.
        assertFalse(DataModelToCellUtils.toCellWrapper(number).getValueCase() == Model.Cell.ValueCase.NUMBER);
    }
}
