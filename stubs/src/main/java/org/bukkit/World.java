package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.block.Block;

/**
 * Stands in for the Bukkit server API: a world in which every block is air (id 0) until it is set.
 */
public class World {
	private final HashMap<List<Integer>, Integer> type_ids = new HashMap<List<Integer>, Integer>();
	
	public Block getBlockAt(int x, int y, int z) {
		Integer type_id = this.type_ids.get(Arrays.asList(x, y, z));
		
		return new Block(type_id == null ? 0 : type_id.intValue());
	}
	
	/**
	 * Used by the stand-in server to place a block.
	 */
	public void setTypeIdAt(int x, int y, int z, int type_id) {
		this.type_ids.put(Arrays.asList(x, y, z), type_id);
	}
}
