/*
 * Each numbered enum pairs its constants with the int written into message bundles. forNumber maps
 * an int back by a linear search over values() and falls back to a default constant for any number
 * it does not find.
 */
package com.bytedance.ee.bitable.common.statemachine;

/**
 * The kinds the state machine's messages carry as numbers in their bundles: what of a table is
 * not supported, how a view was modified, how a record changed, and how the field setup was
 * opened.
 */
public interface IConstants {

    enum NonsupportType {
        UNKNOWN(0),
        NONSUPPORT_VIEW(1),
        NONSUPPORT_FIELD(2),
        NONSUPPORT_ACTION(3);

        private final int number;

        NonsupportType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /**
         * For example, forNumber(3) gives NONSUPPORT_ACTION, while forNumber(9) or any other
         * unmatched number gives UNKNOWN, never null, so callers need no null check.
         */
        public static NonsupportType forNumber(int number) {
            for (NonsupportType type : values()) {
                if (type.number == number) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    enum ViewModifyType {
        MODIFY_VIEW_OTHER(0),
        MODIFY_VIEW_NAME(1),
        MODIFY_FILTER_INFO_BY_MOBILE(2),
        MODIFY_FILTER_BY_WEB(3),
        MODIFY_VIEW_SET_SORT(4),
        MODIFY_VIEW_SET_GROUP(5),
        MODIFY_GRID_FIELD_WIDTH(6),
        MODIFY_GRID_ROW_HEIGHT(7);

        private final int number;

        ViewModifyType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        public static ViewModifyType forNumber(int number) {
            for (ViewModifyType type : values()) {
                if (type.number == number) {
                    return type;
                }
            }
            // An unmatched number, for example 8, reads as MODIFY_VIEW_OTHER, the constant
            // numbered 0.
            return MODIFY_VIEW_OTHER;
        }
    }

    /**
     * Carries no number; a constant is identified only by its name and ordinal.
     */
    enum RecordUpdateType {
        ADD,
        DEL,
        SET
    }

    /**
     * Numbers start at 1, and this enum has no forNumber, so it offers no reverse lookup from an
     * int.
     */
    enum SourceFieldType {
        OPEN_EXIST_FIELD(1),
        OPEN_NEW_FIELD(2);

        private final int number;

        SourceFieldType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }
}
