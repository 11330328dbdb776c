// Stand-in for the Bukkit server's YAML config: top-level keys over defaults, kept with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> defaults;
	private Map<String, Object> values = new LinkedHashMap<String, Object>();

	public FileConfiguration(InputStream defaults) { this.defaults = read(defaults); }

	private static Map<String, Object> read(InputStream in) {
		Map<String, Object> map = in == null ? null : new Yaml().<Map<String, Object>>load(in);
		return map == null ? new LinkedHashMap<String, Object>() : map;
	}
	public void load(File file) throws IOException {
		values = read(null);
		if (file.exists()) try (InputStream in = new FileInputStream(file)) { values = read(in); }
	}
	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) { new Yaml(options).dump(values, out); }
	}

	public FileConfiguration options() { return this; }
	public void copyDefaults(boolean copy) {
		if (copy) for (Map.Entry<String, Object> e : defaults.entrySet()) values.putIfAbsent(e.getKey(), e.getValue());
	}
	public boolean contains(String key) { return values.containsKey(key) || defaults.containsKey(key); }
	public void set(String key, Object value) { values.put(key, value); }
	private Object get(String key) { return values.containsKey(key) ? values.get(key) : defaults.get(key); }
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
	/**
	 * Parses the text, so a missing or non-numeric value throws; Bukkit returns 0 for any value
	 * that is not a number, a numeric string included.
	 */
	public int getInt(String key) { return Integer.parseInt(getString(key)); }
	public List<?> getList(String key) { return (List<?>) get(key); }
	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<String>();
		if (getList(key) != null) for (Object o : getList(key)) list.add(o.toString());
		return list;
	}
}
