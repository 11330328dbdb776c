// Stand-in for the Bukkit server's item stack.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final int amount;

	public ItemStack(Material type, int amount) {
		if (type == null) throw new IllegalArgumentException("Material cannot be null");
		this.type = type; this.amount = amount;
	}
	/**
	 * Bukkit prints ItemStack{TYPE x AMOUNT} instead.
	 */
	@Override
	public String toString() { return amount == 1 ? type.name() : amount + " " + type; }
}
