package com.dordevex.ultimatechatallinone.managers;

import com.dordevex.ultimatechatallinone.UltimateChatALLinONE;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
	private final UltimateChatALLinONE plugin;

	/**
	 * Writes the default config.yml into the data folder when it is missing.
	 */
	public ConfigManager(UltimateChatALLinONE plugin) {
		this.plugin = plugin;
		plugin.saveDefaultConfig();
	}

	public FileConfiguration getConfig() {
		return plugin.getConfig();
	}

	/**
	 * Rereads config.yml from disk; the managers pick up the new values when they reload.
	 */
	public void reloadConfig() {
		plugin.reloadConfig();
	}
}
