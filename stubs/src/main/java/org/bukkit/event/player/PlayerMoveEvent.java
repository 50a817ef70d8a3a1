package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Stands in for the Bukkit server API: a player moves from where they stand to another location.
 */
public class PlayerMoveEvent {
	private final Player player;
	private final Location to;
	
	public PlayerMoveEvent(Player player, Location to) {
		this.player = player;
		this.to = to;
	}
	
	public Player getPlayer() {
		return this.player;
	}
	
	public Location getTo() {
		return this.to;
	}
}
