/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** A command whose plugin set no executor is not handled. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Bukkit falls back to the plugin.
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }
}
