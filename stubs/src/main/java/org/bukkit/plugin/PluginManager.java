// Stand-in for Bukkit's PluginManager (not the real API): the stand-in server's plug-ins by name.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Set<Plugin> enabled = new LinkedHashSet<>();

	public void enablePlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
		enabled.add(plugin);
		plugin.onEnable();
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * Unlike Bukkit's, this leaves services the plug-in registered in place.
	 */
	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin)) plugin.onDisable();
	}

	public void disablePlugins() {
		new ArrayList<>(enabled).forEach(this::disablePlugin);
	}
}
