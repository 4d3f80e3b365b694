// Stand-in for Bukkit's Player (not the real API): the one online player of the stand-in server. Each
// message prints as a line of plain text; an op has every permission, anyone else none.
package org.bukkit.entity;

import java.io.PrintStream;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, OfflinePlayer, Audience {
	private final PrintStream out;
	private final World world;
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean op;

	public Player(PrintStream out) {
		this.out = out;
		this.world = new World(out);
	}

	@Override
	public void sendMessage(String message) {
		out.println(message);
	}

	@Override
	public void sendMessage(Component message) {
		out.println(PlainTextComponentSerializer.plainText().serialize(message));
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location();
	}
}
