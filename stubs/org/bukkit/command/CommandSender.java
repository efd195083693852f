/* A stand-in for the Bukkit API, not the real thing: the console, or a player, that prints each message it receives and keeps it. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {

    private final String name;
    public final List<String> received = new ArrayList<>();

    public CommandSender(String name) { this.name = name; }

    public String getName() { return name; }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
        received.add(message);
    }
}
