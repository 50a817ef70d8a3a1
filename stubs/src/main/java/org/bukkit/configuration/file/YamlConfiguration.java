package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stands in for the Bukkit server API: loads settings from YAML, every key read as a string.
 */
public class YamlConfiguration extends FileConfiguration {
	private YamlConfiguration(Map<String, Object> values) {
		super(values);
	}
	
	/**
	 * A file that does not exist or cannot be read gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		// YAML that fails to parse throws here; Bukkit logs it instead.
		try(InputStream stream = new FileInputStream(file)) {
			return loadConfiguration(stream);
		} catch(IOException e) {
			return new YamlConfiguration(new LinkedHashMap<String, Object>());
		}
	}
	
	public static YamlConfiguration loadConfiguration(InputStream stream) {
		return new YamlConfiguration(withStringKeys(new Yaml().load(stream)));
	}
	
	private static Map<String, Object> withStringKeys(Object map) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		
		if(map instanceof Map) {
			for(Map.Entry<?, ?> entry : ((Map<?, ?>)map).entrySet()) {
				Object value = entry.getValue();
				
				values.put(String.valueOf(entry.getKey()), (value instanceof Map ? withStringKeys(value) : value));
			}
		}
		
		return values;
	}
}
