/*
 * Wraps the plugin's config file with typed accessors that fall back to defaults for limits,
 * messages, subcommand names, permissions and tab-completion settings. The message prefix is
 * cached and refreshed on reload. Reload also repairs limits below -1 by writing defaults back to
 * disk. Messages are String.format templates that getPlaceholderMessage fills with arguments.
 */
package me.cyranex.config;

import java.util.ArrayList;
import java.util.List;

import me.cyranex.util.PlayerUtil;
import me.cyranex.util.StringUtil;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ConfigManager {
	private final Plugin plugin;
	/**
	 * Not final because reload replaces it with the freshly loaded configuration.
	 */
	private FileConfiguration config;
	private String prefix;

	public ConfigManager(Plugin plugin) {
		this.plugin = plugin;

		// Writes the bundled default file only when none exists, so the first getConfig has values
		// to read.
		plugin.saveDefaultConfig();
		this.config = plugin.getConfig();
		prefix = config.getString("messages.prefix", "");
	}

	public String reload() {
		List<String> errors = new ArrayList<>();

		plugin.reloadConfig();
		this.config = plugin.getConfig();
		prefix = config.getString("messages.prefix", "");

		// check max-withdraw-amount
		if (getMaxWithdrawAmount() < -1) {
			errors.add(getPlaceholderMessage("reload-error-entry", getMessage("reload-error-max-withdraw-amount")));
			config.set("purse.max-withdraw-amount", 256);
			plugin.saveConfig();
		}

		// check max-deposit-amount
		if (getMaxDepositAmount() < -1) {
			errors.add(getPlaceholderMessage("reload-error-entry", getMessage("reload-error-max-deposit-amount")));
			config.set("purse.max-deposit-amount", 2304); // max player inventory gold ingot count
			plugin.saveConfig();
		}

		if (errors.isEmpty()) {
			return getMessagePrefixed("reload-success");
		} else {
			// The count header goes first. For example, two repairs produce a header formatted
			// with 2, followed by the two entries, joined by StringUtil.
			errors.add(0, getPlaceholderMessage("reload-error-message", errors.size()));
			return StringUtil.stringifyList(errors, false);
		}
	}

	public int getMaxWithdrawAmount() {
		int max = config.getInt("purse.max-withdraw-amount", 256);
		return max == -1 ? Integer.MAX_VALUE : max; // -1 means no limit
	}

	public int getMaxDepositAmount() {
		int max = config.getInt("purse.max-deposit-amount", 2304); // 2304 ~ 36 inventory slots of 64 gold ingots
		return max == -1 ? Integer.MAX_VALUE : max; // -1 means no limit
	}

	public boolean getWithdrawalLimitation() {
		return config.getBoolean("purse.prevent-withdrawal-when-inventory-full", false);
	}

	public String getMessagePrefixed(String path) {
		// The prefix and a space are always added, so with an empty prefix the message begins with
		// a space.
		return prefix + " " + config.getString("messages." + path, "");
	}

	public String getMessage(String path) {
		return config.getString("messages." + path, "");
	}

	public String getSubcommand(String path) {
		return config.getString("subcommands." + path, "");
	}

	public String getPermission(String subcommand) {
		// A node with no configured entry falls back to purse.default.
		return config.getString("permissions." + subcommand, "purse.default");
	}

	public boolean getTabcompleteStatus(String subcommand) {
		// There is no default here, so a missing key reads as false and hides that subcommand.
		return config.getBoolean("tab-complete." + subcommand + ".enabled");
	}

	public List<String> getTabcompleteAmountsForPlayer(Player player, String subcommand) {
		List<String> suggestions = new ArrayList<>();
		int maxDepositAmount = getMaxDepositAmount();
		int maxWithdrawAmount = getMaxWithdrawAmount();
		int availableInventorySpace = PlayerUtil.availableInventorySpace(player, Material.GOLD_INGOT);
		int itemCountInInventory = PlayerUtil.itemCountInInventory(player, Material.GOLD_INGOT);

		if (subcommand.equals(getSubcommand("withdraw"))) {
			// Suggests the smaller of the cap and the free inventory space; for example, a cap of
			// 256 and room for 128 ingots gives "128".
			suggestions.add(maxWithdrawAmount < availableInventorySpace ?
					String.valueOf(maxWithdrawAmount) :
					String.valueOf(availableInventorySpace)
			);
		} else if (subcommand.equals(getSubcommand("deposit"))) {
			suggestions.add(maxDepositAmount < itemCountInInventory ?
					String.valueOf(maxDepositAmount) :
					String.valueOf(itemCountInInventory)
			);
		}

		// remove the suggestion if it's just 0
		if (suggestions.size() == 1 && suggestions.contains("0")) {
			return new ArrayList<>();
		} else {
			return suggestions;
		}
	}

	public String getPlaceholderMessage(String path, Object... args) {
		String message = getMessagePrefixed(path);
		// Placeholders are String.format specifiers that consume the arguments in order; for
		// example, deposit-success receives the amount and then the new balance.
		return String.format(message, args);
	}
}
