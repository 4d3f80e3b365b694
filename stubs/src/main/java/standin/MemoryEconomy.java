// Stand-in for an economy plug-in: a balance per player, kept in memory and starting at 0.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {
	private final Map<OfflinePlayer, Double> balances = new HashMap<>();

	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player, 0.0);
	}

	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		return new EconomyResponse(amount, balances.merge(player, amount, Double::sum));
	}

	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		return new EconomyResponse(amount, balances.merge(player, -amount, Double::sum));
	}
}
