package org.bukkit.command;

/**
 * Stands in for the Bukkit server API: a command that a plugin declares.
 */
public class Command {
	private final String name;
	
	public Command(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
}
