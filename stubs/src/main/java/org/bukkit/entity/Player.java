// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Player {
	public String permission, message;
	public ItemStack hand = new ItemStack();

	/**
	 * A permission counts only if it equals the single stored string.
	 */
	public boolean hasPermission(String permission) {
		return permission.equals(this.permission);
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public void sendMessage(String message) {
		System.out.println(this.message = message);
	}
}
