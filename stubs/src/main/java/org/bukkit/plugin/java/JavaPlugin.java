// Stand-in for the Bukkit server's plug-in base class: data folder, config and commands from plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

public abstract class JavaPlugin {
	private CraftServer server;
	private File configFile;
	private FileConfiguration config;

	public void init(CraftServer server, File dataFolder, InputStream defaults) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
		config = new FileConfiguration(defaults);
		reloadConfig();
	}
	public void onEnable() {}
	public void onDisable() {}
	public CraftServer getServer() { return server; }
	public Command getCommand(String name) { return server.getCommand(name); }
	public FileConfiguration getConfig() { return config; }
	/**
	 * Failures print a stack trace here; Bukkit logs them through the plug-in's logger instead.
	 */
	public void saveConfig() {
		try { config.save(configFile); } catch (IOException e) { e.printStackTrace(); }
	}
	public void reloadConfig() {
		try { config.load(configFile); } catch (IOException e) { e.printStackTrace(); }
	}
}
