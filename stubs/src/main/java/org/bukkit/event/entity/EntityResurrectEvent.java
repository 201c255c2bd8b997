// Stand-in for Bukkit's EntityResurrectEvent: an entity dying, cancelled when no hand holds a totem.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.EquipmentSlot;

public class EntityResurrectEvent {
    private final Entity entity;
    private final EquipmentSlot hand;

    public EntityResurrectEvent(Entity entity, EquipmentSlot hand) {
        this.entity = entity;
        this.hand = hand;
    }

    public Entity getEntity() { return entity; }

    public EquipmentSlot getHand() { return hand; }

    public boolean isCancelled() { return hand == null; }
}
