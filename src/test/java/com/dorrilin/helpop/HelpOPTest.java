package com.dorrilin.helpop;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plugin through stub Server lines: "join <name> <permissions...>" or "<sender>
 * <command> <args...>".
 */
class HelpOPTest {

    /**
     * These prefixes are what players receive, with section-sign colour codes.
     */
    static final String PREFIX = "§8[§cHelpOP§8] ", STAFF = "§8[§cHelpOP §4Staff§8] ";
    static final String SOUND = "sound ENTITY_EXPERIENCE_ORB_PICKUP", SENT = PREFIX + "§aYour message has been sent to the staff.";

    /**
     * Each test gets a fresh folder, so each enable writes a new default config.yml.
     */
    @TempDir File plugins;
    Server server = new Server();
    JavaPlugin plugin;
    File config;

    @BeforeEach
    void enable() throws Exception {
        plugin = server.load(plugins);
        config = new File(plugins, "HelpOP/config.yml");
        // Alex receives requests, Steve may send them, and Bob holds no permission.
        server.handle("join Alex helpop.read");
        server.handle("join Steve helpop.use");
        server.handle("join Bob");
    }

    /**
     * "console" selects the console sender; a player who never joined throws
     * NoSuchElementException.
     */
    List<String> got(String name) {
        return name.equals("console") ? server.getConsoleSender().received
                : server.getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow().received;
    }

    String last(String name) { return got(name).get(got(name).size() - 1); }

    @Test
    void enableShowsBannerWritesConfigAndHandsOnHelpop() {
        // (?s) lets .* span the line breaks of the banner, which is the first console message.
        assertTrue(got("console").get(0).matches("(?s).*HelpOP has been enabled.*version: 1.0.0.*\\[Dorrilin].*"));
        assertTrue(config.exists());
        assertInstanceOf(Commands.class, plugin.getCommand("helpop").getExecutor());
    }

    @Test
    void disableSaysSoAndKeepsConfigEditedOnDisk() throws Exception {
        // Loads the config first, so this checks that disabling does not save that copy over the
        // edit.
        plugin.getConfig();
        Files.writeString(config.toPath(), "settings:\n  Cooldown: 7\n");
        plugin.onDisable();
        assertTrue(last("console").contains("DISABLED HelpOP"));
        assertEquals(7, FileConfiguration.load(config).getInt("settings.Cooldown"));
    }

    @Test
    void helpRequestReachesStaffAndConsole() {
        server.handle("join Admin helpop.*");
        server.handle("Steve helpop I am stuck");
        String message = STAFF + "§eSteve§7: §aI am stuck";
        // The stub matches permissions exactly, so this expects the plugin itself to honour
        // helpop.*.
        assertEquals(List.of(message, SOUND), got("Alex"));
        assertEquals(List.of(message, SOUND), got("Admin"));
        assertEquals(List.of(), got("Bob"));
        assertEquals(message, last("console"));
        assertEquals(List.of(PREFIX + "§7You can send another message in 60 seconds.", SENT), got("Steve"));
    }

    @Test
    void secondRequestWithinCooldownIsHeldBack() {
        server.handle("Steve helpop one");
        server.handle("Steve helpop two");
        // 59 allows for a second passing between the two requests.
        assertTrue(last("Steve").matches("§8\\[§cHelpOP§8] §cYou have to wait (60|59) seconds before using this command."));
        // The 2 entries are the first message and its sound.
        assertEquals(2, got("Alex").size());
    }

    @Test
    void bypassSendsEveryTime() {
        server.handle("join Mod helpop.use helpop.bypass");
        server.handle("Mod helpop one");
        server.handle("Mod helpop two");
        assertEquals(4, got("Alex").size());
        String bypassed = PREFIX + "§7You bypassed the cooldown.";
        assertEquals(List.of(bypassed, SENT, bypassed, SENT), got("Mod"));
    }

    @Test
    void noPermissionSendsNothing() {
        server.handle("Bob helpop hello");
        assertEquals(List.of(PREFIX + "§cYou do not have permission to use this command."), got("Bob"));
        assertEquals(List.of(), got("Alex"));
    }

    @Test
    void noMessageGetsUsage() {
        server.handle("Steve helpop");
        assertEquals(List.of(PREFIX + "§cUsage: /helpop <message>"), got("Steve"));
    }

    @Test
    void reloadReadsChangedConfig() throws Exception {
        server.handle("join Admin helpop.use helpop.reload");
        for (String word : List.of("reload", "rl")) {
            // Edits noPerm on disk, so Bob's reply shows whether each alias reread the file.
            Files.writeString(config.toPath(), Files.readString(config.toPath()).replaceAll("noPerm: '.*'", "noPerm: '&cNo " + word + "'"));
            server.handle("Admin helpop " + word);
            assertEquals(STAFF + "§aThe config has been reloaded.", last("Admin"));
            server.handle("Bob helpop hello");
            assertEquals(PREFIX + "§cNo " + word, last("Bob"));
        }
        assertTrue(got("console").contains(STAFF + "§aThe config has been reloaded by §eAdmin"));
    }

    @Test
    void cooldownIsSetSavedAndUsed() {
        server.handle("join Admin helpop.use helpop.cooldown");
        server.handle("Admin helpop cooldown 5");
        assertEquals(STAFF + "§aThe cooldown is now set to: 5", last("Admin"));
        server.handle("Admin helpop cooldown five");
        assertEquals(STAFF + "§cThe cooldown must be a whole number of seconds.", last("Admin"));
        // The rejected value left the saved 5 in place.
        assertEquals(5, FileConfiguration.load(config).getInt("settings.Cooldown"));
        server.handle("Steve helpop hi");
        assertEquals(PREFIX + "§7You can send another message in 5 seconds.", got("Steve").get(0));
    }

    @Test
    void consoleCannotAskForHelp() {
        server.handle("console helpop hi");
        assertEquals(PREFIX + "§cOnly players can use this command.", last("console"));
    }

    @Test
    void rulesBehindTheJobs() {
        // a cooldown that has run out lets the next request through
        plugin.getConfig().set("settings.Cooldown", 0);
        server.handle("Steve helpop one");
        server.handle("Steve helpop two");
        // The 4 entries are two messages, each followed by its sound.
        assertEquals(4, got("Alex").size());
        // reload and cooldown without their permission are help requests, and no sound is played when Sound is ''
        plugin.getConfig().set("settings.Sound", "");
        server.handle("Steve helpop reload");
        server.handle("Steve helpop cooldown 9");
        // With Sound empty, Alex's list gains just the two message lines.
        assertEquals(List.of(STAFF + "§eSteve§7: §areload", STAFF + "§eSteve§7: §acooldown 9"), got("Alex").subList(4, 6));
        assertEquals(0, plugin.getConfig().getInt("settings.Cooldown"));
    }
}
