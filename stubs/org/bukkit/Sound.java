/* A stand-in for the Bukkit API, not the real thing: only the sound that config.yml names. */
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP
}
