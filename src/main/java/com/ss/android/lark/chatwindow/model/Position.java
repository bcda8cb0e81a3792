/*
 * Pairs a position with an order type as two ints, printed by toString as Position{position=…,
 * orderType=…}.
 */
package com.ss.android.lark.chatwindow.model;

public class Position {
    private int position;
    private int orderType;

    @Override
    public String toString() {
        return "Position{" +
                "position=" + position +
                ", orderType=" + orderType +
                '}';
    }
}
