package torleNix;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class methods {
	/**
	 * A new list of the party's bats: those in any world named as createBats names them, in the
	 * worlds' order.
	 */
	public static List<Entity> getBats() {
		List<Entity> bats = new ArrayList<Entity>();
		for(World world: Bukkit.getWorlds()) {
			for(Entity entity: world.getEntities()) {
				if(entity instanceof Bat && (ChatColor.GREEN + "TorleNix").equals(entity.getCustomName())) {
					bats.add(entity);
				}
			}
		}
		return bats;
	}
	public static ItemStack getItemStack(String name) {
		return new ItemStack(Material.matchMaterial(name), 1);
	}
}
