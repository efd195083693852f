/* A stand-in for the Bukkit API, not the real thing: what plugin.yml says of the plug-in. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> yml;

    public PluginDescriptionFile(InputStream pluginYml) { yml = new Yaml().load(pluginYml); }

    public String getName() { return String.valueOf(yml.get("name")); }

    public String getVersion() { return String.valueOf(yml.get("version")); }

    /**
     * Reads only author, unlike Bukkit, which also reads an authors list.
     */
    public List<String> getAuthors() { return List.of(String.valueOf(yml.get("author"))); }

    public String getMain() { return String.valueOf(yml.get("main")); }

    public Map<?, ?> getCommands() { return (Map<?, ?>) yml.getOrDefault("commands", Map.of()); }
}
