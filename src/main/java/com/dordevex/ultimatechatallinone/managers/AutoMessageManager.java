/*
 * Holds keyword-to-reply pairs read from the auto_messages config section, with every key stored
 * in lower case so lookups and removals ignore case. ChatListener scans the live map returned by
 * getAutoMessages for a keyword inside each message.
 */
package com.dordevex.ultimatechatallinone.managers;

import com.dordevex.ultimatechatallinone.UltimateChatALLinONE;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class AutoMessageManager {
	private final UltimateChatALLinONE plugin;
	private final Map<String, String> autoMessages = new HashMap<>();

	public AutoMessageManager(UltimateChatALLinONE plugin) {
		this.plugin = plugin;
		loadAutoMessages();
	}

	public void loadAutoMessages() {
		// Clearing first makes a reload replace the map, so pairs added through addAutoMessage but
		// absent from the config are dropped.
		autoMessages.clear();
		ConfigurationSection section = plugin.getConfigManager().getConfig().getConfigurationSection("auto_messages");
		if (section != null) {
			for (String key : section.getKeys(false)) {
				autoMessages.put(key.toLowerCase(), section.getString(key));
			}
		}
	}

	public String getAutoMessage(String key) {
		return autoMessages.get(key.toLowerCase());
	}

	public Map<String, String> getAutoMessages() {
		return autoMessages;
	}

	public void addAutoMessage(String key, String message) {
		autoMessages.put(key.toLowerCase(), message);
	}

	public void removeAutoMessage(String key) {
		autoMessages.remove(key.toLowerCase());
	}
}
