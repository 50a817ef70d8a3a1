/*
 * Holds the plugin-wide settings: allowed range and height limits, the table of watched block
 * types keyed by block id, and alias groups that fold several block ids onto one. OreNotifier
 * fills it from config.yml in loadConfig and reads it during each movement scan and when checking
 * player commands.
 */
package cz.jz.orenotifier;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Config {
	/**
	 * Maps each alias list to the block id it stands for; the list's contents form the key, so
	 * adding an equal list again replaces its target.
	 */
	private HashMap<Vector<Integer>, Integer> aliases;
	private HashMap<Integer, BlockInfo> block_config;
	private int max_height;
	private int max_range;
	private int min_height;
	private int min_range;
	
	public Config() {
		this.min_range = 1;
		this.max_range = 16;
		this.max_height = 255;
		this.min_height = 0;		
		this.aliases = new HashMap<Vector<Integer>, Integer>();
		this.block_config = new HashMap<Integer, BlockInfo>();
	}
	
	public void addAlias(int block_id, List<Integer> aliases) {
		Vector<Integer> alias_list = new Vector<Integer>(aliases);
		
		this.aliases.put(alias_list, block_id);
	}
	
	public void addBlockConfig(BlockInfo block_config) {
		// Types sharing an id replace each other, so the last one added wins.
		this.block_config.put(block_config.getId(), block_config);
	}
	
	/**
	 * Searches every alias list linearly and returns the target of the first list holding the id,
	 * so an id in two lists resolves in HashMap order; ids in no list come back unchanged.
	 */
	public int getAliasedBlockId(int block_id) {
		for(Vector<Integer> aliases : this.aliases.keySet()) {
			for(int alias : aliases) {
				if(alias == block_id) {
					return this.aliases.get(aliases);
				}
			}
		}
		
		return block_id;
	}
	
	public HashMap<Integer, BlockInfo> getBlocksConfig() {
		return block_config;
	}
	
	public int getMaxHeight() {
		return max_height;
	}
	
	public int getMaxRange() {
		return max_range;
	}
	
	public int getMinHeight() {
		return min_height;
	}
	
	public int getMinRange() {
		return min_range;
	}
	
	public String getWatchedBlockCodes() {
		StringBuilder sb = new StringBuilder();
		
		for(BlockInfo block : block_config.values()) {
			sb.append(block.getCode());
		}
		
		return (sb.length() == 0 ? "none" : sb.toString());		
	}
	
	public void setMaxHeight(int max_height) {
		this.max_height = max_height;
	}
	
	public void setMaxRange(int max_range) {
		this.max_range = max_range;
	}
	
	public void setMinHeight(int min_height) {
		this.min_height = min_height;
	}
	
	public void setMinRange(int min_range) {
		this.min_range = min_range;
	}
}
