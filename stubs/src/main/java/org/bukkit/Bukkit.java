// Stand-in for the Bukkit server's static entry point: hands each call on to the one running server.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;

public final class Bukkit {
	public static CraftServer server;

	public static CraftServer getServer() { return server; }
	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static List<World> getWorlds() { return server.getWorlds(); }
	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static int broadcast(String message, String permission) { return server.broadcast(message, permission); }
}
