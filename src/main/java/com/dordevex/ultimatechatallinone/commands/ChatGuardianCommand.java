/*
 * Handles the chatguardian admin command: it checks the admin permission, dispatches on the first
 * argument, and forwards the remaining arguments to a handler for filters, auto messages, muting,
 * unmuting or warning counts. Each handler validates its argument count, calls the matching
 * manager obtained from the plugin, and reports the outcome to the sender in colored text. Reload
 * asks five managers to reread their settings in turn. Every path ends by messaging the sender.
 */
package com.dordevex.ultimatechatallinone.commands;

import com.dordevex.ultimatechatallinone.UltimateChatALLinONE;
import com.dordevex.ultimatechatallinone.data.FilterEntry;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatGuardianCommand implements CommandExecutor {

    /**
     * Plugin instance, used only to reach its managers and the server.
     */
    private final UltimateChatALLinONE plugin;

    public ChatGuardianCommand(UltimateChatALLinONE plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // One permission gates every subcommand, including read-only ones such as list and
        // warnings.
        if (!sender.hasPermission("chatguardian.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // The subcommand is matched case-insensitively and the rest of the arguments are passed on
        // without it, e.g. "/cg filter add bad mute" gives the filter handler [add, bad, mute].
        switch (args[0].toLowerCase()) {
            case "reload":
                // Config is reloaded first, then the language, filter, spam and auto message
                // managers in that order; the player data manager is not reloaded here.
                plugin.getConfigManager().reloadConfig();
                plugin.getLanguageManager().loadLanguages();
                plugin.getFilterManager().loadFilters();
                plugin.getSpamManager().reloadSettings();
                plugin.getAutoMessageManager().loadAutoMessages();
                sender.sendMessage(ChatColor.GREEN + "Configuration reloaded.");
                break;

            case "filter":
                handleFilterCommand(sender, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "automessage":
                handleAutoMessageCommand(sender, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "mute":
                handleMuteCommand(sender, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "unmute":
                handleUnmuteCommand(sender, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "warnings":
                handleWarningsCommand(sender, Arrays.copyOfRange(args, 1, args.length));
                break;

            default:
                // Unknown subcommands show the help list rather than an error.
                sendHelp(sender);
                break;
        }

        return true;
    }

    /**
     * Sends one fixed usage line per subcommand, the same for every sender.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "UltimateChatALLinONE Commands:");
        sender.sendMessage(ChatColor.YELLOW + "/cg reload - Reload configuration");
        sender.sendMessage(ChatColor.YELLOW + "/cg filter add <word> <punishment> - Add filter");
        sender.sendMessage(ChatColor.YELLOW + "/cg filter remove <word> - Remove filter");
        sender.sendMessage(ChatColor.YELLOW + "/cg filter list - List filters");
        sender.sendMessage(ChatColor.YELLOW + "/cg automessage add <keyword> <response> - Add auto message");
        sender.sendMessage(ChatColor.YELLOW + "/cg automessage remove <keyword> - Remove auto message");
        sender.sendMessage(ChatColor.YELLOW + "/cg automessage list - List auto messages");
        sender.sendMessage(ChatColor.YELLOW + "/cg mute <player> [duration] - Mute player");
        sender.sendMessage(ChatColor.YELLOW + "/cg unmute <player> - Unmute player");
        sender.sendMessage(ChatColor.YELLOW + "/cg warnings <player> - Check warnings");
    }

    /**
     * Receives the arguments after "filter", with args[0] as the action.
     */
    private void handleFilterCommand(CommandSender sender, String[] args) {
        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /cg filter <add|remove|list> ...");
            return;
        }

        switch (args[0].toLowerCase()) {
            case "add":
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.RED + "Usage: /cg filter add <word> <punishment>");
                    return;
                }
                // Only the word and punishment are read, so the punishment is a single argument
                // and extra words are dropped; e.g. [add, bad, mute, extra] adds bad with
                // punishment mute.
                plugin.getFilterManager().addFilter(args[1], args[2]);
                sender.sendMessage(ChatColor.GREEN + "Filter added.");
                break;

            case "remove":
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /cg filter remove <word>");
                    return;
                }
                plugin.getFilterManager().removeFilter(args[1]);
                sender.sendMessage(ChatColor.GREEN + "Filter removed.");
                break;

            case "list":
                sender.sendMessage(ChatColor.GOLD + "Filters:");
                // Prints each entry as word -> punishment; with no filters only the heading is
                // sent.
                for (FilterEntry entry : plugin.getFilterManager().getFilters()) {
                    sender.sendMessage(ChatColor.YELLOW + entry.getWord() + " -> " + entry.getPunishment());
                }
                break;

            default:
                sender.sendMessage(ChatColor.RED + "Invalid subcommand.");
                break;
        }
    }

    /**
     * Same action layout as the filter handler, except that the response may span several words.
     */
    private void handleAutoMessageCommand(CommandSender sender, String[] args) {
        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /cg automessage <add|remove|list> ...");
            return;
        }

        switch (args[0].toLowerCase()) {
            case "add":
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.RED + "Usage: /cg automessage add <keyword> <response>");
                    return;
                }
                // Everything after the keyword is rejoined with single spaces, e.g. [add, hi,
                // Hello, there] gives keyword hi and response "Hello there".
                String response = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                plugin.getAutoMessageManager().addAutoMessage(args[1], response);
                sender.sendMessage(ChatColor.GREEN + "Auto message added.");
                break;

            case "remove":
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /cg automessage remove <keyword>");
                    return;
                }
                plugin.getAutoMessageManager().removeAutoMessage(args[1]);
                sender.sendMessage(ChatColor.GREEN + "Auto message removed.");
                break;

            case "list":
                sender.sendMessage(ChatColor.GOLD + "Auto Messages:");
                // Walks the keys of the auto message map and looks each response up again by
                // keyword.
                for (String keyword : plugin.getAutoMessageManager().getAutoMessages().keySet()) {
                    sender.sendMessage(ChatColor.YELLOW + keyword + " -> " + plugin.getAutoMessageManager().getAutoMessage(keyword));
                }
                break;

            default:
                sender.sendMessage(ChatColor.RED + "Invalid subcommand.");
                break;
        }
    }

    /**
     * Mutes an online player by name; args[0] is the name and args[1], if present, the duration in
     * seconds.
     */
    private void handleMuteCommand(CommandSender sender, String[] args) {
        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /cg mute <player> [duration in seconds]");
            return;
        }

        // Only players currently online are found; any other name gets "Player not found."
        Player player = plugin.getServer().getPlayer(args[0]);
        if (player == null) {
            sender.sendMessage(ChatColor.RED + "Player not found.");
            return;
        }

        // The duration is given in seconds and passed on in milliseconds, so "30" becomes 30000.
        // With no duration, 0 is passed and mutePlayer decides what that means. A duration that is
        // not a whole number gets the usage line.
        long muteDuration;
        try {
            muteDuration = args.length > 1 ? Long.parseLong(args[1]) * 1000 : 0;
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "Usage: /cg mute <player> [duration in seconds]");
            return;
        }
        // Reached only with a parsed duration; the sender is told the player is muted whatever
        // mutePlayer does with the value.
        plugin.getPlayerDataManager().mutePlayer(player, muteDuration);
        sender.sendMessage(ChatColor.GREEN + "Player muted.");
    }

    /**
     * Clears the mute of an online player found by name; extra arguments are ignored.
     */
    private void handleUnmuteCommand(CommandSender sender, String[] args) {
        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /cg unmute <player>");
            return;
        }

        Player player = plugin.getServer().getPlayer(args[0]);
        if (player == null) {
            sender.sendMessage(ChatColor.RED + "Player not found.");
            return;
        }

        plugin.getPlayerDataManager().unmutePlayer(player);
        sender.sendMessage(ChatColor.GREEN + "Player unmuted.");
    }

    /**
     * Reports the stored warning count of an online player found by name.
     */
    private void handleWarningsCommand(CommandSender sender, String[] args) {
        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /cg warnings <player>");
            return;
        }

        Player player = plugin.getServer().getPlayer(args[0]);
        if (player == null) {
            sender.sendMessage(ChatColor.RED + "Player not found.");
            return;
        }

        // The count comes from the player's data record fetched through the player data manager.
        int warnings = plugin.getPlayerDataManager().getPlayerData(player).getWarnings();
        sender.sendMessage(ChatColor.YELLOW + player.getName() + " has " + warnings + " warnings.");
    }
}
