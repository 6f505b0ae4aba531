// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	public Material type;

	public Material getType() {
		return type;
	}
}
