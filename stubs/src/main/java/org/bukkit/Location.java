// Bukkit API stand-in.
package org.bukkit;

public class Location {
    private final World world;
    private double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }
    /**
     * Measures across worlds too, where Bukkit throws IllegalArgumentException for locations in
     * different worlds.
     */
    public double distanceSquared(Location o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
    public double distance(Location o) { return Math.sqrt(distanceSquared(o)); }
    @Override public Location clone() { return new Location(world, x, y, z, yaw, pitch); }
    @Override public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
