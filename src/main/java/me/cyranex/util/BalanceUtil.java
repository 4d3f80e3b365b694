/*
 * Converts between gold ingots in a player's inventory and their economy balance through the
 * plugin's VaultHook, fetched from the plugin instance on each call. Deposits remove ingots and
 * then credit the balance; withdrawals debit the balance and then add ingots, dropping whatever
 * does not fit at the player's feet.
 */
package me.cyranex.util;

import java.util.HashMap;

import me.cyranex.BasicPurseCommand;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BalanceUtil {

    /**
     * The comparison is strict, so a balance exactly equal to amount does not count as bankrupt.
     */
    public static boolean checkForBankrupt(Player player, int amount) {
        VaultHook vaultHook = BasicPurseCommand.getInstance().getVaultHook();
        return vaultHook.getBalance(player) < amount;
    }

    public static void handleDeposit(Player player, int amount) {
        VaultHook vaultHook = BasicPurseCommand.getInstance().getVaultHook();
        player.getInventory().removeItem(new ItemStack(Material.GOLD_INGOT, amount));
        vaultHook.deposit(player, amount);
    }

    // Returns -2 if the inventory lacks space (when limited), -1 if everything fit,
    // otherwise the number of ingots dropped at the player's feet.
    public static int handleWithdrawal(Player player, int amount, boolean fullInventoryLimitation) {
        VaultHook vaultHook = BasicPurseCommand.getInstance().getVaultHook();
        int availableSpace = PlayerUtil.availableInventorySpace(player, Material.GOLD_INGOT);

        // The space check runs before the debit, so a refused withdrawal leaves the balance
        // untouched; without the limitation the check is skipped.
        if (fullInventoryLimitation && availableSpace < amount) {
            return -2;
        }

        vaultHook.withdraw(player, amount);

        HashMap<Integer, ItemStack> leftover = player.getInventory().addItem(
                new ItemStack(Material.GOLD_INGOT, amount));

        if (leftover.isEmpty()) {
            return -1;
        } else {
            // addItem returns the stacks it could not place; summing their amounts gives the
            // ingots left over.
            int totalLeftover = leftover.values().stream().mapToInt(ItemStack::getAmount).sum();
            dropItems(player, totalLeftover);
            return totalLeftover;
        }
    }

    private static void dropItems(Player player, int amount) {
        int remaining = amount;
        while (remaining > 0) {
            // Drops come in stacks of at most the maximum stack size, so 150 ingots with a stack
            // size of 64 drop as 64, 64 and 22.
            int dropAmount = Math.min(remaining, Material.GOLD_INGOT.getMaxStackSize());
            player.getWorld().dropItem(player.getLocation(), new ItemStack(Material.GOLD_INGOT, dropAmount));
            remaining -= dropAmount;
        }
    }

    public static long getGold(Player player) {
        // The balance may be fractional; Math.round rounds to the nearest whole number, so 12.5
        // becomes 13.
        return Math.round(BasicPurseCommand.getInstance().getVaultHook().getBalance(player));
    }
}
