// Stand-in for Minecraft's Items (class_1802).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8288 = new class_1792("minecraft:totem_of_undying");
}
