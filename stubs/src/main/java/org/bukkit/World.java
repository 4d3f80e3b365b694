// Stand-in for Bukkit's World (not the real API): a dropped stack prints a line on the console.
package org.bukkit;

import java.io.PrintStream;

import org.bukkit.inventory.ItemStack;

public class World {
	private final PrintStream out;

	public World(PrintStream out) {
		this.out = out;
	}

	public void dropItem(Location location, ItemStack item) {
		out.println("Dropped " + item.getAmount() + " " + item.getType() + " at the player's feet");
	}
}
