/*
 * Screens each chat message in a fixed order: a muted sender is stopped first, then a message
 * containing a filter word, then a message counted as spam. Only a message that passes all three
 * can trigger an auto-reply. Each blocking step cancels the event and returns, so later checks,
 * including the spam counter, never see that message. Each notice is looked up in the sender's
 * language.
 */
package com.dordevex.ultimatechatallinone.listeners;

import com.dordevex.ultimatechatallinone.UltimateChatALLinONE;
import com.dordevex.ultimatechatallinone.data.FilterEntry;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
	private final UltimateChatALLinONE plugin;

	public ChatListener(UltimateChatALLinONE plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		String message = event.getMessage();
		String lang = plugin.getPlayerDataManager().getPlayerData(player).getLanguage();

		if (plugin.getPlayerDataManager().isPlayerMuted(player)) {
			event.setCancelled(true);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.getLanguageManager().getMessage("mute.message", lang)));
			return;
		}

		FilterEntry filter = plugin.getFilterManager().getFilter(message);
		if (filter != null) {
			event.setCancelled(true);
			// Punishment is compared in lower case, so "Warn" and "WARN" both warn. Any other
			// value, including the "cancel" default from FilterManager, only blocks the message.
			switch (filter.getPunishment().toLowerCase()) {
			case "warn":
				plugin.getPlayerDataManager().addWarning(player);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.getLanguageManager().getMessage("filter.warn", lang)));
				plugin.getLogger()
						.info("Player " + player.getName() + " warned for using filtered word: " + filter.getWord());
				break;
			case "mute":
				// 60 * 1000 ms is a one-minute mute: mutePlayer stores an end time of now plus
				// 60000 ms, and isPlayerMuted lifts the mute once that time has passed.
				plugin.getPlayerDataManager().mutePlayer(player, 60 * 1000);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.getLanguageManager().getMessage("filter.mute", lang)));
				plugin.getLogger()
						.info("Player " + player.getName() + " muted for using filtered word: " + filter.getWord());
				break;
			default:
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.getLanguageManager().getMessage("filter.blocked", lang)));
				plugin.getLogger()
						.info("Player " + player.getName() + " message blocked for word: " + filter.getWord());
				break;
			}
			return;
		}

		// Only messages that passed the filter reach this point, so filtered messages never add to
		// the spam rate.
		if (plugin.getSpamManager().isSpamming(player)) {
			event.setCancelled(true);
			plugin.getPlayerDataManager().addWarning(player);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.getLanguageManager().getMessage("spam.warning", lang)));
			plugin.getLogger().info("Player " + player.getName() + " spamming detected.");
			return;
		}

		// The map is a HashMap, so when a message contains several keys, which one answers is not
		// fixed, and break limits it to one reply. The event is not cancelled here, so the message
		// still goes through and the reply reaches only the sender.
		for (String key : plugin.getAutoMessageManager().getAutoMessages().keySet()) {
			if (message.toLowerCase().contains(key.toLowerCase())) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.getAutoMessageManager().getAutoMessage(key)));
				break;
			}
		}
	}
}
