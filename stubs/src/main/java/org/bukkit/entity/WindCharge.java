// Stand-in for Bukkit's WindCharge: explodes once.
package org.bukkit.entity;

import org.bukkit.Location;

public class WindCharge extends Entity {
    private boolean dead;

    public WindCharge(Location location) {
        super(location);
    }

    public boolean isValid() { return !dead; }

    public boolean isDead() { return dead; }

    /**
     * Only marks it dead and prints; unlike Bukkit, no blast pushes entities.
     */
    public void explode() {
        dead = true;
        System.out.println("* " + this + " exploded at " + location);
    }

    @Override
    public String toString() { return "wind charge"; }
}
