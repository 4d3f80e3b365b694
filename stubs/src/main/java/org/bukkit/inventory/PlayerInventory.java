// Stand-in for Bukkit's PlayerInventory (not the real API): 36 storage slots, empty ones null.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	/** Fills partial stacks of each item first, then empty slots; returns what did not fit by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			Material type = items[i].getType();
			int left = fill(type, fill(type, items[i].getAmount(), true), false);
			if (left > 0) leftover.put(i, new ItemStack(type, left));
		}
		return leftover;
	}

	private int fill(Material type, int left, boolean partialStacks) {
		for (int slot = 0; slot < slots.length && left > 0; slot++) {
			if (partialStacks ? slots[slot] == null || slots[slot].getType() != type : slots[slot] != null) continue;
			if (slots[slot] == null) slots[slot] = new ItemStack(type, 0);
			int moved = Math.min(left, type.getMaxStackSize() - slots[slot].getAmount());
			slots[slot].setAmount(slots[slot].getAmount() + moved);
			left -= moved;
		}
		return left;
	}

	/**
	 * Returns nothing here, while Bukkit's removeItem returns a map of the amounts it could not
	 * remove.
	 */
	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (int slot = 0; slot < slots.length && left > 0; slot++) {
				if (slots[slot] == null || slots[slot].getType() != item.getType()) continue;
				int taken = Math.min(left, slots[slot].getAmount());
				slots[slot].setAmount(slots[slot].getAmount() - taken);
				if (slots[slot].getAmount() == 0) slots[slot] = null;
				left -= taken;
			}
		}
	}

	public ItemStack[] getStorageContents() {
		return slots.clone();
	}
}
