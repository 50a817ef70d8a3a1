package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stands in for the Bukkit server API: settings kept in a YAML file, with defaults.
 */
@SuppressWarnings("unchecked")
public class FileConfiguration extends ConfigurationSection {
	private FileConfiguration defaults;
	
	public FileConfiguration(Map<String, Object> values) {
		super(values);
	}
	
	public Options options() {
		return new Options();
	}
	
	/**
	 * Creates the folder of the file when it is missing.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		
		try(Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(this.values, writer);
		}
	}
	
	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}
	
	/**
	 * Adds each default that the values lack, reaching into the sections that both hold.
	 */
	private static void copyDefaults(Map<String, Object> values, Map<String, Object> defaults) {
		for(Map.Entry<String, Object> entry : defaults.entrySet()) {
			Object value = values.putIfAbsent(entry.getKey(), entry.getValue());
			
			if(value instanceof Map && entry.getValue() instanceof Map) {
				copyDefaults((Map<String, Object>)value, (Map<String, Object>)entry.getValue());
			}
		}
	}
	
	/**
	 * Once the defaults are copied, their keys count in getKeys and are written by save.
	 */
	public class Options {
		public Options copyDefaults(boolean copy) {
			// Copies at once; Bukkit only sets a flag, consulted on later reads and saves.
			if(copy && defaults != null) {
				FileConfiguration.copyDefaults(values, defaults.values);
			}
			
			return this;
		}
	}
}
