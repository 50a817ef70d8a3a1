/*
 * Holds one player's notifier state: watched block types keyed by id, scan range, last block stood
 * in and the latest scan results. On a move OreNotifier calls hasNewPosition, which clears old
 * results, then addWatchedBlock for each scanned block, then toWatchedBlockString for the chat
 * line. toConfig and clone carry only range and selection.
 */
package cz.jz.orenotifier;

import java.util.HashMap;
import java.util.Vector;

import org.bukkit.configuration.file.FileConfiguration;

public class PlayerInfo {
	private HashMap<Integer, BlockInfo> block_config;
	private Point3D last_position;
	private int range;
	private Radius3D watched_blocks;
	
	public PlayerInfo() {
		this.block_config = new HashMap<Integer, BlockInfo>();
		// The first move counts as new unless the player stands in block 0,0,0.
		this.last_position = new Point3D(0, 0, 0);
		this.range = 8;
		this.watched_blocks = new Radius3D();
	}
	
	public void addBlockConfig(BlockInfo block_config) {
		this.block_config.put(block_config.getId(), block_config);
	}
	
	public void addWatchedBlock(int block_id, Point3D point) {
		// Only selected ids reach watched_blocks, so results never hold unwatched types.
		if(!this.block_config.containsKey(block_id)) return;
		
		watched_blocks.addBlockPoint3D(block_id, point);
	}
	
	@Override
	public PlayerInfo clone() {
		PlayerInfo pi = new PlayerInfo();
		
		pi.setRange(getRange());
		
		for(BlockInfo bc : block_config.values()) {
			pi.addBlockConfig(bc);
		}
		
		return pi;
	}
	
	public HashMap<Integer, BlockInfo> getBlockConfig() {
		return block_config;
	}
	
	public Point3D getLastPosition() {
		return last_position;
	}
	
	public int getRange() {
		return range;
	}
	
	public String getWatchedBlockCodes() {
		StringBuilder sb = new StringBuilder();
		
		for(BlockInfo block : block_config.values()) {
			sb.append(block.getCode());
		}
		
		return (sb.length() == 0 ? "none" : sb.toString());
	}
	
	public boolean hasNewPosition(Point3D new_position) {
		// On a match nothing changes; otherwise old results are cleared so counts do not
		// accumulate across moves.
		if(last_position.compare(new_position)) {
			return false;
		} else {
			watched_blocks.getInterestedBlocks().clear();
			
			last_position = new_position;
			
			return true;
		}
	}
	
	public void setRange(int range) {
		this.range = range;
	}
	
	/**
	 * Stores the selection as one string of codes, e.g. "dg", which loadConfig splits back per
	 * character.
	 */
	public void toConfig(String player, FileConfiguration config) {
		StringBuilder sb = new StringBuilder();
		
		for(BlockInfo bc : block_config.values()) {
			sb.append(bc.getCode());
		}
		
		config.set(player + ".range", range);
		config.set(player + ".blocks", sb.toString());
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append('{');
		
		for(BlockInfo bc : block_config.values()) {
			sb.append(bc.getCode() + " => {name => " + bc.getName() + ", id => " + bc.getId() + "},");
		}
		
		sb.deleteCharAt(sb.length()-1);
		sb.append("}");
		
		return "{range => " + range + ", blocks => " + sb.toString() + "}";
	}
	
	/**
	 * Returns null when nothing watched is in range. Otherwise it gives one coloured entry per
	 * block type, with its count and the distance to the nearest hit, the trailing ", " removed.
	 */
	public String toWatchedBlockString() {
		StringBuilder sb = new StringBuilder();
		HashMap<Integer, Vector<Point3D>> interested_blocks = watched_blocks.getInterestedBlocks();
		
		for(Integer block_id : interested_blocks.keySet()) {
			// Entries follow HashMap order; the range shown is what Point3D.getRange reports
			// between the nearest hit and the player's block.
			if(block_config.containsKey(block_id)) {
				sb.append(block_config.get(block_id).getColor().toString()
						+ block_config.get(block_id).getChatText(watched_blocks.getNearestBlock(
								block_id, last_position).getRange(last_position), 
								watched_blocks.getBlockCount(block_id)) + ", ");
			}
		}
		
		return (sb.length() == 0 ? null : sb.delete(sb.length() - 2, sb.length()).toString());
	}
}
