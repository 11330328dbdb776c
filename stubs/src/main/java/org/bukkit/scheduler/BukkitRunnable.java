// Stand-in for the Bukkit server's runnable task: scheduled on the server's tick clock.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public boolean cancelled;

	public void runTaskLater(JavaPlugin plugin, long delay) { plugin.getServer().schedule(this, delay); }
	public void cancel() { cancelled = true; }
}
