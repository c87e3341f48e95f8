// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in and stubs/standin call.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers the listener's @EventHandler methods for events of their parameter type. */
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);
}
