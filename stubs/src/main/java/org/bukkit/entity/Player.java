// Stand-in for Bukkit's Player: name, id, operator, online, inventory, fall distance; messages print as [NAME] text.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean online = true;
    private float fallDistance;

    public Player(String name, UUID uuid, boolean op, Location location) {
        super(location);
        this.name = name;
        this.uuid = uuid;
        this.op = op;
    }

    public String getName() { return name; }

    public UUID getUniqueId() { return uuid; }

    public boolean isOp() { return op; }

    /** Operators hold every permission; others hold none. */
    @Override
    public boolean hasPermission(String permission) { return op; }

    @Override
    public void sendMessage(String message) {
        // Drops each § and the character after it, then prints; Bukkit keeps these colour codes
        // for the client.
        System.out.println("[" + name + "] " + message.replaceAll("§.", ""));
    }

    public PlayerInventory getInventory() { return inventory; }

    public boolean isOnline() { return online; }

    public void quit() { online = false; }

    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    /**
     * Always returns true; Bukkit fires a cancellable teleport event and returns false when it is
     * cancelled.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        System.out.println("* " + name + " teleported to " + location);
        return true;
    }

    public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }

    @Override
    public String toString() { return name; }
}
