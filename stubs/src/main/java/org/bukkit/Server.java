// Stand-in for the Paper server (not the real one): it enables the plug-in that plugin.yml on the
// classpath names, after a Vault plug-in and an in-memory economy unless started with --no-vault,
// then runs console lines for one online player. README.md gives the console's syntax.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;
import standin.MemoryEconomy;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PrintStream out;
	private final Player player;
	private final CommandSender console;

	/** Enables the plug-in with its data folder under root/plugins/, printing to out. */
	@SuppressWarnings("unchecked")
	public Server(File root, PrintStream out, boolean vault) throws ReflectiveOperationException {
		this.out = out;
		this.player = new Player(out);
		this.console = new CommandSender() {
			public void sendMessage(String message) {
				out.println(message);
			}

			public boolean hasPermission(String permission) {
				return true;
			}
		};
		if (vault) {
			pluginManager.enablePlugin("Vault", new JavaPlugin() {});
			servicesManager.register(Economy.class, new MemoryEconomy());
		}

		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		String name = (String) description.get("name");
		((Map<String, ?>) description.get("commands")).keySet().forEach(command -> commands.put(command, new PluginCommand()));
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, logger, new File(root, "plugins/" + name), commands);
		pluginManager.enablePlugin(name, plugin);
	}

	/** Runs one console line: "/command args" for the player, a line without the slash for the console. */
	public void handle(String line) {
		boolean tab = line.endsWith("\t");
		String text = tab ? line.substring(0, line.length() - 1) : line.trim();
		CommandSender sender = text.startsWith("/") ? player : console;
		String[] words = text.substring(sender == player ? 1 : 0).split(" +", -1);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (sender == console && handleServerCommand(words[0], args)) return;

		PluginCommand command = commands.get(words[0]);
		if (command == null) {
			out.println("Unknown command: " + words[0]);
		} else if (tab) {
			// With no tab completer this prints an empty list, where Bukkit falls back to
			// completing online player names.
			out.println(command.getTabCompleter() == null ? List.of() : command.getTabCompleter().onTabComplete(sender, command, words[0], args));
		} else if (command.getExecutor() == null) {
			out.println("No plug-in handles /" + words[0]);
		} else {
			// The boolean onCommand returns is ignored here, while Bukkit sends the command's
			// usage message when it is false.
			command.getExecutor().onCommand(sender, command, words[0], args);
		}
	}

	private boolean handleServerCommand(String name, String[] args) {
		switch (name) {
			case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(args[0].toUpperCase()), Integer.parseInt(args[1])));
			case "inv" -> {
				Map<Material, Integer> counts = new TreeMap<>();
				for (ItemStack item : player.getInventory().getStorageContents()) {
					if (item != null) counts.merge(item.getType(), item.getAmount(), Integer::sum);
				}
				out.println(counts);
			}
			case "op", "deop" -> player.setOp(name.equals("op"));
			default -> {
				return false;
			}
		}
		return true;
	}

	public void stop() {
		pluginManager.disablePlugins();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out, !List.of(args).contains("--no-vault"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
			try {
				server.handle(line);
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		server.stop();
	}
}
