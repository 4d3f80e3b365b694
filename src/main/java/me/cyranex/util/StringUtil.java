package me.cyranex.util;

import java.util.List;

public class StringUtil {

    // One line joined with commas, or one entry per line.
    public static String stringifyList(List<String> list, boolean oneLine) {
        return String.join(oneLine ? ", " : "\n", list);
    }
}
