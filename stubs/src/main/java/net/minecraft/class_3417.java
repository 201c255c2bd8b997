// Stand-in for Minecraft's SoundEvents (class_3417).
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14879 = new class_3414("minecraft:entity.enderman.teleport");
}
