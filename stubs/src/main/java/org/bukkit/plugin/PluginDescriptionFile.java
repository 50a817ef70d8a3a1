package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stands in for the Bukkit server API: a plugin's plugin.yml.
 */
@SuppressWarnings("unchecked")
public class PluginDescriptionFile {
	private final Map<String, Object> values;
	
	public PluginDescriptionFile(InputStream stream) {
		this.values = (Map<String, Object>)new Yaml().load(stream);
	}
	
	public List<String> getAuthors() {
		// Null when absent; Bukkit gives an empty list.
		return (List<String>)this.values.get("authors");
	}
	
	/**
	 * Each declared command's settings, such as its usage, by the command's name.
	 */
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>)this.values.get("commands");
	}
	
	public String getMain() {
		return String.valueOf(this.values.get("main"));
	}
	
	public String getName() {
		return String.valueOf(this.values.get("name"));
	}
	
	public String getVersion() {
		return String.valueOf(this.values.get("version"));
	}
}
