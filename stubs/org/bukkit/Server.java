// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in and stubs/standin call.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    /** The online player with this name, ignoring case, else null. */
    Player getPlayer(String name);

    PluginCommand getPluginCommand(String name);
}
