// Stand-in for Bukkit's Entity: location and velocity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    protected Location location;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    /**
     * Only prints; Bukkit would change the entity's motion.
     */
    public void setVelocity(Vector velocity) {
        System.out.println("* " + this + " velocity " + velocity);
    }
}
