// Stand-in for Bukkit's OfflinePlayer (not the real API): what an economy keeps a balance for.
package org.bukkit;

public interface OfflinePlayer {
}
