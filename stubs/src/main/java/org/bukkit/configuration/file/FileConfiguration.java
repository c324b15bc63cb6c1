package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Bukkit API: values of a loaded YAML file, read by dotted paths.
 */
public class FileConfiguration {

	private final Object root;

	public FileConfiguration(Object root) {
		this.root = root;
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> map ? map.get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * False when the key is absent or not a boolean.
	 */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values) {
			for (Object value : values) {
				// Nulls and maps become text here; Bukkit skips them.
				list.add(String.valueOf(value));
			}
		}
		return list;
	}
}
