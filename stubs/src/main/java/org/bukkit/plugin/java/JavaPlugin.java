package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stands in for the Bukkit server API: a plugin's main class, handed its server, description and
 * data folder by the server that loads it. Its log lines print as "[NAME] message".
 */
public class JavaPlugin {
	private FileConfiguration config;
	private File data_folder;
	private PluginDescriptionFile description;
	private Logger logger;
	private Server server;
	
	public FileConfiguration getConfig() {
		if(this.config == null) {
			reloadConfig();
		}
		
		return this.config;
	}
	
	public File getDataFolder() {
		return this.data_folder;
	}
	
	public PluginDescriptionFile getDescription() {
		return this.description;
	}
	
	public Logger getLogger() {
		return this.logger;
	}
	
	/**
	 * Reads a file bundled with the plugin, or gives null.
	 */
	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}
	
	public Server getServer() {
		return this.server;
	}
	
	/**
	 * Called by the stand-in server before onEnable.
	 */
	public final void initialize(Server server, final PluginDescriptionFile description, File data_folder) {
		this.server = server;
		this.description = description;
		this.data_folder = data_folder;
		this.logger = Logger.getAnonymousLogger();
		this.logger.setUseParentHandlers(false);
		this.logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + description.getName() + "] " + record.getMessage());
			}
			
			@Override
			public void flush() {
			}
			
			@Override
			public void close() {
			}
		});
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
	
	public void onDisable() {
	}
	
	public void onEnable() {
	}
	
	/**
	 * Loads config.yml from the data folder, with the bundled config.yml as its defaults.
	 */
	public void reloadConfig() {
		this.config = YamlConfiguration.loadConfiguration(new File(this.data_folder, "config.yml"));
		
		InputStream defaults = getResource("config.yml");
		
		if(defaults != null) {
			this.config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
		}
	}
	
	public void saveConfig() {
		try {
			getConfig().save(new File(this.data_folder, "config.yml"));
		} catch(IOException e) {
			this.logger.log(Level.SEVERE, "Could not save config.yml", e);
		}
	}
}
