/* A stand-in for the Bukkit API, not the real thing: a place in the world, which the stand-in server does not have. */
package org.bukkit;

/**
 * Holds no world or coordinates, unlike Bukkit's Location.
 */
public class Location {
}
