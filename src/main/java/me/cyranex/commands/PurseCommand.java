/*
 * Handles the player-only purse command, which moves gold between a player's purse balance (read
 * through BalanceUtil) and the gold ingots in their inventory. Subcommand names and permission
 * nodes are read from configuration once, when this object is built. Each call matches the first
 * argument against those names and sends it to a handler. The handler validates the amount, checks
 * the configured cap and the player's funds, calls BalanceUtil, and reports back with
 * MiniMessage-formatted messages. Tab completion offers only the subcommands the player may use,
 * plus a single amount suggestion.
 */
package me.cyranex.commands;

import java.util.ArrayList;
import java.util.List;

import me.cyranex.config.ConfigManager;
import me.cyranex.util.BalanceUtil;
import me.cyranex.util.MiniMessageUtil;
import me.cyranex.util.ParseUtil;
import me.cyranex.util.PlayerUtil;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PurseCommand implements CommandExecutor, TabCompleter {
	private final ConfigManager config;
	/**
	 * These are cached when the object is built, so a later reload changes messages and limits but
	 * not which words and permission nodes this instance recognises.
	 */
	private final String withdrawSub, depositSub, balanceSub, reloadSub;
	private final String withdrawPermission, depositPermission, balancePermission, reloadPermission;

	public PurseCommand(ConfigManager config) {
		this.config = config;

		// Cache subcommands
		this.withdrawSub = config.getSubcommand("withdraw");
		this.depositSub = config.getSubcommand("deposit");
		this.balanceSub = config.getSubcommand("balance");
		this.reloadSub = config.getSubcommand("reload");

		// Cache permissions
		this.withdrawPermission = config.getPermission("withdraw");
		this.depositPermission = config.getPermission("deposit");
		this.balancePermission = config.getPermission("balance");
		this.reloadPermission = config.getPermission("reload");
	}

	@Override
	public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
		// check if sender is a player or the console
		if (sender instanceof Player player) {
			// no subcommand has been passed
			if (args.length == 0) {
				sendError(player, config.getPlaceholderMessage("no-subcommand", withdrawSub, depositSub, balanceSub, reloadSub));
				return true;
			}

			// Only the typed word is lower-cased; the configured names are compared exactly as
			// stored.
			String sub = args[0].toLowerCase();
			// Each branch checks its own permission before calling its handler, so a player
			// without it gets only the no-permission message.
			if (sub.equals(withdrawSub)) {
				if (player.hasPermission(withdrawPermission)) {
					handleWithdraw(player, args);
				} else {
					sendPermissionError(player);
				}
			} else if (sub.equals(depositSub)) {
				if (player.hasPermission(depositPermission)) {
					handleDeposit(player, args);
				} else {
					sendPermissionError(player);
				}
			} else if (sub.equals(balanceSub)) {
				if (player.hasPermission(balancePermission)) {
					handleBalance(player);
				} else {
					sendPermissionError(player);
				}
			} else if (sub.equals(reloadSub)) {
				if (player.hasPermission(reloadPermission)) {
					handleReload(player);
				} else {
					sendPermissionError(player);
				}
			} else {
				sendError(player, config.getPlaceholderMessage("unknown-subcommand", withdrawSub, depositSub, balanceSub, reloadSub));
			}

			// This always returns true so Bukkit never prints the usage line; all feedback goes
			// through configured messages.
			return true;
		} else {
			sender.sendMessage(config.getMessagePrefixed("console-not-allowed"));
			return true;
		}
	}

	@Override
	public @Nullable List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
		if (commandSender instanceof Player player) {
			List<String> suggestions = new ArrayList<>();

			// first argument suggestions for subcommand names
			if (args.length == 1) {
				// Suggests only subcommands that are enabled for tab completion and that the
				// player has permission for, narrowed by the typed prefix. For example, typing
				// "wi" keeps the withdraw name if it starts with those letters.
				suggestions.addAll(subcommandTabcompleteList(player)
						.stream()
						.filter(sub -> sub.startsWith(args[0].toLowerCase()))
						.toList()
				);
			// second argument suggestions for amounts
			} else if (args.length == 2) {
				String sub = args[0].toLowerCase();
				// The configuration decides the amount suggestion, and a subcommand that matches
				// neither withdraw nor deposit yields an empty list.
				suggestions.addAll(config.getTabcompleteAmountsForPlayer(player, sub));
			}

			return suggestions;
		}

		return List.of();
	}

	private List<String> subcommandTabcompleteList(Player player) {
		boolean withdraw = config.getTabcompleteStatus("withdraw");
		boolean deposit = config.getTabcompleteStatus("deposit");
		boolean balance = config.getTabcompleteStatus("balance");
		boolean reload = config.getTabcompleteStatus("reload");

		List<String> list = new ArrayList<>();
		if (withdraw && player.hasPermission(withdrawPermission)) list.add(withdrawSub);
		if (deposit && player.hasPermission(depositPermission)) list.add(depositSub);
		if (balance && player.hasPermission(balancePermission)) list.add(balanceSub);
		if (reload && player.hasPermission(reloadPermission)) list.add(reloadSub);

		return list;
	}

	private void handleWithdraw(Player player, String[] args) {
		// check if amount is valid (exists and is > 0)
		if (!isValidAmount(args)) {
			sendError(player, config.getMessagePrefixed("withdraw-invalid-amount"));
			return;
		}

		int amount = ParseUtil.safeIntParse(args[1]);

		// check against max amount
		if (amount > config.getMaxWithdrawAmount()) {
			String message = config.getPlaceholderMessage("withdraw-too-much", config.getMaxWithdrawAmount() + " gold");

			if (BalanceUtil.checkForBankrupt(player, amount)) {
				message += config.getMessage("withdraw-too-much-bankrupt");
			}

			sendError(player, message);
			return;
		}

		// check if player has enough balance (includes bankrupt check)
		if (BalanceUtil.checkForBankrupt(player, amount)) {
			sendError(player, config.getMessagePrefixed("withdraw-bankrupt"));
			return;
		}

		// The result is read as -2 for a refusal because the inventory is full, -1 for a plain
		// success, and any other value as a leftover count that is appended to the success
		// message.
		int leftover = BalanceUtil.handleWithdrawal(player, amount, config.getWithdrawalLimitation());
		// The balance is read after the withdrawal so the message shows the new amount; the
		// message is built even in the -2 case, where it is discarded.
		String message = String.format(config.getMessagePrefixed("withdraw-success"), amount, BalanceUtil.getGold(player));

		if (leftover == -2) {
			sendError(player, config.getMessagePrefixed("withdraw-inventory-full"));
		} else {
			if (leftover != -1) message += String.format(config.getMessage("withdraw-success-leftover"), leftover);
			player.sendMessage(MiniMessageUtil.deserialize(message));
		}
	}

	private void handleDeposit(Player player, String[] args) {
		if (!isValidAmount(args)) {
			sendError(player, config.getMessagePrefixed("deposit-invalid-amount"));
			return;
		}

		int depositAmount = ParseUtil.safeIntParse(args[1]);
		int goldAmount = PlayerUtil.itemCountInInventory(player, Material.GOLD_INGOT);
		int maxDepositAmount = config.getMaxDepositAmount();

		// Missing ingots are checked before the deposit cap. For example, a request for 5 with 0
		// ingots gives deposit-zero, while 3 ingots gives deposit-not-enough formatted with 3.
		if (goldAmount < depositAmount) {
			sendError(player, String.format(config.getMessagePrefixed(goldAmount == 0 ? "deposit-zero" : "deposit-not-enough"), goldAmount));
		} else if (depositAmount > maxDepositAmount) {
			sendError(player, config.getPlaceholderMessage("deposit-too-much", maxDepositAmount));
		} else {
			BalanceUtil.handleDeposit(player, depositAmount);
			// The balance is read after handleDeposit so the message shows the total after the
			// deposit.
			player.sendMessage(MiniMessageUtil.deserialize(config.getPlaceholderMessage("deposit-success", depositAmount, BalanceUtil.getGold(player))));
		}
	}

	private void handleBalance(Player player) {
		long balance = BalanceUtil.getGold(player);
		player.sendMessage(MiniMessageUtil.deserialize(config.getPlaceholderMessage("balance", balance)));
	}

	private void handleReload(Player player) {
		// The reply is either the success line or the list of repaired settings; the subcommand
		// names and permissions cached above stay as they were.
		player.sendMessage(MiniMessageUtil.deserialize(config.reload()));
	}

	private boolean isValidAmount(String[] args) {
		// The short-circuit keeps args[1] from being read when no amount was given.
		return args.length > 1 && ParseUtil.safeIntParse(args[1]) > 0;
	}

	private void sendError(Player player, String message) {
		// Wraps the whole message, prefix included, in a single red MiniMessage tag.
		player.sendMessage(MiniMessageUtil.deserialize("<red>" + message + "</red>"));
	}

	private void sendPermissionError(Player player) {
		sendError(player, config.getMessagePrefixed("no-permission"));
	}

}
