package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stands in for the Bukkit server API: the server a plugin is handed, with its players by name.
 */
public class Server {
	protected final LinkedHashMap<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager plugin_manager = new PluginManager();
	
	public Collection<Player> getOnlinePlayers() {
		return this.players.values();
	}
	
	public PluginManager getPluginManager() {
		return this.plugin_manager;
	}
}
