// Stand-in for the Bukkit server's World: keeps its entities and prints what is spawned and dropped.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.CraftBat;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) { this.name = name; }
	public String getName() { return name; }
	public List<Entity> getEntities() { return new ArrayList<Entity>(entities); }

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		T entity = type.cast(new CraftBat(entities, location));
		entities.add(entity);
		System.out.println("Spawned " + type.getSimpleName() + " at " + location);
		return entity;
	}
	/**
	 * Only prints; Bukkit also spawns the item entity and returns it.
	 */
	public void dropItemNaturally(Location location, ItemStack item) {
		System.out.println("Dropped " + item + " at " + location);
	}
}
