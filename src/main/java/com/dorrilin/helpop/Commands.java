/*
 * Handles the helpop command for players by reading every message, permission node name and
 * setting from the plugin config on each call, then routing on argument count and permissions.
 * Reload and cooldown subcommands are checked first; any other input is relayed as a help request
 * to online staff, with an optional sound, and echoed to the console. Senders without a bypass
 * node are throttled through an in-memory map of last-use timestamps keyed by sender name.
 * Non-player senders only receive an error message.
 */
package com.dorrilin.helpop;

import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Commands implements Listener, CommandExecutor {

    /**
     * The plugin reference gives every invocation access to the live config, so values saved or
     * reloaded take effect on the next command.
     */
    private HelpOP plugin;
    public Commands(HelpOP plugin) { this.plugin = plugin; }

    /**
     * Maps a sender name to the epoch milliseconds of their last accepted relay; nothing here
     * removes entries, so they last as long as this executor instance.
     */
    public HashMap<String, Long> cooldowns = new HashMap<>();
    /**
     * Compared case-insensitively with the invoked command's name, so other commands routed here
     * fall through to return false.
     */
    String commandName = "helpop";

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        String getPrefix = plugin.getConfig().getString("messages.Prefix");
        String PrefixFormatted = ChatColor.translateAlternateColorCodes('&', getPrefix);
        String getPrefixStaff = plugin.getConfig().getString("messages.PrefixStaff");
        String PrefixStaffFormatted = ChatColor.translateAlternateColorCodes('&',getPrefixStaff);
        String hasAllPerms = plugin.getConfig().getString("permissions.AllPermissions");
        String getSentToAllStaff = plugin.getConfig().getString("messages.sentHelpMessage");
        // Bukkit's getInt yields 0 when the key is absent, which makes every later cooldown check
        // pass immediately.
        int cooldownTime = plugin.getConfig().getInt("settings.Cooldown");
        String sentToAllStaffFormatted = ChatColor.translateAlternateColorCodes('&',getSentToAllStaff);
        String hasBypassPerm = plugin.getConfig().getString("permissions.BypassCooldown");
        String getBypassMessage = plugin.getConfig().getString("messages.BypassedCooldown");
        String bypassMessageFormatted = ChatColor.translateAlternateColorCodes('&', getBypassMessage);
        String hasPerm = plugin.getConfig().getString("permissions.UseCommand");
        String hasStaffPerm = plugin.getConfig().getString("permissions.ReadPermission");
        String getSeconds = plugin.getConfig().getString("messages.Seconds");
        String getSecondsFormatted = ChatColor.translateAlternateColorCodes('&',getSeconds);
        String reloadPerm = plugin.getConfig().getString("permissions.Reload");
        String soundName = plugin.getConfig().getString("settings.Sound");
        String hasCooldownPerm = plugin.getConfig().getString("permissions.SetCooldown");


        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (cmd.getName().equalsIgnoreCase(commandName))
            {
                // Access needs either the UseCommand node or the catch-all node; the same
                // catch-all node also unlocks reload, cooldown, bypass and staff reading below.
                if(!player.hasPermission(hasPerm) && !player.hasPermission(hasAllPerms))
                {
                    String noPermMessage = plugin.getConfig().getString("messages.noPerm");
                    String noPermMessageFormatted = ChatColor.translateAlternateColorCodes('&', noPermMessage);

                    player.sendMessage(PrefixFormatted + noPermMessageFormatted);
                    return true;
                }
                else
                {
                    if(args.length == 0)
                    {
                        String getNoArgs = plugin.getConfig().getString("messages.NoArgs");
                        String NoArgsFormatted = ChatColor.translateAlternateColorCodes('&', getNoArgs);

                        player.sendMessage(PrefixFormatted + NoArgsFormatted);
                        return true;
                    }
                    else if(args.length == 1 && (player.hasPermission(reloadPerm) || player.hasPermission(hasAllPerms)) && (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")))
                    {
                        String getPlayerReloadMessage = plugin.getConfig().getString("messages.reloaded");
                        String playerReloadedMessageFormatted = ChatColor.translateAlternateColorCodes('&', getPlayerReloadMessage);
                        String getConsoleReloadMessage = plugin.getConfig().getString("messages.reloadedConsole");
                        String consoleReloadedMessage = ChatColor.translateAlternateColorCodes('&', getConsoleReloadMessage);

                        player.sendMessage(PrefixStaffFormatted + playerReloadedMessageFormatted);
                        Bukkit.getServer().getConsoleSender().sendMessage(PrefixStaffFormatted + consoleReloadedMessage + ChatColor.YELLOW + player.getDisplayName());
                        // Both notices above are built from the config as it was before this
                        // reload.
                        plugin.reloadConfig();

                        return true;
                    }
                    else if(args.length == 2 && (player.hasPermission(hasAllPerms) || player.hasPermission(hasCooldownPerm)) && args[0].equalsIgnoreCase("cooldown"))
                    {
                        try {
                            // For "cooldown abc", parseInt throws, the catch sends the notInt
                            // message, and the config is left unchanged.
                            int newCooldown = Integer.parseInt(args[1]);
                            String setCooldown = plugin.getConfig().getString("messages.setInt");
                            String setCooldownFormatted = ChatColor.translateAlternateColorCodes('&', setCooldown);

                            player.sendMessage(PrefixStaffFormatted + setCooldownFormatted + newCooldown);
                            plugin.getConfig().set("settings.Cooldown", newCooldown);
                            // Writing the config to disk keeps the new value across restarts; the
                            // next invocation reads it through getInt.
                            plugin.saveConfig();

                        } catch (NumberFormatException e) {
                            String errorNotInt = plugin.getConfig().getString("messages.notInt");
                            String errorNotIntFormatted = ChatColor.translateAlternateColorCodes('&', errorNotInt);
                            player.sendMessage(PrefixStaffFormatted + errorNotIntFormatted);
                        }
                        return true;
                    }
                    else if (player.hasPermission(hasAllPerms) || player.hasPermission(hasBypassPerm))
                    {
                        String allArgs = String.join(" ", args);
                        for (Player all : Bukkit.getServer().getOnlinePlayers())
                        {
                            if (all.hasPermission(hasAllPerms) || all.hasPermission(hasStaffPerm)) {
                                all.sendMessage(PrefixStaffFormatted + ChatColor.YELLOW + player.getDisplayName() + ChatColor.GRAY + ": " + ChatColor.GREEN + allArgs);
                                // An empty sound name turns the sound off; otherwise the string
                                // must match a Sound constant name.
                                if(!soundName.equalsIgnoreCase("")){
                                    // The sound plays at the requesting player's location with
                                    // volume 1 and pitch 2 for each staff member.
                                    all.playSound(player.getLocation(), Sound.valueOf(soundName), 1, 2);
                                }
                            }
                        }
                        Bukkit.getServer().getConsoleSender().sendMessage(PrefixStaffFormatted + ChatColor.YELLOW + player.getDisplayName() + ChatColor.GRAY + ": " + ChatColor.GREEN + allArgs);
                        if(!bypassMessageFormatted.equalsIgnoreCase("")){
                            player.sendMessage(PrefixFormatted + bypassMessageFormatted);
                        }
                    }
                    else
                    {
                        // Milliseconds are cut down to whole seconds before comparing. Example:
                        // stored 10,500 ms gives 10, cooldown 30, now 35,900 ms gives 35, so 10 +
                        // 30 - 35 = 5 is positive and the player must wait; at 40,200 ms the
                        // result is 0 and the request goes through.
                        if (!cooldowns.containsKey(sender.getName()) || cooldowns.get(sender.getName()) / 1000 + cooldownTime - System.currentTimeMillis() / 1000 <= 0)
                        {
                            // The timestamp is stored before the relay, so the cooldown starts as
                            // soon as the request is accepted.
                            cooldowns.put(sender.getName(), System.currentTimeMillis());

                            String putOnCooldown = plugin.getConfig().getString("messages.SetCooldown");
                            String putOnCooldownFormatted = ChatColor.translateAlternateColorCodes('&', putOnCooldown);
                            // An empty SetCooldown message suppresses the notice while still
                            // relaying the request.
                            if(!putOnCooldownFormatted.equals("")){
                                player.sendMessage(PrefixFormatted + putOnCooldownFormatted + cooldownTime + getSecondsFormatted + ".");
                            }

                            String allArgs = String.join(" ", args);
                            for (Player all : Bukkit.getServer().getOnlinePlayers())
                            {
                                if (all.hasPermission(hasAllPerms) || all.hasPermission(hasStaffPerm)) {
                                    all.sendMessage(PrefixStaffFormatted + ChatColor.YELLOW + player.getDisplayName() + ChatColor.GRAY + ": " + ChatColor.GREEN + allArgs);

                                    if(!soundName.equalsIgnoreCase("")){
                                        all.playSound(player.getLocation(), Sound.valueOf(soundName), 1, 2);
                                    }
                                }
                            }
                            Bukkit.getServer().getConsoleSender().sendMessage(PrefixStaffFormatted + ChatColor.YELLOW + player.getDisplayName() + ChatColor.GRAY + ": " + ChatColor.GREEN + allArgs);
                        }
                        else
                        {

                            // Still on cooldown
                            long secondsLeft = cooldowns.get(sender.getName()) / 1000 + cooldownTime - (System.currentTimeMillis() / 1000);
                            String getOnCooldown = plugin.getConfig().getString("messages.OnCooldown");
                            String getOnCooldownFormatted = ChatColor.translateAlternateColorCodes('&',getOnCooldown);
                            // The remaining time is recomputed with a fresh clock reading, and the
                            // early return keeps the waiting player from also getting the sent
                            // confirmation.
                            player.sendMessage(PrefixFormatted + getOnCooldownFormatted + secondsLeft + getSecondsFormatted + " before using this command.");
                            return true;
                        }
                    }
                }

                // Reached only after a bypass relay or an accepted cooldown relay; the other
                // branches return before this line.
                player.sendMessage(PrefixFormatted + sentToAllStaffFormatted);
                return true;
            }
            // Returning false lets Bukkit show the command's usage message.
            return false;
        }
        else
        {
            String getConsoleErrorMessage = plugin.getConfig().getString("messages.ConsoleErrorMessage");
            // Unlike the other lookups, a missing ConsoleErrorMessage key makes requireNonNull
            // throw a NullPointerException here.
            String ConsoleErrorMessageFormatted = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConsoleErrorMessage));

            sender.sendMessage(PrefixFormatted + ConsoleErrorMessageFormatted);
            return true;
        }
    }
}
