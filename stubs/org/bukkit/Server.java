/* A stand-in for the Bukkit API and the Minecraft server, not the real thing: it loads and enables the plug-in,
 * runs the lines of standard input (see README.md), and disables it at their end. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final CommandSender console = new CommandSender("console");
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private JavaPlugin plugin;

    public CommandSender getConsoleSender() { return console; }

    public PluginManager getPluginManager() { return pluginManager; }

    public Collection<Player> getOnlinePlayers() { return players.values(); }

    public JavaPlugin load(File pluginsFolder) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        Bukkit.setServer(this);
        // Enables the plugin at once with no onLoad call before it, unlike Bukkit, which calls
        // onLoad first.
        plugin.onEnable();
        return plugin;
    }

    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length < 2) return;
        String[] rest = Arrays.copyOfRange(words, 2, words.length);
        if (words[0].equals("join")) {
            players.put(words[1], new Player(words[1], Set.copyOf(Arrays.asList(rest))));
            return;
        }
        CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
        PluginCommand command = plugin.getCommand(words[1]);
        if (sender == null || command == null) {
            System.out.println("No such player or command: " + line);
            return;
        }
        // The result of onCommand is ignored and plugin.yml permissions go unchecked, unlike
        // Bukkit, which checks the permission first and sends the usage text when the executor
        // returns false.
        command.getExecutor().onCommand(sender, command, words[1], rest);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = server.load(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            server.handle(line);
        }
        plugin.onDisable();
    }
}
