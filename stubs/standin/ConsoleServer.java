// Stand-in for a Bukkit server, which no registry here serves: loads the plug-in named in plugin.yml
// and runs a console. Lines: "/<label> <args>" as the console, "<Name>: <text>" as a player, "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    /** Loads the plug-in whose plugin.yml is on the class path, with its data folder in folder/plugins/<name>/, and enables it. */
    @SuppressWarnings("unchecked")
    public ConsoleServer(File folder, PrintStream out) throws Exception {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        declared.forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name);
            commands.put(name.toLowerCase(), command);
            Object aliases = properties == null ? null : properties.get("aliases");
            if (aliases != null) {
                (aliases instanceof List<?> list ? list : List.of(aliases)).forEach(alias -> commands.put(alias.toString().toLowerCase(), command));
            }
        });
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")), logger);
        plugin.onEnable();
    }

    /** Handles one console line. */
    public void handle(String line) {
        int colon = line.indexOf(':');
        if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
        } else if (colon > 0) {
            String name = line.substring(0, colon).trim();
            // Players are added on their first line and never removed, so anyone who has typed
            // stays online; Bukkit drops players when they leave.
            Player player = players.computeIfAbsent(name.toLowerCase(), key -> new OnlinePlayer(name));
            String text = line.substring(colon + 1).trim();
            if (text.startsWith("/")) {
                dispatch(player, text.substring(1));
            } else if (!text.isEmpty()) {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
                callEvent(event);
                if (!event.isCancelled()) {
                    out.println("<" + player.getName() + "> " + event.getMessage());
                }
            }
        } else if (!line.isBlank()) {
            out.println("Lines: /<command> [args], <Name>: <chat or /command>, stop");
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // The boolean result is ignored, so a false return sends nothing here. Bukkit's
            // PluginCommand instead sends the plugin.yml usage text.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", e);
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Player getPlayer(String name) {
        // Matches only the exact name, ignoring case; Bukkit servers also match players by name
        // prefix.
        return players.get(name.toLowerCase());
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Only public methods are found here; Bukkit also registers non-public @EventHandler
            // methods declared on the listener class.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.put(method, listener);
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run on the calling thread in registration order, with no priorities; Bukkit
        // orders them by EventPriority.
        handlers.forEach((method, listener) -> {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + listener, e);
                }
            }
        });
    }

    private class OnlinePlayer implements Player {
        private final String name;
        private final UUID uniqueId;

        OnlinePlayer(String name) {
            this.name = name;
            this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public boolean hasPermission(String name) {
            // Every player lacks every permission here, whereas Bukkit grants permissions through
            // op status, plugin.yml defaults and permission plugins.
            return false;
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return uniqueId;
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File(args.length > 0 ? args[0] : "server"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.handle(line);
        }
        server.stop();
    }
}
