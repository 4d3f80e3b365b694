/*
 * Reads a player's storage slots without changing them, to count how many items of one material
 * they hold and how many more of it would fit.
 */
package me.cyranex.util;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerUtil {

    public static int itemCountInInventory(Player player, Material material) {
        int count = 0;
        for (ItemStack item : player.getInventory().getStorageContents()) {
            if (item != null && item.getType() == material) {
                count += item.getAmount();
            }
        }
        return count;
    }

    // Empty slots take a full stack; partial stacks of the material take the rest.
    public static int availableInventorySpace(Player player, Material material) {
        int space = 0;
        for (ItemStack item : player.getInventory().getStorageContents()) {
            if (item == null) {
                space += material.getMaxStackSize();
            } else if (item.getType() == material) {
                // A stack of 40 of a material that stacks to 64 adds 24 here; stacks of any other
                // material add nothing.
                space += material.getMaxStackSize() - item.getAmount();
            }
        }
        return space;
    }
}
