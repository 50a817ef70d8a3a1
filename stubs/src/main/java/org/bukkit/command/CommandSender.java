package org.bukkit.command;

import java.util.HashSet;

/**
 * Stands in for the Bukkit server API: who types a command. A message is printed as it is.
 */
public class CommandSender {
	private final HashSet<String> permissions = new HashSet<String>();
	
	/**
	 * Used by the stand-in server to grant a permission.
	 */
	public void addPermission(String name) {
		this.permissions.add(name);
	}
	
	public boolean hasPermission(String name) {
		return this.permissions.contains(name);
	}
	
	public void sendMessage(String message) {
		System.out.println(message);
	}
}
