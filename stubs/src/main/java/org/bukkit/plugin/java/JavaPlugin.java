package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: a plug-in's base class, whose data folder is plugins/NAME/ with
 * the name from its plugin.yml.
 */
public abstract class JavaPlugin implements Plugin {

	private final File configFile;

	protected JavaPlugin() {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		configFile = new File("plugins/" + description.get("name"), "config.yml");
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/**
	 * Copies the jar's config.yml into the data folder unless one is there already.
	 */
	public void saveDefaultConfig() {
		if (configFile.exists()) {
			return;
		}
		configFile.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Reads the data folder's config.yml on each call, so an edit to it counts from the next call.
	 */
	public FileConfiguration getConfig() {
		// Bukkit caches the config after the first load and rereads it only on reloadConfig.
		try {
			return new FileConfiguration(new Yaml().load(Files.readString(configFile.toPath())));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
