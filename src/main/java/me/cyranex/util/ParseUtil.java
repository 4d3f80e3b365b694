package me.cyranex.util;

public class ParseUtil {

    // Returns 0 for text that is not a whole number, which callers reject as an amount.
    public static int safeIntParse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
