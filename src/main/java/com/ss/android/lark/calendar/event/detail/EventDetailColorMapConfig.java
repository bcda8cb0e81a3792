package com.ss.android.lark.calendar.event.detail;

/**
 * The event detail's header colours by event colour index (the twelve event colours of the colour
 * picker, in its order): the header's gradient (the colour to a lighter shade of it) and the tint
 * of the enter-meeting button.
 */
public class EventDetailColorMapConfig {

    private static final int[] EVENT_COLORS = {
            0xFFFE524D, 0xFFD50000, 0xFFF6BF26, 0xFFFF7D12, 0xFF8E24AA, 0xFF7986CB,
            0xFF4698FF, 0xFF0587EF, 0xFF3F51B6, 0xFF2BD143, 0xFF22AC36, 0xFF616161,
    };

    /** Start and end colour of the header gradient, by event colour index. */
    public static final int[][] COLOR_MAP = gradients();

    public static final int[][] HEADER_COLORS = COLOR_MAP;

    public static final int[] ENTER_MEETING_COLORS = EVENT_COLORS.clone();

    private EventDetailColorMapConfig() {
    }

    private static int[][] gradients() {
        int[][] map = new int[EVENT_COLORS.length][];
        for (int i = 0; i < EVENT_COLORS.length; i++) {
            map[i] = new int[]{EVENT_COLORS[i], lighter(EVENT_COLORS[i])};
        }
        return map;
    }

    /** The colour a third of the way to white. */
    private static int lighter(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        r += (255 - r) / 3;
        g += (255 - g) / 3;
        b += (255 - b) / 3;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
