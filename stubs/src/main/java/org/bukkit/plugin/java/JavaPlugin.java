/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private URL pluginYml;
    private Map<String, PluginCommand> commands;

    /**
     * The stand-in server's part of loading: the plugin's name, its folder, where its plugin.yml
     * lies (its other resources lie beside it) and the commands that plugin.yml declares.
     */
    public final void init(Server server, String name, File dataFolder, URL pluginYml, Map<String, PluginCommand> commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.pluginYml = pluginYml;
        this.commands = commands;
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public void saveDefaultConfig() {
        File config = new File(dataFolder, "config.yml");
        if (config.exists()) return;
        try (InputStream in = new URL(pluginYml, "config.yml").openStream()) {
            dataFolder.mkdirs();
            Files.copy(in, config.toPath());
        } catch (IOException e) {
            throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + name, e);
        }
    }

    public Server getServer() {
        return server;
    }

    /**
     * A plain logger named after the plugin, unlike Bukkit's PluginLogger, which prefixes each
     * message with the plugin's name.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
