// Stand-in for the Bukkit server's player: prints what it is sent, and is its own server-side handle.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.Set;

import net.minecraft.server.v1_12_R1.PlayerConnection;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	private final String name;
	private final Location location;
	private final Set<String> defaultPermissions;
	public boolean op;
	public final PlayerConnection playerConnection;

	public CraftPlayer(String name, Location location, Set<String> defaultPermissions) {
		this.name = name;
		this.location = location;
		this.defaultPermissions = defaultPermissions;
		playerConnection = new PlayerConnection(name);
	}
	public CraftPlayer getHandle() { return this; }
	public String getName() { return name; }
	public Location getLocation() { return location; }
	public String getCustomName() { return null; }
	public void remove() {}
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
	/**
	 * Here op grants every permission; in Bukkit, ops do not get a permission whose default is
	 * false.
	 */
	public boolean hasPermission(String permission) { return op || defaultPermissions.contains(permission); }
}
