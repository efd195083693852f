/* A stand-in for the Bukkit API, not the real thing. */
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GREEN('a'), YELLOW('e'), GRAY('7');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }

    /** Turns altColorChar followed by a colour or format code into the section sign and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Keeps the case of the code, unlike Bukkit, which lowers it, so &C gives §C here.
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
