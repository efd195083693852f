/* A stand-in for the Bukkit API, not the real thing: the stand-in server fires no events, so a listener has nothing to hear. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    public void registerEvents(Listener listener, JavaPlugin plugin) {
    }
}
