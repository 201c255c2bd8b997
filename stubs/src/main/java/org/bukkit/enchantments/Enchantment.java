// Stand-in for Bukkit's Enchantment, known by its key.
package org.bukkit.enchantments;

public record Enchantment(String key) {
    public static final Enchantment VANISHING_CURSE = new Enchantment("minecraft:vanishing_curse");
}
