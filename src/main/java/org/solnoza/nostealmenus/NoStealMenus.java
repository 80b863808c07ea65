/*
 * Starts a menu add-on on top of a parent plugin that is looked up by name when the server enables
 * it. onEnable prepares the data folder and default config, then resolves the parent and disables
 * itself if the lookup returns null. It then attaches the logmenu and chestmenu executors, builds
 * the MenuListener, and replaces the executor of the existing mychests command. The listener must
 * exist before the interception, because the interceptor reaches the menus through
 * getMenuListener.
 */
package org.solnoza.nostealmenus;

import java.lang.reflect.Field;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandMap;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.solnoza.NoStealForReal;
import org.solnoza.nostealmenus.commands.ChestMenuCommand;
import org.solnoza.nostealmenus.commands.LogMenuCommand;
import org.solnoza.nostealmenus.commands.MyChestsInterceptor;
import org.solnoza.nostealmenus.menu.MenuListener;

public class NoStealMenus extends JavaPlugin {
    /**
     * Set once in onEnable; menus use it through getParentPlugin to reach the current log file.
     */
    private NoStealForReal parentPlugin;
    /**
     * Stays null if enabling stopped early because the parent was missing.
     */
    private MenuListener menuListener;

    @Override
    public void onEnable() {
        // Create data folder if it doesn't exist
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }

        // Load config
        saveDefaultConfig();

        // Get parent plugin
        this.parentPlugin = (NoStealForReal) getServer().getPluginManager().getPlugin("NoStealForReal");
        // Returning right after disablePlugin keeps commands and listeners from being set up
        // without a parent.
        if (this.parentPlugin == null) {
            getLogger().severe("NoStealForReal plugin not found! Disabling NoStealForRealMenus.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Register commands
        PluginCommand logMenuCmd = getCommand("logmenu");
        // getCommand returns null for a command not declared for this plugin, so each executor is
        // set only when the command exists.
        if (logMenuCmd != null) {
            logMenuCmd.setExecutor(new LogMenuCommand(this));
        }

        PluginCommand chestMenuCmd = getCommand("chestmenu");
        if (chestMenuCmd != null) {
            chestMenuCmd.setExecutor(new ChestMenuCommand(this));
        }

        // Initialize menu listener
        this.menuListener = new MenuListener(this);
        
        // Replace the executor of the existing mychests command
        interceptOriginalCommands();

        getLogger().info("NoStealForRealMenus has been enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("NoStealForRealMenus has been disabled!");
    }

    public NoStealForReal getParentPlugin() {
        return parentPlugin;
    }

    public MenuListener getMenuListener() {
        return menuListener;
    }
    
    /**
     * Intercept the /mychests command by replacing its executor
     */
    private void interceptOriginalCommands() {
        try {
            // Get the command map using reflection
            CommandMap commandMap = (CommandMap) getServer().getClass().getMethod("getCommandMap").invoke(getServer());
            
            Command myChestsCmd = commandMap.getCommand("mychests");
            if (myChestsCmd != null) {
                CommandExecutor originalExecutor = null;
                
                // Try to get the original executor
                try {
                    // Reads the declared executor field so non-player senders can still reach the
                    // previous handler; if this fails, originalExecutor stays null and replacement
                    // goes ahead anyway.
                    Field executorField = PluginCommand.class.getDeclaredField("executor");
                    executorField.setAccessible(true);
                    originalExecutor = (CommandExecutor) executorField.get(myChestsCmd);
                } catch (Exception e) {
                    getLogger().warning("Could not get original executor for mychests command: " + e.getMessage());
                }
                
                // Replace with our interceptor
                if (myChestsCmd instanceof PluginCommand pluginCommand) {
                    // Only a PluginCommand can take a new executor; any other Command type is left
                    // as it is, with no log line.
                    pluginCommand.setExecutor(new MyChestsInterceptor(this, originalExecutor));
                    getLogger().info("Successfully intercepted /mychests command");
                }
            } else {
                getLogger().warning("Could not find mychests command to intercept");
            }
        } catch (Exception e) {
            getLogger().severe("Failed to intercept commands: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
