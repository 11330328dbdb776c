// Stand-in for the Bukkit server's bat: a named entity in a world's list.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;

public class CraftBat implements Bat {
	private final List<Entity> world;
	private final Location location;
	private String customName;

	public CraftBat(List<Entity> world, Location location) { this.world = world; this.location = location; }
	public Location getLocation() { return location; }
	public String getCustomName() { return customName; }
	public void setCustomName(String name) { customName = name; }
	/**
	 * Both flags are ignored here; Bukkit stores them on the bat.
	 */
	public void setCustomNameVisible(boolean visible) {}
	public void setSilent(boolean silent) {}
	public void remove() { world.remove(this); }
}
