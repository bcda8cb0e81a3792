/*
 * Maps wheel positions onto the integers minValue, minValue+step and so on up to maxValue, and
 * back again. getItem and indexOf are the untyped entry points and delegate to getValue and
 * indexOfValue.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview.adapter;

public class CustomNumericWheelAdapter implements BaseWheelAdapter {

    private int minValue;
    private int maxValue;
    private int step;

    public CustomNumericWheelAdapter() {
        // The default wheel offers the ten digits 0 through 9 with step 1.
        this(0, 9);
    }

    /**
     * @param min 最小将候选值
     * @param max 最大将候选值
     */
    public CustomNumericWheelAdapter(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
        this.step = 1;
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param step     the wheel step
     */
    public CustomNumericWheelAdapter(int minValue, int maxValue, int step) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
    }

    public Integer getValue(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index * step;
        }
        // Out-of-range indexes yield 0 rather than throwing.
        return 0;
    }

    public int indexOfValue(Integer value) {
        return (value - minValue) / step;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a partial last step: min 0, max 57, step 5 gives 57/5+1 = 12
        // items, the last being 55. A step of zero throws ArithmeticException.
        return (maxValue - minValue) / step + 1;
    }

    @Override
    public String getMaxText() {
        return String.valueOf(maxValue);
    }

    public int getStep() {
        return step;
    }

    @Override
    public int indexOf(Object value) {
        return indexOfValue((Integer) value);
    }

    @Override
    public Object getItem(int index) {
        return getValue(index);
    }

}
