/* Stand-in for a Minecraft server: the plainest in-memory server behind the Bukkit API stand-in. */
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, CommandMap {
    private record EventCall(EventPriority priority, Listener listener, Method method) {
    }

    private record Description(URL pluginYml, Map<String, Object> yml) {
    }

    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Set<Plugin> enabled = new HashSet<>();
    private final List<EventCall> eventCalls = new ArrayList<>();
    final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[to console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** A server in the folder, with the worlds world, world_nether and world_the_end, printing to out. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new StandInWorld(name));
        }
        LogManager.getLogManager().reset();
        Logger.getLogger("").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLoggerName() + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /** Loads and enables every plugin.yml's plugin on the class path, each after those it depends on. */
    public void loadPlugins(String... skip) throws Exception {
        Map<String, Description> pending = new LinkedHashMap<>();
        for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("plugin.yml"))) {
            try (InputStream in = url.openStream()) {
                Map<String, Object> yml = new Yaml().load(in);
                pending.put((String) yml.get("name"), new Description(url, yml));
            }
        }
        pending.keySet().removeAll(Arrays.asList(skip));
        while (!pending.isEmpty()) {
            load(pending, pending.keySet().iterator().next());
        }
    }

    private void load(Map<String, Description> pending, String name) throws Exception {
        Description description = pending.remove(name);
        // A name already loaded, or a depend no plugin.yml declares, returns here silently, so the
        // dependent plugin still loads; Bukkit refuses to load a plugin whose required dependency
        // is missing.
        if (description == null) return;
        Map<String, Object> yml = description.yml();
        for (Object depend : (List<?>) yml.getOrDefault("depend", List.of())) {
            load(pending, (String) depend);
        }
        Map<String, PluginCommand> declared = new HashMap<>();
        for (Object command : ((Map<?, ?>) yml.getOrDefault("commands", Map.of())).keySet()) {
            declared.put((String) command, new PluginCommand((String) command));
        }
        commands.putAll(declared);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true,
                Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), description.pluginYml(), declared);
        plugins.put(name, plugin);
        enabled.add(plugin);
        // Each plugin is enabled right after it loads, before later plugins are constructed;
        // Bukkit loads all plugins first and then enables them.
        plugin.onEnable();
    }

    /** Disables every plugin still enabled, as a server does when it stops. */
    public void shutdown() {
        plugins.values().forEach(this::disablePlugin);
    }

    public CommandMap getCommandMap() {
        return this;
    }

    @Override
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a command line, without its slash, as the sender. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getCommand(words[0]);
        if (command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            return true;
        }
        sender.sendMessage("Unknown or unhandled command: /" + words[0]);
        return false;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        // Only onDisable runs: the plugin's event handlers stay registered and keep receiving
        // events, whereas Bukkit unregisters a disabled plugin's listeners.
        if (enabled.remove(plugin)) {
            ((JavaPlugin) plugin).onDisable();
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored and only each handler's priority is read.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) {
                eventCalls.add(new EventCall(handler.priority(), listener, method));
            }
        }
        eventCalls.sort(Comparator.comparing(EventCall::priority));
    }

    /** Hands the event to each handler that takes it, in priority order. */
    public void callEvent(Object event) {
        for (EventCall call : eventCalls) {
            if (call.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    call.method().invoke(call.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(size, title);
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    /** The player of that name, who joins when first named. */
    public StandInPlayer player(String name) {
        return players.computeIfAbsent(name, n -> {
            print(n + " joined");
            return new StandInPlayer(this, n);
        });
    }

    /** Prints a line to the console, without its colour codes. */
    public void print(String line) {
        out.println(line.replaceAll("§.", ""));
    }
}
