// Stand-in for the Bukkit server's living entity.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
	void setCustomName(String name);
	void setCustomNameVisible(boolean visible);
	void setSilent(boolean silent);
}
