/*
 * Runs the purse plug-in end to end: each test builds a Server over a fresh temporary folder,
 * feeds it console lines and compares what they print, exactly. The tests cover startup with and
 * without Vault, the order of deposit and withdraw checks, reloads of edited or invalid settings,
 * usage messages and tab completion. start must come first in each test, since it creates the
 * server and config file that run, editConfig and stop use.
 */
package me.cyranex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Starts the plug-in on the stand-in server, as its console does, and plays the player's part. */
class BasicPurseCommandTest {
	@TempDir
	File root;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;

	private String start(boolean vault) throws ReflectiveOperationException {
		// The stream flushes on every println and the constructor already enables the plug-in, so
		// the returned text is the whole startup log.
		server = new Server(root, new PrintStream(output, true), vault);
		return output.toString();
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) {
		output.reset();
		for (String line : lines) server.handle(line);
		return output.toString();
	}

	private Path configFile() {
		return root.toPath().resolve("plugins/BasicPurseCommand/config.yml");
	}

	private void editConfig(String from, String to) throws IOException {
		// A from that does not occur leaves the file unchanged without error, so it must match the
		// file's text exactly, indentation included.
		Files.writeString(configFile(), Files.readString(configFile()).replace(from, to));
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void enablesWithVaultAndDisablesOnStop() throws Exception {
		assertTrue(start(true).contains("INFO: BasicPurseCommand enabled."));
		assertTrue(Files.exists(configFile()));
		assertEquals("[Purse] Your purse holds 0 gold.\n", run("op", "/purse balance"));
		// Cleared so only stop's output is checked; the @AfterEach stop then finds nothing left
		// enabled and prints nothing.
		output.reset();
		server.stop();
		assertTrue(output.toString().contains("BasicPurseCommand disabled."));
	}

	@Test
	void disablesItselfWithoutVault() throws Exception {
		String log = start(false);
		assertTrue(log.contains("WARNING: Vault plugin not found. Please install Vault and restart the server."));
		assertTrue(log.contains("INFO: BasicPurseCommand disabled."));
		// Server prints this when /purse has no executor, so without Vault the plug-in is expected
		// to stop before setting one.
		assertEquals("No plug-in handles /purse\n", run("op", "/purse balance"));
	}

	@Test
	void depositMovesIngotsIntoThePurse() throws Exception {
		start(true);
		assertEquals("[Purse] You deposited 4 gold. Your purse now holds 4 gold.\n{GOLD_INGOT=6}\n",
				run("op", "give gold_ingot 10", "/purse deposit 4", "inv"));
	}

	@Test
	void depositChecksAmountThenIngotsThenCap() throws Exception {
		start(true);
		run("op");
		assertEquals("[Purse] Give a whole amount above 0 to deposit.\n".repeat(3),
				run("/purse deposit", "/purse deposit x", "/purse deposit -1"));
		assertEquals("[Purse] You have no gold ingots to deposit.\n", run("/purse deposit 5"));
		assertEquals("[Purse] You only have 3 gold ingots.\n", run("give gold_ingot 3", "/purse deposit 5"));
		// The lower cap only applies after /purse reload; the refused deposit leaves all 3 ingots
		// in the inventory.
		editConfig("max-deposit-amount: 2304", "max-deposit-amount: 2");
		assertEquals("[Purse] Configuration reloaded.\n[Purse] You can deposit at most 2 gold at once.\n{GOLD_INGOT=3}\n",
				run("/purse reload", "/purse deposit 3", "inv"));
		editConfig("max-deposit-amount: 2", "max-deposit-amount: -1");
		assertEquals("[Purse] Configuration reloaded.\n[3]\n[Purse] You deposited 3 gold. Your purse now holds 3 gold.\n",
				run("/purse reload", "/purse deposit \t", "/purse deposit 3"));
	}

	@Test
	void withdrawTurnsBalanceIntoIngots() throws Exception {
		start(true);
		run("op", "give gold_ingot 10", "/purse deposit 10");
		assertEquals("[Purse] You withdrew 3 gold. Your purse now holds 7 gold.\n{GOLD_INGOT=3}\n[Purse] Your purse holds 7 gold.\n",
				run("/purse withdraw 3", "inv", "/purse balance"));
	}

	@Test
	void withdrawRefusesBadAmountsCapAndShortBalance() throws Exception {
		start(true);
		run("op");
		assertEquals("[Purse] Give a whole amount above 0 to withdraw.\n", run("/purse withdraw 0"));
		assertEquals("[Purse] Your purse does not hold that much gold.\n", run("/purse withdraw 5"));
		// With an empty purse, 300 breaks both the 256 cap and the balance, and both reasons go
		// into one message.
		assertEquals("[Purse] You can withdraw at most 256 gold at once. Your purse does not hold that much either.\n",
				run("/purse withdraw 300"));
		// 300 in the purse makes 257 fail on the cap alone; with the cap at -1 it succeeds,
		// leaving 300 - 257 = 43.
		run("give gold_ingot 300", "/purse deposit 300");
		assertEquals("[Purse] You can withdraw at most 256 gold at once.\n", run("/purse withdraw 257"));
		editConfig("max-withdraw-amount: 256", "max-withdraw-amount: -1");
		assertEquals("[Purse] Configuration reloaded.\n[Purse] You withdrew 257 gold. Your purse now holds 43 gold.\n",
				run("/purse reload", "/purse withdraw 257"));
	}

	@Test
	void withdrawIntoFullInventoryDropsOrRefuses() throws Exception {
		start(true);
		// 2240 stone fills 35 slots at 64 each, so of 150 ingots only 64 fit the last slot; the
		// other 86 drop as stacks of 64 and 22.
		run("op", "give gold_ingot 200", "/purse deposit 200", "give stone 2240");
		assertEquals("Dropped 64 GOLD_INGOT at the player's feet\nDropped 22 GOLD_INGOT at the player's feet\n"
				+ "[Purse] You withdrew 150 gold. Your purse now holds 50 gold. 86 ingots did not fit and were dropped at your feet.\n"
				+ "{GOLD_INGOT=64, STONE=2240}\n", run("/purse withdraw 150", "inv"));

		// With the flag on, even 1 gold is refused, since stone and 64 gold fill all 36 slots; the
		// balance stays 50.
		editConfig("prevent-withdrawal-when-inventory-full: false", "prevent-withdrawal-when-inventory-full: true");
		run("/purse reload");
		assertEquals("[Purse] Your inventory has no room for that much gold.\n[Purse] Your purse holds 50 gold.\n",
				run("/purse withdraw 1", "/purse balance"));
	}

	@Test
	void reloadAppliesEditedMessages() throws Exception {
		start(true);
		editConfig("Your purse holds %d gold.", "Balance: %d");
		assertEquals("[Purse] Configuration reloaded.\n[Purse] Balance: 0\n", run("op", "/purse reload", "/purse balance"));
	}

	@Test
	void reloadRepairsLimitsBelowMinusOneOnDisk() throws Exception {
		start(true);
		// Both limits below -1 are reset on reload to 256 and 2304 and written back, which the
		// check on the saved file then reads.
		editConfig("max-withdraw-amount: 256", "max-withdraw-amount: -2");
		editConfig("max-deposit-amount: 2304", "max-deposit-amount: -5");
		assertEquals("[Purse] Reloaded; 2 settings were invalid and have been reset:\n"
				+ "[Purse] - max-withdraw-amount was below -1 and is now 256\n"
				+ "[Purse] - max-deposit-amount was below -1 and is now 2304\n", run("op", "/purse reload"));
		String saved = Files.readString(configFile());
		assertTrue(saved.contains("max-withdraw-amount: 256") && saved.contains("max-deposit-amount: 2304"));
	}

	@Test
	void usageErrorsGetTheirMessages() throws Exception {
		start(true);
		// Without op the player lacks the permission; a line without a slash comes from the
		// console, which has every permission but is no player.
		assertEquals("[Purse] You may not use that subcommand.\n[Purse] Only players can use this command.\n",
				run("/purse balance", "purse balance"));
		assertEquals("[Purse] Name a subcommand: withdraw, deposit, balance or reload.\n"
				+ "[Purse] Unknown subcommand. Use withdraw, deposit, balance or reload.\n", run("op", "/purse", "/purse pay 5"));
	}

	@Test
	void tabCompletionOffersPermittedSubcommandsAndAmounts() throws Exception {
		start(true);
		assertEquals("[]\n", run("/purse \t"));
		run("op");
		// Subcommands are offered only to an op, matched regardless of case (D gives deposit), and
		// the console gets none.
		assertEquals("[withdraw, deposit, balance, reload]\n[deposit]\n[]\n", run("/purse \t", "/purse D\t", "purse \t"));
		editConfig("balance:\n    enabled: true", "balance:\n    enabled: false");
		run("/purse reload");
		assertEquals("[withdraw, deposit, reload]\n", run("/purse \t"));

		// Withdraw offers the smaller of the cap and the free room: 256 against 36 × 64 = 2304
		// when empty, then 64 - 20 = 44 once stone fills 35 slots; deposit offers the ingots held,
		// none and then 20.
		assertEquals("[256]\n[]\n", run("/purse withdraw \t", "/purse deposit \t"));
		assertEquals("[44]\n[20]\n", run("give stone 2240", "give gold_ingot 20", "/purse withdraw \t", "/purse deposit \t"));
	}
}
