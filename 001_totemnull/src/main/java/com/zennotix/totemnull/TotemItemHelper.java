package com.zennotix.totemnull;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * A Totem of Null is recognised by item type, exact display name and a UUID string in custom data;
 * the UUID keys its tag list.
 */
public final class TotemItemHelper {

    public static final String DISPLAY_NAME = "Totem of Null";
    private static final String NBT_KEY = "totemnull_uuid";

    private TotemItemHelper() {}

    public static class_1799 createTotemOfNull(MinecraftServer server) {
        class_1799 stack = new class_1799(class_1802.field_8288);

        // Custom display name
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(DISPLAY_NAME));

        // Curse of Vanishing enchantment
        var registry = server.method_30611().method_30530(class_7924.field_41265);
        class_6880<class_1887> vanishingHolder = registry.method_46747(class_1893.field_9109);
        stack.method_7978(vanishingHolder, 1);

        // Store a random UUID in custom_data so we can identify this specific totem
        class_2487 nbt = new class_2487();
        // Every call draws a fresh UUID, so each created totem starts with its own empty tag list.
        nbt.method_10582(NBT_KEY, UUID.randomUUID().toString());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        return stack;
    }

    /** Returns the totem UUID stored on a stack, or null if it's not a Totem of Null. */
    public static String getTotemUuid(class_1799 stack) {
        // All checks must pass. A stack whose name differs from DISPLAY_NAME, even by case, is
        // treated as not a Totem of Null.
        if (stack == null || stack.method_7960() || !stack.method_31574(class_1802.field_8288)) return null;
        // Check it has our custom display name
        class_2561 customName = stack.method_58694(class_9334.field_49631);
        if (customName == null || !customName.getString().equals(DISPLAY_NAME)) return null;
        // Read UUID from custom_data
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return null;
        // A stack without the key returns null, the same as a non-totem.
        return customData.method_57461().method_10558(NBT_KEY).orElse(null);
    }
}
