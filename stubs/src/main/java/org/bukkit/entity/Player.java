package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/**
 * Stands in for the Bukkit server API: a player, whose messages print as "[NAME] message".
 */
public class Player extends CommandSender {
	private Location location;
	private final String name;
	
	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}
	
	public Location getLocation() {
		return this.location;
	}
	
	public String getName() {
		return this.name;
	}
	
	@Override
	public void sendMessage(String message) {
		super.sendMessage("[" + this.name + "] " + message);
	}
	
	public void teleport(Location location) {
		this.location = location;
	}
}
