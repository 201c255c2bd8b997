// Stand-in for Minecraft's Enchantments (class_1893): registry keys of enchantments.
package net.minecraft;

public final class class_1893 {
    public static final class_5321<class_1887> field_9109 = new class_5321<>("minecraft:vanishing_curse");
}
