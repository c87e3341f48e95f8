package com.dordevex.ultimatechatallinone.managers;

import com.dordevex.ultimatechatallinone.UltimateChatALLinONE;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Manages spam detection by tracking cooldowns and message frequency.
 */
public class SpamManager {
	private final UltimateChatALLinONE plugin;
	private final Map<UUID, Long> lastMessageTime = new HashMap<>();
	private final Map<UUID, Integer> messageCount = new HashMap<>();

	private long cooldownMs;
	private int maxMessages;

	/**
	 * Initializes the SpamManager and loads settings.
	 *
	 * @param plugin the plugin instance
	 */
	public SpamManager(UltimateChatALLinONE plugin) {
		this.plugin = plugin;
		loadSettings();
	}

	/**
	 * Loads spam settings from config.
	 */
	private void loadSettings() {
		// Both values are read only here, so config changes apply only after reloadSettings.
		this.cooldownMs = plugin.getConfigManager().getConfig().getLong("spam.cooldown_ms", 1000);
		this.maxMessages = plugin.getConfigManager().getConfig().getInt("spam.max_messages", 5);
	}

	/**
	 * Reloads spam settings from config.
	 */
	public void reloadSettings() {
		loadSettings();
	}

	/**
	 * Checks if a player is spamming based on cooldown and message count.
	 *
	 * @param player the player to check
	 * @return true if player is spamming, false otherwise
	 */
	public boolean isSpamming(Player player) {
		UUID uuid = player.getUniqueId();
		long now = System.currentTimeMillis();

		long last = lastMessageTime.getOrDefault(uuid, 0L);
		// A message joins the burst when it arrives within cooldownMs of the last accepted
		// message. With the defaults of 1000 ms and 5, the sixth message in such a burst returns
		// true.
		if (now - last < cooldownMs) {
			int count = messageCount.getOrDefault(uuid, 0) + 1;
			messageCount.put(uuid, count);
			// A blocked message does not update lastMessageTime. The count resets once cooldownMs
			// has passed since the last accepted message.
			if (count > maxMessages) {
				return true;
			}
		} else {
			// Reset message count if cooldown has passed
			messageCount.put(uuid, 1);
		}

		lastMessageTime.put(uuid, now);
		return false;
	}
}
