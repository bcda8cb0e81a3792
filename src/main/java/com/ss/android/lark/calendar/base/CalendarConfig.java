/*
 * Empty interface with no methods or constants of its own.
 */
package com.ss.android.lark.calendar.base;

public interface CalendarConfig {
}
