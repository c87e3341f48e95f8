/*
 * Bukkit plugin entry point that, on enable, builds six managers that each receive the plugin,
 * then registers the chat listener and the chatguardian command executor. Lombok's @Getter exposes
 * each manager, which is how the listener and command reach shared state. On disable, all player
 * data is saved through the player data manager.
 */
package com.dordevex.ultimatechatallinone;

import com.dordevex.ultimatechatallinone.commands.ChatGuardianCommand;
import com.dordevex.ultimatechatallinone.listeners.ChatListener;
import com.dordevex.ultimatechatallinone.managers.AutoMessageManager;
import com.dordevex.ultimatechatallinone.managers.ConfigManager;
import com.dordevex.ultimatechatallinone.managers.FilterManager;
import com.dordevex.ultimatechatallinone.managers.LanguageManager;
import com.dordevex.ultimatechatallinone.managers.PlayerDataManager;
import com.dordevex.ultimatechatallinone.managers.SpamManager;

import lombok.Getter;

import org.bukkit.plugin.java.JavaPlugin;

@Getter
public class UltimateChatALLinONE extends JavaPlugin {

    private ConfigManager configManager;
    private LanguageManager languageManager;
    private FilterManager filterManager;
    private SpamManager spamManager;
    private AutoMessageManager autoMessageManager;
    private PlayerDataManager playerDataManager;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);
        languageManager = new LanguageManager(this);
        filterManager = new FilterManager(this);
        spamManager = new SpamManager(this);
        autoMessageManager = new AutoMessageManager(this);
        playerDataManager = new PlayerDataManager(this);

        // Registered only after every manager field is set, so any getter the listener or command
        // calls returns a manager rather than null.
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        // The command must be declared in the plugin descriptor, since getCommand returns null
        // otherwise.
        getCommand("chatguardian").setExecutor(new ChatGuardianCommand(this));

        getLogger().info("UltimateChatALLinONE enabled!");
    }

    @Override
    public void onDisable() {
        playerDataManager.saveAllPlayerData();
        getLogger().info("UltimateChatALLinONE disabled!");
    }
}
