// Stand-in for the Bukkit server's Material: a few of the game's items.
package org.bukkit;

public enum Material {
	DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, COAL, APPLE, BREAD, STONE;

	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase().replace(' ', '_'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
