// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Player {
	public String permission, message;
	public Material item;

	public boolean hasPermission(String permission) {
		return permission.equals(this.permission);
	}

	public ItemStack getItemInHand() {
		return new ItemStack(item);
	}

	public void sendMessage(String message) {
		System.out.println(this.message = message);
	}
}
