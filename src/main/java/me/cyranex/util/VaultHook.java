/*
 * Looks up the Economy that some plug-in registered through Vault and forwards a player's balance
 * lookups, deposits and withdrawals to it unchanged. hook has to return true before any other
 * method runs, because economy stays null until it does and each of them calls it.
 */
package me.cyranex.util;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class VaultHook {
    private Economy economy;

    // Fails when Vault is missing or no economy plugin has registered with it.
    public boolean hook(JavaPlugin plugin) {
        if (plugin.getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> provider = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if (provider == null) {
            return false;
        }
        economy = provider.getProvider();
        return true;
    }

    public double getBalance(Player player) {
        return economy.getBalance(player);
    }

    public void deposit(Player player, double amount) {
        economy.depositPlayer(player, amount);
    }

    public void withdraw(Player player, double amount) {
        economy.withdrawPlayer(player, amount);
    }
}
