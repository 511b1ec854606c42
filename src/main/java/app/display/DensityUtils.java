/*
 * Places a dpi value in one of three ranges (up to 160, 161 to 240, above 240), and for any int
 * exactly one method returns true.
 */
package app.display;

public class DensityUtils {
    public static boolean isMdpi(int dpi) {
        return dpi <= 160;
    }

    public static boolean isHdpi(int dpi) {
        return !isMdpi(dpi) && dpi <= 240;
    }

    public static boolean isXhdpi(int dpi) {
        return !isMdpi(dpi) && !isHdpi(dpi);
    }
}
