package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the Bukkit server API: a map of settings, where a dotted path such as
 * "default.range" reaches into the nested sections.
 */
@SuppressWarnings("unchecked")
public class ConfigurationSection {
	protected final Map<String, Object> values;
	
	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}
	
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		
		return (value instanceof Map ? new ConfigurationSection((Map<String, Object>)value) : null);
	}
	
	public int getInt(String path, int def) {
		Object value = get(path);
		
		return (value instanceof Number ? ((Number)value).intValue() : def);
	}
	
	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<Integer>();
		Object value = get(path);
		
		if(value instanceof List) {
			for(Object item : (List<Object>)value) {
				// Only numbers count; Bukkit also parses numeric strings.
				if(item instanceof Number) {
					list.add(((Number)item).intValue());
				}
			}
		}
		
		return list;
	}
	
	/**
	 * The keys of this section alone; a deep listing is not stood in for.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(this.values.keySet());
	}
	
	public String getString(String path, String def) {
		Object value = get(path);
		
		return (value == null ? def : value.toString());
	}
	
	/**
	 * Creates the sections on the path that are missing.
	 */
	public void set(String path, Object value) {
		Map<String, Object> section = this.values;
		String[] keys = path.split("\\.");
		
		for(int i = 0; i < keys.length - 1; i++) {
			if(!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			
			section = (Map<String, Object>)section.get(keys[i]);
		}
		
		// A null value is stored here; Bukkit removes the key instead.
		section.put(keys[keys.length - 1], value);
	}
	
	private Object get(String path) {
		Object value = this.values;
		
		for(String key : path.split("\\.")) {
			value = (value instanceof Map ? ((Map<String, Object>)value).get(key) : null);
		}
		
		return value;
	}
}
