// Stand-in for the Bukkit server itself, not the real one: loads plug-in jars, reads console lines,
// ticks the scheduler 20 times a second and keeps one world, "World" or the level-name setting, and its players.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements PluginManager {
	private final File root;
	/**
	 * Bukkit reads level-name from server.properties; this stub reads a system property.
	 */
	private final World world = new World(System.getProperty("level-name", "World"));
	private final Map<String, CraftPlayer> players = new LinkedHashMap<String, CraftPlayer>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Set<String> defaultPermissions = new HashSet<String>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<BukkitRunnable, Long> tasks = new LinkedHashMap<BukkitRunnable, Long>();
	private long ticks;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { System.out.println(message); }
		public boolean hasPermission(String permission) { return true; }
	};

	/** Plug-in data folders go under root/plugins. */
	public CraftServer(File root) {
		this.root = root;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		final CraftServer server = new CraftServer(new File("."));
		for (String jar : args) server.load(new File(jar));
		Thread clock = new Thread(() -> {
			while (true) {
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				synchronized (server) { server.tick(1); }
			}
		});
		clock.setDaemon(true);
		clock.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			synchronized (server) { server.type(line.trim()); }
		}
		synchronized (server) { server.stop(); }
	}

	/** Loads a plug-in jar (or classes folder) as a server does: plugin.yml, main class, config, commands, onEnable. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> e : declared.entrySet()) {
			// Aliases and each command's permission key from plugin.yml are not read here, unlike
			// Bukkit, which checks that permission before running the executor.
			commands.put(e.getKey(), new Command(e.getKey(), (String) e.getValue().get("usage")));
		}
		declared = (Map<String, Map<String, Object>>) yml.get("permissions");
		for (Map.Entry<String, Map<String, Object>> e : declared.entrySet()) {
			// Only a default of true is taken up; Bukkit also knows op and not op.
			if (Boolean.TRUE.equals(e.getValue().get("default"))) defaultPermissions.add(e.getKey());
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		URL defaults = loader.findResource("config.yml");
		plugin.init(this, new File(root, "plugins/" + yml.get("name")), defaults == null ? null : defaults.openStream());
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** One console line: "op NAME", "NAME /command args" or "/command args". */
	public void type(String line) {
		String[] words = line.split(" ");
		try {
			if (words[0].equals("op")) player(words[1]).op = true;
			else if (line.startsWith("/")) dispatch(console, line.substring(1));
			else if (words.length > 1 && words[1].startsWith("/")) dispatch(player(words[0]), line.substring(words[0].length() + 2));
			else System.out.println("Type: op NAME | NAME /command args | /command args | stop");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dispatch(CommandSender sender, String text) {
		String[] words = text.split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else if (command.executor == null || !command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			// A command with no usage in plugin.yml throws here; Bukkit sends nothing for an empty
			// usage and splits a multi-line usage into lines.
			sender.sendMessage(command.usage.replace("<command>", words[0]));
		}
	}

	private CraftPlayer player(String name) {
		// Players appear when first named, all at 0.5 65.0 0.5; in Bukkit, players join.
		if (!players.containsKey(name)) players.put(name, new CraftPlayer(name, new Location(world, 0.5, 65.0, 0.5, 0f, 0f), defaultPermissions));
		return players.get(name);
	}

	/** Runs count ticks, each running the tasks that are due. */
	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			ticks++;
			for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks.keySet())) {
				if (tasks.get(task) > ticks) continue;
				tasks.remove(task);
				try {
					if (!task.cancelled) task.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void schedule(BukkitRunnable task, long delay) { tasks.put(task, ticks + Math.max(1, delay)); }

	/**
	 * Only calls onDisable; Bukkit also cancels the plug-in's scheduled tasks, which stay queued
	 * here.
	 */
	public void stop() { for (JavaPlugin plugin : plugins) plugin.onDisable(); }

	public CommandSender getConsoleSender() { return console; }
	public PluginManager getPluginManager() { return this; }
	/** The stand-in fires no events, so listeners are only accepted. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {}
	public Command getCommand(String name) { return commands.get(name); }
	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
	public List<World> getWorlds() { return Arrays.asList(world); }
	public Collection<CraftPlayer> getOnlinePlayers() { return players.values(); }

	public int broadcast(String message, String permission) {
		int count = 0;
		for (CraftPlayer player : players.values()) {
			if (player.hasPermission(permission)) { player.sendMessage(message); count++; }
		}
		return count;
	}
}
