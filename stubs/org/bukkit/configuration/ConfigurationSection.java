// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in and stubs/standin call.
package org.bukkit.configuration;

import java.util.Set;

/** Values under dotted paths, such as "spam.cooldown_ms". */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    long getLong(String path, long def);

    boolean getBoolean(String path, boolean def);

    void set(String path, Object value);
}
