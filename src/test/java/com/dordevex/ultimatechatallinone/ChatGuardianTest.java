/*
 * Runs the plug-in end to end through ConsoleServer on a fresh JUnit temp folder and checks the
 * text each sender receives. start() builds the server, which enables the plug-in in its
 * constructor, so it must run before run(). Both methods clear the shared output buffer, so each
 * returns only its own lines. Lines starting with "/" act as the console, which holds every
 * permission, while "Name: text" acts as a player holding none. Files written before start() shape
 * the first load, while files written afterwards count only after "/cg reload".
 */
package com.dordevex.ultimatechatallinone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/**
 * Runs the plug-in as the stand-in server loads it: console and chat lines in, what each sender got out.
 */
class ChatGuardianTest {
    /**
     * This is the server root. ConsoleServer puts the data folder at plugins/<name from
     * plugin.yml>, so the path hardcoded in data() must match that name.
     */
    @TempDir
    Path folder;
    /**
     * Receives both println output and log records, which ConsoleServer's handler prints as
     * "[LEVEL] message".
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private ConsoleServer server;

    private Path data(String file) {
        return folder.resolve("plugins/UltimateChatALLinONE/" + file);
    }

    /**
     * Creates the parent folders so languages/ and playerdata/ files can be seeded before the
     * plug-in has made them.
     */
    private void write(String file, String text) throws IOException {
        Files.createDirectories(data(file).getParent());
        Files.writeString(data(file), text);
    }

    /**
     * Builds the same name-based UUID that ConsoleServer gives its players, so the path points at
     * that player's data file. The name is case-sensitive, so "Bob" and "bob" give different
     * files.
     */
    private static String playerFile(String name) {
        return "playerdata/" + UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)) + ".yml";
    }

    /**
     * Resets the buffer first, so a second start() after stop() in the same test returns only the
     * new enable output, which keeps its [INFO] lines.
     */
    private String start() throws Exception {
        output.reset();
        server = new ConsoleServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * Drops "[INFO] ..." lines so comparisons see only sent messages and chat echoes. A line
     * "Bob:" with no text just registers Bob as online, which commands naming him need.
     */
    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8).replaceAll("\\[INFO\\] .*\n", "");
    }

    @Test
    void enableWritesDefaultsAndDisableSavesPlayerData() throws Exception {
        assertTrue(start().contains("UltimateChatALLinONE enabled!"));
        assertTrue(Files.readString(data("config.yml")).contains("max_messages"));
        assertTrue(Files.readString(data("languages/en.yml")).contains("muted"));
        assertTrue(Files.isDirectory(data("playerdata")));
        // Plain chat is not expected to write the player file; the file should appear only once
        // the server stops.
        assertTrue(run("Bob: hello").contains("<Bob> hello"));
        assertFalse(Files.exists(data(playerFile("Bob"))));
        output.reset();
        server.stop();
        assertTrue(output.toString().contains("disabled"));
        assertTrue(Files.exists(data(playerFile("Bob"))));
    }

    @Test
    void helpForAdminsRefusalForOthers() throws Exception {
        start();
        assertTrue(run("/cg").contains("/cg warnings <player> - Check warnings"));
        assertTrue(run("/ChatGuardian bogus").contains("/cg reload - Reload configuration"));
        // Bob is refused because every ConsoleServer player lacks every permission.
        String refused = run("Bob: /cg reload");
        assertEquals("[Bob] §cYou don't have permission to use this command.", refused.strip());
    }

    @Test
    void reloadRereadsConfigAndLanguageFiles() throws Exception {
        start();
        // Rewritten after start, so these values apply only after the reload below. A filter with
        // no punishment is expected to list as cancel.
        write("config.yml", "default_language: de\nspam: {cooldown_ms: 60000, max_messages: 1}\n"
                + "filters: {one: {word: darn}}\nauto_messages: {rules: No griefing}\n");
        write("languages/de.yml", "filter: {blocked: Blockiert}\nspam: {warning: Langsam}\n");
        assertTrue(run("/cg reload").contains("Configuration reloaded."));
        assertEquals("§6Filters:\n§edarn -> cancel", run("/cg filter list").strip());
        assertEquals("§6Auto Messages:\n§erules -> No griefing", run("/cg automessage list").strip());
        assertEquals("[Bob] Blockiert", run("Bob: darn it").strip());
        // With max_messages 1 inside a 60000 ms cooldown, "one" passes and "two" draws the German
        // spam warning.
        assertEquals("<Bob> one\n[Bob] Langsam", run("Bob: one", "Bob: two").strip());
    }

    @Test
    void filterCommandsChangeTheLiveList() throws Exception {
        start();
        assertTrue(run("/cg filter add heck cancel").contains("Filter added."));
        assertTrue(run("/cg filter list").contains("heck -> cancel"));
        assertEquals("[Bob] §cYour message contains blocked content!", run("Bob: oh heck").strip());
        // Removal is expected to ignore case: "HECK" removes the entry added as "heck".
        assertTrue(run("/cg filter remove HECK").contains("Filter removed."));
        assertFalse(run("/cg filter list").contains("heck"));
        assertEquals("<Bob> oh heck", run("Bob: oh heck").strip());
    }

    @Test
    void autoMessageCommandsChangeTheLiveMap() throws Exception {
        start();
        // The keyword typed as "Rules" is expected to be stored lowercased, and "rules?" still
        // matches it as a substring.
        assertTrue(run("/cg automessage add Rules No griefing please").contains("Auto message added."));
        assertTrue(run("/cg automessage list").contains("rules -> No griefing please"));
        assertTrue(run("Bob: rules?").contains("[Bob] No griefing please"));
        run("/cg automessage remove rules");
        assertFalse(run("/cg automessage list").contains("rules"));
        assertEquals("<Bob> rules?", run("Bob: rules?").strip());
    }

    @Test
    void muteBlocksChatAndUnmuteLiftsIt() throws Exception {
        start();
        // "5m" is not a whole number of seconds, so only the usage line comes back; "Bob:" itself
        // prints nothing.
        assertEquals("§cUsage: /cg mute <player> [duration in seconds]", run("Bob:", "/cg mute Bob 5m").strip());
        // "bob" still finds Bob, because ConsoleServer looks players up by lowercased name.
        assertTrue(run("/cg mute bob").contains("Player muted."));
        assertEquals("[Bob] §cYou are muted and cannot chat.", run("Bob: hi").strip());
        assertTrue(run("/cg unmute Bob").contains("Player unmuted."));
        assertEquals("<Bob> hi", run("Bob: hi").strip());
    }

    @Test
    void warningsShowTheStoredCount() throws Exception {
        start();
        // The default config is expected to warn on badword in any letter case, so each line adds
        // one warning, 2 in all.
        run("Bob: badword", "Bob: BADWORD!");
        assertEquals("§eBob has 2 warnings.", run("/cg warnings Bob").strip());
    }

    @Test
    void filteredWordIsCancelledAndWarned() throws Exception {
        start();
        String out = run("Bob: you badword");
        assertTrue(out.contains("[Bob] §eWarning: Your message contains inappropriate content!"));
        assertFalse(out.contains("<Bob>"));
        // The file is read without stopping the server: unlike plain chat, a warning is expected
        // to save the player file at once.
        assertEquals(1, YamlConfiguration.loadConfiguration(data(playerFile("Bob")).toFile()).getInt("warnings", 0));
    }

    @Test
    void spamBurstIsBlockedUntilTheCooldownPasses() throws Exception {
        // Written before start, so saveDefaultConfig leaves the file in place and the plug-in
        // enables with these limits.
        write("config.yml", "spam: {cooldown_ms: 1000, max_messages: 2}\n");
        start();
        String out = run("Bob: a", "Bob: b", "Bob: c");
        // With max_messages 2, "a" and "b" pass and "c" is cancelled with a warning, which shows
        // up as 1 warning below.
        assertTrue(out.endsWith("<Bob> b\n[Bob] §ePlease slow down your messages!\n"));
        assertTrue(run("/cg warnings Bob").contains("has 1 warnings"));
        // 2500 ms leaves margin over the 1000 ms cooldown.
        Thread.sleep(2500);
        assertEquals("<Bob> d", run("Bob: d").strip());
    }

    @Test
    void autoResponseGoesToTheSenderAlone() throws Exception {
        start();
        // Alice is online but gets nothing. The response prints before Bob's line because
        // ConsoleServer echoes chat only after every handler has run.
        assertEquals("[Bob] §aJoin our Discord server!\n<Bob> our Discord?", run("Alice:", "Bob: our Discord?").strip());
    }

    @Test
    void warningsAndMuteSurviveARestart() throws Exception {
        start();
        run("Bob: badword", "/cg mute Bob");
        // The new ConsoleServer on the same folder starts with no players, hence "Bob:" again
        // below.
        server.stop();
        start();
        assertTrue(run("Bob:", "/cg warnings Bob").contains("Bob has 1 warnings."));
        assertTrue(run("Bob: hi").contains("You are muted"));
    }

    @Test
    void messagesFallBackFromPlayerLanguageToEnglishToRawKey() throws Exception {
        // Seeded before start. This en.yml keeps only mute.message, so keys it lacks have no
        // English text.
        write("languages/en.yml", "mute: {message: Muted}\n");
        write("languages/de.yml", "mute: {message: Stumm}\n");
        write(playerFile("Bob"), "language: de\nmuted: true\n");
        write(playerFile("Carol"), "language: fr\nmuted: true\n");
        start();
        assertEquals("[Bob] Stumm", run("Bob: hi").strip());
        // Carol's language fr has no file, so the message falls back to English.
        assertEquals("[Carol] Muted", run("Carol: hi").strip());
        // Dave has no language of his own and filter.warn is missing from en.yml, so the raw key
        // comes back.
        assertEquals("[Dave] filter.warn", run("Dave: badword").strip());
    }

    @Test
    void firstMatchingFilterWinsAndSetsThePunishment() throws Exception {
        // Filter a (word "Bad", punishment mute) is listed first and matches "xBADWORDx" ignoring
        // case, so b's warn never applies and warnings stay 0.
        write("config.yml", "filters:\n  a: {word: Bad, punishment: mute}\n  b: {word: badword, punishment: warn}\n"
                + "  c: {word: darn, punishment: kick}\n");
        start();
        long before = System.currentTimeMillis();
        assertEquals("[Bob] §cYou have been muted for using inappropriate content!", run("Bob: xBADWORDx").strip());
        YamlConfiguration bob = YamlConfiguration.loadConfiguration(data(playerFile("Bob")).toFile());
        assertEquals(0, bob.getInt("warnings", -1));
        long end = bob.getLong("muteEndTime", 0);
        // end must lie between the chat start + 60000 and now + 60000, which means a 60-second
        // mute counted from the moment of chatting.
        assertTrue(end >= before + 60_000 && end <= System.currentTimeMillis() + 60_000);
        assertTrue(run("Bob: hi").contains("You are muted"));
        // A kick filter is expected to send the sender the same blocked message as cancel.
        assertEquals("[Carol] §cYour message contains blocked content!", run("Carol: darn").strip());
    }

    @Test
    void timedMuteEndsAndZeroOrNoDurationStays() throws Exception {
        start();
        // Bob gets 1 second, so the 2500 ms sleep outlasts his mute; a duration of 0 and no
        // duration are both expected to mute without end.
        run("Bob:", "Carol:", "Dave:", "/cg mute Bob 1", "/cg mute Carol 0", "/cg mute Dave");
        Thread.sleep(2500);
        assertEquals("<Bob> hi", run("Bob: hi").strip());
        assertTrue(run("Carol: hi").contains("You are muted"));
        assertTrue(run("Dave: hi").contains("You are muted"));
    }

    @Test
    void missingArgumentsGetUsageAndOfflinePlayersAreNotFound() throws Exception {
        start();
        // Ghost never chatted, so ConsoleServer has no such player and every lookup fails.
        String[][] cases = {
            {"/cg filter", "Usage: /cg filter <add|remove|list> ..."},
            {"/cg filter add word", "Usage: /cg filter add <word> <punishment>"},
            {"/cg filter remove", "Usage: /cg filter remove <word>"},
            {"/cg automessage", "Usage: /cg automessage <add|remove|list> ..."},
            {"/cg automessage add hi", "Usage: /cg automessage add <keyword> <response>"},
            {"/cg automessage remove", "Usage: /cg automessage remove <keyword>"},
            {"/cg mute", "Usage: /cg mute <player> [duration in seconds]"},
            {"/cg unmute", "Usage: /cg unmute <player>"},
            {"/cg warnings", "Usage: /cg warnings <player>"},
            {"/cg mute Ghost 5", "Player not found."},
            {"/cg unmute Ghost", "Player not found."},
            {"/cg warnings Ghost", "Player not found."},
        };
        for (String[] c : cases) {
            // Passing c[0] as the assertion message names the failing command line.
            assertEquals("§c" + c[1], run(c[0]).strip(), c[0]);
        }
    }
}
