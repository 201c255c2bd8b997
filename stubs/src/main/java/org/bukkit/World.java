// Stand-in for Bukkit's World: sounds and spawned entities print.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.WindCharge;

public class World {
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("* sound " + sound + " at " + location);
    }

    /** Only wind charges are spawned here. */
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        if (type != WindCharge.class) throw new UnsupportedOperationException("spawn " + type.getSimpleName());
        T entity = type.cast(new WindCharge(location));
        System.out.println("* spawned " + entity + " at " + location);
        return entity;
    }
}
