/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit;

public class Location {
    private final double x;
    private final double y;
    private final double z;

    /**
     * Unlike Bukkit, the world is dropped.
     */
    public Location(World world, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }
}
