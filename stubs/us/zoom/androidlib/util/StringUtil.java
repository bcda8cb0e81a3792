// Stand-in for the Zoom SDK's string helper (the SDK is an outside host this build does not carry):
// a(text) is true for null or empty text.
package us.zoom.androidlib.util;

public class StringUtil {
    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }
}
