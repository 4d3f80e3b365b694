// Stand-in for Bukkit's Plugin (not the real API).
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	void onEnable();

	void onDisable();

	void saveDefaultConfig();

	FileConfiguration getConfig();

	void reloadConfig();

	void saveConfig();
}
