package org.bukkit.block;

/**
 * Stands in for the Bukkit server API: a block, known by its type id.
 */
public class Block {
	private final int type_id;
	
	public Block(int type_id) {
		this.type_id = type_id;
	}
	
	public int getTypeId() {
		return this.type_id;
	}
}
