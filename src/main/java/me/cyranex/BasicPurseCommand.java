/*
 * Starts the plugin. On enable it hooks the economy first and stops if that fails. It then builds
 * the configuration wrapper and sends both execution and tab completion of the purse command to a
 * single PurseCommand. A static instance is kept so other classes can reach the economy hook while
 * the plugin is enabled.
 */
package me.cyranex;

import me.cyranex.commands.PurseCommand;
import me.cyranex.config.ConfigManager;
import me.cyranex.util.VaultHook;

import org.bukkit.plugin.java.JavaPlugin;

public final class BasicPurseCommand extends JavaPlugin {
	private static BasicPurseCommand instance;
	private VaultHook vaultHook;
	private ConfigManager configManager;

	@Override
	public void onEnable() {
		instance = this;

		vaultHook = new VaultHook();
		// The command is registered only after the hook succeeds, so the handler is never wired up
		// without an economy.
		if (!vaultHook.hook(this)) {
			getLogger().warning("Vault plugin not found. Please install Vault and restart the server.");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		this.configManager = new ConfigManager(this);
		PurseCommand purseCommand = new PurseCommand(configManager);
		getCommand("purse").setExecutor(purseCommand);
		getCommand("purse").setTabCompleter(purseCommand);

		getLogger().info("BasicPurseCommand enabled.");
	}

	@Override
	public void onDisable() {
		instance = null;
		getLogger().info("BasicPurseCommand disabled.");
	}

	public VaultHook getVaultHook() {
		return this.vaultHook;
	}

	public static BasicPurseCommand getInstance() {
		return instance;
	}
}
