package com.dorrilin.helpop;

import java.io.File;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It wires the /helpop executor and creates config.yml on first start.
 */
public class HelpOP extends JavaPlugin implements Listener {

    /**
     * Built before onEnable. Commands stores only this reference and reads config at command time.
     */
    private Commands commands = new Commands(this);
    @Override
    public void onEnable()
    {
        // getCommand returns null if plugin.yml lacks this command, and the resulting
        // NullPointerException aborts enabling.
        getCommand(commands.commandName).setExecutor(this.commands);

        PluginDescriptionFile PluginYML = getDescription();
        String ver = PluginYML.getVersion();
        String name = PluginYML.getName();
        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "\n\n--------------------------------------"
                                                    + "\n"
                                                    + name
                                                    + " has been enabled.\n"
                                                    + ChatColor.GREEN + "Currently running version: "
                                                    + ver
                                                    + ".\n"
                                                    + "Made by: "
                                                    + PluginYML.getAuthors()
                                                    + "\n--------------------------------------");

        File configFile = new File(getDataFolder().toString() + "/config.yml");
        // Copies the bundled default only when no config.yml exists, so existing edits are kept.
        if(!configFile.exists()){
            this.saveDefaultConfig();
        }
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
    }
    public void onDisable() {
        PluginDescriptionFile PluginYML = getDescription();
        String ver = PluginYML.getVersion();
        String name = PluginYML.getName();
        getServer().getConsoleSender().sendMessage("\n" + ChatColor.DARK_RED + " DISABLED " + name + "\n" + ver);

        // Writes the in-memory config only when the file is absent, so an existing file is never
        // overwritten on shutdown.
        if(!new File(getDataFolder().toString() + "/config.yml").exists()){
            saveConfig();
        }
    }
}
