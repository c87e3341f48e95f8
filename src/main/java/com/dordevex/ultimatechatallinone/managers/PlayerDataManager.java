package com.dordevex.ultimatechatallinone.managers;

import com.dordevex.ultimatechatallinone.UltimateChatALLinONE;
import com.dordevex.ultimatechatallinone.data.PlayerData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Manages player data including language preferences, warnings, and mute
 * status.
 */
public class PlayerDataManager {
	private final UltimateChatALLinONE plugin;
	private final Map<UUID, PlayerData> playerDataMap = new HashMap<>();
	private final File dataFolder;

	/**
	 * Initializes the PlayerDataManager and loads all player data.
	 *
	 * @param plugin the plugin instance
	 */
	public PlayerDataManager(UltimateChatALLinONE plugin) {
		this.plugin = plugin;
		this.dataFolder = new File(plugin.getDataFolder(), "playerdata");
		if (!dataFolder.exists()) {
			dataFolder.mkdirs();
		}
		loadAllPlayerData();
	}

	/**
	 * Loads all player data files into memory.
	 */
	private void loadAllPlayerData() {
		for (File file : dataFolder.listFiles()) {
			if (file.getName().endsWith(".yml")) {
				// The file name without ".yml" is the player's UUID, the same name savePlayerData
				// writes to.
				UUID uuid = UUID.fromString(file.getName().replace(".yml", ""));
				YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
				PlayerData data = new PlayerData();
				data.setUuid(uuid);
				data.setLanguage(config.getString("language", "en"));
				data.setWarnings(config.getInt("warnings", 0));
				data.setMuted(config.getBoolean("muted", false));
				// muteEndTime: timestamp in millis for when mute ends, 0 means permanent or not
				// muted
				data.setMuteEndTime(config.getLong("muteEndTime", 0));
				playerDataMap.put(uuid, data);
			}
		}
	}

	/**
	 * Retrieves PlayerData for a given UUID, creating new if necessary.
	 *
	 * @param uuid player's UUID
	 * @return PlayerData instance
	 */
	public PlayerData getPlayerData(UUID uuid) {
		// A new entry takes the config's default_language. It stays in memory only until something
		// saves it.
		return playerDataMap.computeIfAbsent(uuid, k -> {
			PlayerData data = new PlayerData();
			data.setUuid(uuid);
			data.setLanguage(plugin.getConfigManager().getConfig().getString("default_language", "en"));
			return data;
		});
	}

	/**
	 * Retrieves PlayerData for an online player.
	 *
	 * @param player the online player
	 * @return PlayerData instance
	 */
	public PlayerData getPlayerData(Player player) {
		return getPlayerData(player.getUniqueId());
	}

	/**
	 * Saves the PlayerData of a player to file.
	 *
	 * @param uuid player's UUID
	 */
	public void savePlayerData(UUID uuid) {
		PlayerData data = playerDataMap.get(uuid);
		if (data == null)
			return;

		// Each save writes a fresh file and replaces all earlier contents.
		File file = new File(dataFolder, uuid.toString() + ".yml");
		YamlConfiguration config = new YamlConfiguration();
		config.set("language", data.getLanguage());
		config.set("warnings", data.getWarnings());
		config.set("muted", data.isMuted());
		config.set("muteEndTime", data.getMuteEndTime());

		try {
			config.save(file);
		} catch (IOException e) {
			plugin.getLogger().severe("Failed to save player data for " + uuid + ": " + e.getMessage());
		}
	}

	/**
	 * Saves all player data files.
	 */
	public void saveAllPlayerData() {
		// Writes every entry in memory, including ones created by lookups and never changed.
		for (UUID uuid : playerDataMap.keySet()) {
			savePlayerData(uuid);
		}
	}

	/**
	 * Checks if a player is currently muted.
	 *
	 * @param player the player
	 * @return true if player is muted and mute has not expired
	 */
	public boolean isPlayerMuted(Player player) {
		PlayerData data = getPlayerData(player);
		if (data.isMuted()) {
			long now = System.currentTimeMillis();
			// An end time of 0 keeps the mute forever. The check is strict, so at exactly the end
			// time the player is still muted. An expired mute is cleared and saved only when this
			// check runs, not by a timer.
			if (data.getMuteEndTime() > 0 && now > data.getMuteEndTime()) {
				// Mute expired, unmute player
				data.setMuted(false);
				data.setMuteEndTime(0);
				savePlayerData(player.getUniqueId());
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Mutes a player for a given duration (in milliseconds).
	 *
	 * @param player     the player to mute
	 * @param durationMs duration in milliseconds (0 = permanent)
	 */
	public void mutePlayer(Player player, long durationMs) {
		PlayerData data = getPlayerData(player);
		data.setMuted(true);
		// A duration of zero or less mutes permanently. For example, 60000 ms at time T stores T +
		// 60000.
		data.setMuteEndTime(durationMs > 0 ? System.currentTimeMillis() + durationMs : 0);
		savePlayerData(player.getUniqueId());
	}

	/**
	 * Unmutes a player immediately.
	 *
	 * @param player the player to unmute
	 */
	public void unmutePlayer(Player player) {
		PlayerData data = getPlayerData(player);
		data.setMuted(false);
		data.setMuteEndTime(0);
		savePlayerData(player.getUniqueId());
	}

	/**
	 * Adds one warning to a player and saves data.
	 *
	 * @param player the player to warn
	 */
	public void addWarning(Player player) {
		PlayerData data = getPlayerData(player);
		// Warnings only accumulate here, and nothing in this class acts on their count.
		data.setWarnings(data.getWarnings() + 1);
		savePlayerData(player.getUniqueId());
	}
}
