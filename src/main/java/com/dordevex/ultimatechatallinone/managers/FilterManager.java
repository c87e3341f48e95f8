/*
 * Keeps the filter words with their punishment names, loaded from the filters config section, and
 * finds which entry, if any, a chat message contains. Matching and removal ignore case. When a
 * message contains several words, list order decides which entry wins.
 */
package com.dordevex.ultimatechatallinone.managers;

import com.dordevex.ultimatechatallinone.UltimateChatALLinONE;
import com.dordevex.ultimatechatallinone.data.FilterEntry;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class FilterManager {
	private final UltimateChatALLinONE plugin;
	private final List<FilterEntry> filters = new ArrayList<>();

	public FilterManager(UltimateChatALLinONE plugin) {
		this.plugin = plugin;
		loadFilters();
	}

	/**
	 * The list is cleared first, so a reload replaces entries rather than appending them. An entry
	 * without a word is skipped; one without a punishment gets "cancel".
	 */
	public void loadFilters() {
		filters.clear();
		ConfigurationSection section = plugin.getConfigManager().getConfig().getConfigurationSection("filters");
		if (section != null) {
			for (String key : section.getKeys(false)) {
				ConfigurationSection sub = section.getConfigurationSection(key);
				if (sub != null && sub.getString("word") != null) {
					FilterEntry filter = new FilterEntry();
					filter.setWord(sub.getString("word"));
					filter.setPunishment(sub.getString("punishment", "cancel"));
					filters.add(filter);
				}
			}
		}
	}

	/**
	 * Tests by substring in list order and returns the first hit, or null when none match; for the
	 * word "spam", the message "SPAMMY" matches.
	 */
	public FilterEntry getFilter(String message) {
		String lowerMessage = message.toLowerCase();
		for (FilterEntry filter : filters) {
			if (lowerMessage.contains(filter.getWord().toLowerCase())) {
				return filter;
			}
		}
		return null;
	}

	/**
	 * There is no duplicate check, so adding an existing word gives two entries; removeFilter
	 * drops every entry equal to the word, ignoring case.
	 */
	public void addFilter(String word, String punishment) {
		FilterEntry filter = new FilterEntry();
		filter.setWord(word);
		filter.setPunishment(punishment);
		filters.add(filter);
	}

	public void removeFilter(String word) {
		filters.removeIf(f -> f.getWord().equalsIgnoreCase(word));
	}

	public List<FilterEntry> getFilters() {
		return filters;
	}
}
