package com.zennotix.totemnull;

import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class TotemItemCreator {

    public static final String DISPLAY_NAME = "Totem of Null";

    /**
     * The key is built when this class first loads and reads TotemNullPlugin.getInstance(), so the
     * class must not be used before onEnable has set the instance.
     */
    private static final NamespacedKey ITEM_UUID_KEY =
            new NamespacedKey(TotemNullPlugin.getInstance(), "totem_null_uuid");

    public static ItemStack createTotemOfNull() {
        ItemStack item = new ItemStack(Material.TOTEM_OF_UNDYING);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(DISPLAY_NAME);

        // Add vanishing curse (gives the enchant glint and removes the item on death)
        meta.addEnchant(Enchantment.VANISHING_CURSE, 1, true);

        // Generate a unique UUID for this specific item instance and store it
        // as persistent data
        String uuid = UUID.randomUUID().toString();

        // A fresh random UUID per item means tags attach to one physical totem, not to every Totem
        // of Null.
        meta.getPersistentDataContainer().set(ITEM_UUID_KEY, PersistentDataType.STRING, uuid);

        item.setItemMeta(meta);
        return item;
    }


    public static NamespacedKey getItemUuidKey() {
        return ITEM_UUID_KEY;
    }

    /**
     * Returns the unique UUID of this totem if the item is a valid Totem of Null,
     * or null if it is not.
     */
    public static String getTotemUuid(ItemStack item) {
        if (item == null || item.getType() != Material.TOTEM_OF_UNDYING) return null;
        if (!item.hasItemMeta()) return null;
        ItemMeta meta = item.getItemMeta();
        // Both the exact display name and the stored UUID must be present, so a renamed totem is
        // no longer recognised even though it keeps its key.
        if (meta == null || !meta.hasDisplayName() || !meta.getDisplayName().equals(DISPLAY_NAME)) return null;
        if (!meta.getPersistentDataContainer().has(ITEM_UUID_KEY, PersistentDataType.STRING)) return null;
        return meta.getPersistentDataContainer().get(ITEM_UUID_KEY, PersistentDataType.STRING);
    }
}
