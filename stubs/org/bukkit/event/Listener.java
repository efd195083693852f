/* A stand-in for the Bukkit API, not the real thing. */
package org.bukkit.event;

public interface Listener {
}
