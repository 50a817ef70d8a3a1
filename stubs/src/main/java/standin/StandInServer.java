package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stands in for a Bukkit server, which no reachable registry serves: it loads the plugin jars named
 * as its arguments, keeps one world and the joined players, and reads console lines from standard
 * input (see README.md).
 */
public class StandInServer extends Server {
	private final CommandSender console;
	private final File directory;
	private final ArrayList<JavaPlugin> plugins;
	private final World world;
	
	/**
	 * Each plugin's data folder is plugins/NAME under the directory.
	 */
	public StandInServer(File directory) {
		this.directory = directory;
		this.plugins = new ArrayList<JavaPlugin>();
		this.world = new World();
		this.console = new CommandSender() {
			@Override
			public boolean hasPermission(String name) {
				return true;
			}
		};
	}
	
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		
		for(String jar : args) {
			server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()},
					StandInServer.class.getClassLoader()));
		}
		
		do {
			line = in.readLine();
		} while(server.run(line == null ? "stop" : line));
	}
	
	/**
	 * Creates the main class that the plugin.yml of the class loader names, and enables it.
	 */
	public void load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin)loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		
		plugin.initialize(this, description, new File(this.directory, "plugins/" + description.getName()));
		this.plugins.add(plugin);
		plugin.onEnable();
	}
	
	/**
	 * Carries out one console line; gives false once the server has stopped.
	 */
	public boolean run(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		Player player = this.players.get(words.length > 1 ? words[1] : "");
		
		switch(words[0]) {
			case "stop":
				for(JavaPlugin plugin : this.plugins) {
					plugin.onDisable();
				}
				
				return false;
			case "join":
				player = new Player(words[1], new Location(this.world, 0, 0, 0));
				this.players.put(words[1], player);
				getPluginManager().callEvent(new PlayerJoinEvent(player));
				break;
			case "perm":
				player.addPermission(words[2]);
				break;
			case "setblock":
				this.world.setTypeIdAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
						Integer.parseInt(words[3]), Integer.parseInt(words[4]));
				break;
			case "move":
				Location to = new Location(this.world, Double.parseDouble(words[2]),
						Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				
				getPluginManager().callEvent(new PlayerMoveEvent(player, to));
				player.teleport(to);
				break;
			case "as":
				dispatch(player, Arrays.copyOfRange(words, 2, words.length));
				break;
			default:
				dispatch(this.console, words);
		}
		
		return true;
	}
	
	/**
	 * Hands the command to the plugin that declares it; when the plugin returns false, the sender
	 * gets the command's usage.
	 */
	private void dispatch(CommandSender sender, String[] words) {
		for(JavaPlugin plugin : this.plugins) {
			// Only an exact command name matches; Bukkit also takes declared aliases and first
			// checks a declared permission.
			Map<String, Object> command = plugin.getDescription().getCommands().get(words[0]);
			
			if(command != null) {
				if(!plugin.onCommand(sender, new Command(words[0]), words[0],
						Arrays.copyOfRange(words, 1, words.length))) {
					sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
				}
				
				return;
			}
		}
		
		sender.sendMessage("Unknown command");
	}
}
