// Stand-in for the Bukkit server's bat.
package org.bukkit.entity;

public interface Bat extends LivingEntity {
}
