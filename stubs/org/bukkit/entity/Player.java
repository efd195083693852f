/* A stand-in for the Bukkit API, not the real thing: an online player who holds exactly the permissions it was given. */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final Set<String> permissions;

    public Player(String name, Set<String> permissions) {
        super(name);
        this.permissions = permissions;
    }

    /**
     * Ignores operator status and permission defaults, unlike Bukkit.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    public String getDisplayName() { return getName(); }

    public Location getLocation() { return new Location(); }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[" + getName() + "] hears " + sound);
        received.add("sound " + sound);
    }
}
