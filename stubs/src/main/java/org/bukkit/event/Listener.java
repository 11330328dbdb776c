// Stand-in for the Bukkit server's event listener mark.
package org.bukkit.event;

public interface Listener {
}
