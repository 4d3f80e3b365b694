// Stand-in for Vault's EconomyResponse (not the real API): the amount moved and the balance after.
package net.milkbowl.vault.economy;

public record EconomyResponse(double amount, double balance) {
}
