/*
 * Parses MiniMessage-tagged text into an Adventure Component using MiniMessage's shared default
 * instance.
 */
package me.cyranex.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class MiniMessageUtil {

    public static Component deserialize(String text) {
        return MiniMessage.miniMessage().deserialize(text);
    }
}
