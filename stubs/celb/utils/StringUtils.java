package celb.utils;

/**
 * Stand-in for the game library's string helper, which is not here.
 */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
