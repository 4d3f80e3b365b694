// Stand-in for Bukkit's Material (not the real API): two items, both stacking to 64.
package org.bukkit;

public enum Material {
	GOLD_INGOT, STONE;

	public int getMaxStackSize() {
		return 64;
	}
}
