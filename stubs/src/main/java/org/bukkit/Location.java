package org.bukkit;

/**
 * Stands in for the Bukkit server API: a position in a world.
 */
public class Location {
	private final World world;
	private final double x;
	private final double y;
	private final double z;
	
	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public World getWorld() {
		return this.world;
	}
	
	public double getX() {
		return this.x;
	}
	
	public double getY() {
		return this.y;
	}
	
	public double getZ() {
		return this.z;
	}
}
