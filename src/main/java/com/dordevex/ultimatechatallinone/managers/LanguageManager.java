package com.dordevex.ultimatechatallinone.managers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LanguageManager {
	private final JavaPlugin plugin;
	private final Map<String, YamlConfiguration> languages = new HashMap<>();
	private String defaultLanguage = "en";

	public LanguageManager(JavaPlugin plugin) {
		this.plugin = plugin;
		loadLanguages();
	}

	/**
	 * The default file is written only when the languages folder is missing. The map is not
	 * cleared, so a reload keeps languages whose files were removed.
	 */
	public void loadLanguages() {
		File langFolder = new File(plugin.getDataFolder(), "languages");
		if (!langFolder.exists()) {
			langFolder.mkdirs();
			createDefaultLanguageFile(); // Create default if missing
		}

		for (File file : langFolder.listFiles()) {
			if (file.getName().endsWith(".yml")) {
				// The language code is the file name without ".yml", so en.yml gives "en".
				String lang = file.getName().replace(".yml", "");
				YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
				languages.put(lang, config);
			}
		}
	}

	private void createDefaultLanguageFile() {
		File file = new File(plugin.getDataFolder(), "languages/en.yml");
		YamlConfiguration config = new YamlConfiguration();

		// Sample default messages
		config.set("filter.blocked", "&cYour message contains blocked content!");
		config.set("filter.warn", "&eWarning: Your message contains inappropriate content!");
		config.set("filter.mute", "&cYou have been muted for using inappropriate content!");
		config.set("spam.warning", "&ePlease slow down your messages!");
		config.set("mute.message", "&cYou are muted and cannot chat.");
		config.set("auto.help", "&aType /help for commands.");

		try {
			config.save(file);
		} catch (Exception e) {
			plugin.getLogger().severe("Failed to create default language file: " + e.getMessage());
		}
	}

	/**
	 * Falls back from the requested language, when its file or the entry is missing, to "en", then
	 * to the key itself. An entry missing from "en" too therefore shows the raw key in chat.
	 */
	public String getMessage(String key, String lang) {
		YamlConfiguration config = languages.get(lang);
		if (config == null || config.getString(key) == null) {
			config = languages.get(defaultLanguage);
		}

		if (config != null) {
			return config.getString(key, key);
		}
		return key;
	}
}
