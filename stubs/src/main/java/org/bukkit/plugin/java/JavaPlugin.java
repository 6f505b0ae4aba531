// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public class JavaPlugin {
	public String name;
	public Config config = new Config();

	public void onEnable() {}

	public Bukkit getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public File getDataFolder() {
		return new File(getServer().folder, name);
	}

	public Config getConfig() {
		return config;
	}

	/**
	 * An existing config.yml makes Files.copy throw, and this is logged as a warning. Bukkit's
	 * saveDefaultConfig skips the file silently.
	 */
	public void saveDefaultConfig() {
		getDataFolder().mkdirs();
		try {
			Files.copy(getClass().getResourceAsStream("/config.yml"), new File(getDataFolder(), "config.yml").toPath());
		} catch (IOException e) {
			getLogger().warning(e.toString());
		}
	}

	public static class Config extends HashMap<String, Object> {
		public Config options() {
			return this;
		}

		public void copyDefaults(boolean copy) {}

		public String getString(String key) {
			return (String) get(key);
		}

		public int getInt(String key) {
			return (Integer) get(key);
		}
	}
}
