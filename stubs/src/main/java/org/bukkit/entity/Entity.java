// Stand-in for the Bukkit server's entity.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
	Location getLocation();
	String getCustomName();
	void remove();
}
