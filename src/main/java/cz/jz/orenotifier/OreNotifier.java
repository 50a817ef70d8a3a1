/*
 * Tells permitted players, whenever they step into a new block, how many of their chosen ore types
 * lie within their chosen range and how near the closest is. onEnable loads config.yml into a
 * Config and players.yml into a map of PlayerInfo keyed by player name, then registers listeners
 * that give joining players settings and rescan a cube around each moving player. The orenotifier
 * command shows, lists, changes or reloads these settings, and each change is written back to
 * players.yml at once. New players receive a copy of the "default" entry.
 */
package cz.jz.orenotifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class OreNotifier extends JavaPlugin implements Listener {
	private Config config;
	private Logger log;
	/**
	 * Settings and scan state per player name, rebuilt from players.yml on enable and on reload.
	 */
	private HashMap<String, PlayerInfo> player_settings;
	
	private FileConfiguration players_config;
	private File players_config_file;
	
	/**
	 * Each call registers another pair of handlers, so it is called once per enable.
	 */
	private void addMoveListener() {
		getServer().getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void playerJoin(PlayerJoinEvent event) {
				onNewPlayer(event.getPlayer().getName());
			}
			
			@EventHandler
			public void playerMove(PlayerMoveEvent event) {
				// Players without the orenotifier permission are never scanned.
				if(!event.getPlayer().hasPermission("orenotifier")) {
					return;
				}
				
				// Get general stuff
				PlayerInfo pi = player_settings.get(event.getPlayer().getName());
				// Flooring makes the position name the block being entered; -0.5 floors to -1
				// rather than truncating to 0.
				Point3D position = new Point3D(
						(int)Math.floor(event.getTo().getX()), 
						(int)Math.floor(event.getTo().getY()), 
						(int)Math.floor(event.getTo().getZ())
				);
				
				int block_id;
				int x;
				int y;
				int z;
				
				// Check if player changed new block
				if(!pi.hasNewPosition(position)) {
					return;
				}
				
				World world = event.getPlayer().getLocation().getWorld();
				
				// Move through range
				for(y = position.getY() - pi.getRange(); 
						y < (position.getY() + pi.getRange() + 1); y++) {
					if(y > config.getMaxHeight() || y < config.getMinHeight()) {
						continue;
					}
					
					for(x = position.getX() - pi.getRange(); 
							x < (position.getX() + pi.getRange() + 1); x++) {
						for(z = position.getZ() - pi.getRange(); 
								z < (position.getZ() + pi.getRange() + 1); z++) {
							// Get aliased block from config
							block_id = config.getAliasedBlockId(world.getBlockAt(x, y, z).getTypeId());
							
							// Add to interested blocks
							pi.addWatchedBlock(block_id, new Point3D(x, y, z));
						}
					}
				}
				
				String watched_string = pi.toWatchedBlockString();
				
				if(watched_string != null) {
					event.getPlayer().sendMessage("[ON] " + watched_string);
				}				
			}
		}, this);
	}
	
	private void init() {
		config = new Config();
		player_settings = new HashMap<String, PlayerInfo>();
	}
	
	/**
	 * Only adds entries, so init must have supplied empty holders, and reloadConfig and
	 * reloadPlayers must have loaded both files first.
	 */
	private void loadConfig() {
		// Load general configuration to .config
		config.setMinRange(getConfig().getInt("minrange", 1));
		config.setMaxRange(getConfig().getInt("maxrange", 16));
		config.setMinHeight(getConfig().getInt("minheight", 0));
		config.setMaxHeight(getConfig().getInt("maxheight", 255));
		
		// adjust max and min range
		if(config.getMaxRange() > 32) {
			config.setMaxRange(32);
		}
		
		if(config.getMinRange() < 1) {
			config.setMinRange(1);
		}
		
		// load aliases
		ConfigurationSection aliases_section = getConfig().getConfigurationSection("aliases");
		
		Set<String> aliases = aliases_section.getKeys(false);
		
		// Each key is a target block id and its value lists ids to treat as that block; keys that
		// are not integers or are negative are skipped.
		for(String key : aliases) {
			int block_id;
			
			try {
				block_id = Integer.valueOf(key);
			} catch(Exception e) {
				continue;
			}
			
			if(block_id < 0) {
				continue;
			}
			
			List<Integer> alias_ids = aliases_section.getIntegerList(key);
			
			config.addAlias(block_id, alias_ids);
		}
		
		// load blocks config
		ConfigurationSection blocks_section = getConfig().getConfigurationSection("blocks");
		
		Set<String> blocks = blocks_section.getKeys(false);
		
		String text;
		String name;
		int id;
		String color;
		
		for(String key : blocks) {
			// Codes must be single characters because player selections are stored and typed as
			// one code per character.
			if(key.length() > 1) {
				continue;
			}
			
			// Missing fields fall back to defaults, so an empty entry becomes an aqua "Diam." with
			// id 56.
			text = blocks_section.getString(key + ".text", "<count>x <name> (<range>y)");
			name = blocks_section.getString(key + ".name", "Diam.");
			id = blocks_section.getInt(key + ".id", 56);
			color = blocks_section.getString(key + ".color", "AQUA");
			
			config.addBlockConfig(new BlockInfo(key, name, id, color, text));
		}
		
		// load player config
		String blocks_for_player;
		int range;
		PlayerInfo pi;
		
		for(String key : players_config.getKeys(false)) {
			pi = new PlayerInfo();
			blocks_for_player = players_config.getString(key + ".blocks", "");
			
			for(int i = 0; i < blocks_for_player.length(); i++) {
				for(BlockInfo bc : config.getBlocksConfig().values()) {
					if(bc.getCode().equalsIgnoreCase(String.valueOf(blocks_for_player.charAt(i)))) {
						pi.addBlockConfig(bc);
					}
				}
			}
			
			// A missing range reads as 0 and is raised to the minimum; e.g. 40 with maxrange 16
			// becomes 16.
			range = players_config.getInt(key + ".range", 0);
			
			if(range > config.getMaxRange()) {
				range = config.getMaxRange();
			} else if(range < config.getMinRange()) {
				range = config.getMinRange();
			}
			
			pi.setRange(range);
			player_settings.put(key, pi);
		}
	}
	
	/**
	 * Zero arguments show the sender's settings, "reload" works from any sender, and "blocks",
	 * "setrange" and "settype" need a player; anything else returns false, so Bukkit shows the
	 * usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player player;
		
		if(cmd.getName().equalsIgnoreCase("orenotifier")) {
			player = null;
			
			if(sender instanceof Player) {
				player = (Player)sender;
			}
			
			switch(args.length) {
				case 0:
					if(player != null) return useCMD(player);
					break;
				case 1:
					if(args[0].equalsIgnoreCase("reload")) {
						return reloadCMD(sender);
					}
					
					if(player != null && args[0].equalsIgnoreCase("blocks")) {
						return oresCMD(player);
					}
					break;
				case 2:
					if(player != null && args[0].equalsIgnoreCase("setrange")) {
						return setRangeCMD(player, args[1]);
					}
					
					if(player != null && args.length == 2 && args[0].equalsIgnoreCase("settype")) {
						return setTypeCMD(player, args[1].toUpperCase());
					}
					break;
				default:
					break;
			}
		}
		
		return false;
	}
	
	public void onDisable() {
		log.info(getDescription().getName() + " " + getDescription().getVersion()
				+ " by " + getDescription().getAuthors().get(0) + " disabled!");
	}
	
	/**
	 * Copying defaults, saving and reloading writes a complete config.yml; reloadPlayers,
	 * savePlayers, reloadPlayers does the same for players.yml while player_settings is still
	 * empty, so only bundled defaults are written. Players already online get entries before the
	 * listeners start.
	 */
	public void onEnable() {
		players_config_file = null;
		players_config = null;
		
		log = getLogger();
		
		init();
		
		getConfig().options().copyDefaults(true);
		
		saveConfig();
		reloadConfig();
		reloadPlayers();
		savePlayers();
		reloadPlayers();
		
		loadConfig();
		
		for(Player player : getServer().getOnlinePlayers()) {
			onNewPlayer(player.getName());
		}
		
		addMoveListener();
		
		log.info(getDescription().getName() + " " + getDescription().getVersion()
				+ " by " + getDescription().getAuthors().get(0) + " enabled!");
	}
	
	/**
	 * Gives a player with no stored settings their own clone of the "default" entry, which must
	 * have been loaded from players.yml.
	 */
	private void onNewPlayer(String player) {
		PlayerInfo pi = player_settings.get(player);
		
		if(pi == null) {
			player_settings.put(player, player_settings.get("default").clone());
		}
	}
	
	private boolean oresCMD(Player player) {
		StringBuilder sb = new StringBuilder();
		Collection<BlockInfo> blocks = config.getBlocksConfig().values();
		
		for(BlockInfo bc : blocks) {
			sb.append(bc.getColor().toString() + bc.getCode() + " = " + bc.getName() + ", ");
		}
		
		// Drops the trailing ", ". An empty block table makes the delete indices negative.
		player.sendMessage("[ON] Available blocks: " + sb.delete(sb.length()-2, sb.length()).toString());
		
		return true;
	}
	
	/**
	 * Discards all in-memory settings and rereads both files; setrange and settype have already
	 * saved their changes. A denied sender still gets true, so no usage text appears.
	 */
	private boolean reloadCMD(CommandSender sender) {
		if(sender.hasPermission("orenotifier.reload")) {
			init();
			reloadConfig();
			reloadPlayers();
			loadConfig();
			
			for(Player player : getServer().getOnlinePlayers()) {
				onNewPlayer(player.getName());
			}
			
			sender.sendMessage("[ON] OreNotifier successfully reloaded!");
			
			return true;
		} else {
			sender.sendMessage(ChatColor.RED + "You do not have orenotifier.reload permission!");
			return true;
		}
	}
	
	/**
	 * Attaches the players.yml bundled in the jar as defaults with copyDefaults on, so the next
	 * save writes bundled entries the file lacks.
	 */
	private void reloadPlayers() {
		if(this.players_config_file == null) {
			this.players_config_file = new File(getDataFolder(), "players.yml");
		}
		
		this.players_config = YamlConfiguration.loadConfiguration(this.players_config_file);
		
		InputStream defConfigStream = this.getResource("players.yml");
		
		if(defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            
            this.players_config.setDefaults(defConfig);
            this.players_config.options().copyDefaults(true);
        }
	}
	
	/**
	 * Writes each player's range and codes into players_config and saves the whole file; an I/O
	 * failure is logged, not thrown.
	 */
	private void savePlayers() {
		if(this.players_config == null || this.players_config_file == null) {
            return;
        }
		
		for(String player : player_settings.keySet()) {
			player_settings.get(player).toConfig(player, this.players_config);
		}
        
        try {
            this.players_config.save(this.players_config_file);
        } catch(IOException ex) {
            log.log(Level.SEVERE, "Could not save config to " + this.players_config_file, ex);
        }
	}
	
	/**
	 * A non-numeric argument returns false so usage is shown; values outside minrange..maxrange,
	 * e.g. 20 when maxrange is 16, are refused and change nothing.
	 */
	private boolean setRangeCMD(Player player, String range) {
		if(player.hasPermission("orenotifier.setrange")) {
			int range_number = 0;

			try {
				range_number = Integer.valueOf(range);
			} catch(Exception e) {
				return false;
			}
			
			if(range_number > config.getMaxRange() || range_number < config.getMinRange()) {
				player.sendMessage(ChatColor.RED + "[ON] Wrong number, you can set number in range " 
							+ config.getMinRange() + "-" + config.getMaxRange() + "!");
			} else {
				player_settings.get(player.getName()).setRange(range_number);
				
				savePlayers();
				
				player.sendMessage("[ON] Range was set to " + range_number + "y");
			}
			
			return true;
		} else {
			player.sendMessage(ChatColor.RED + "You do not have orenotifier.setrange permission!");
			return true;
		}
	}
	
	private boolean setTypeCMD(Player player, String blocks) {
		if(player.hasPermission("orenotifier.settype")) {
			PlayerInfo pi = player_settings.get(player.getName());
			
			// Clears the player's own map, so the new codes replace the selection; characters
			// matching no code are dropped and can leave "none".
			pi.getBlockConfig().clear();
			
			for(int i = 0; i < blocks.length(); i++) {
				for(BlockInfo bc : config.getBlocksConfig().values()) {
					if(bc.getCode().equalsIgnoreCase(String.valueOf(blocks.charAt(i)))) {
						pi.addBlockConfig(bc);
					}
				}
			}
			
			savePlayers();
			
			player.sendMessage("[ON] Notify was set for " + pi.getWatchedBlockCodes() + " blocks");
			
			return true;
		} else {
			player.sendMessage(ChatColor.RED + "You do not have orenotifier.settype permission!");
			return true;
		}
	}
	
	private boolean useCMD(Player player) {
		player.sendMessage("[ON] You are notified for " + player_settings.get(
				player.getName()).getWatchedBlockCodes() + " blocks to max range " 
			+ player_settings.get(player.getName()).getRange() + "y");
		
		return true;
	}
}
