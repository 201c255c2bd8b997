// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a connected player, 36 slots, off hand, selected slot.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Arrays;
import java.util.Set;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1309 {
    private final MinecraftServer server;
    private final GameProfile profile;
    private final class_1799[] slots = new class_1799[36];
    private class_1799 offHand = class_1799.field_8037;
    private int selectedSlot;
    private float yaw;
    private float pitch;
    private boolean disconnected;
    public final class_3244 field_13987 = new class_3244(this);

    public class_3222(MinecraftServer server, GameProfile profile) {
        this.server = server;
        this.profile = profile;
        Arrays.fill(slots, class_1799.field_8037);
    }

    public GameProfile method_7334() { return profile; }

    public class_2561 method_5477() { return class_2561.method_43470(profile.name()); }

    public String method_5845() { return profile.id().toString(); }

    public class_3218 method_51469() { return server.world(); }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    /**
     * Uses the standing eye height of 1.62 whatever the pose; Minecraft lowers it while sneaking.
     */
    public class_243 method_33571() { return new class_243(x, y + 1.62, z); }

    public boolean method_14239() { return disconnected; }

    void disconnect() { disconnected = true; }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? slots[selectedSlot] : offHand;
    }

    /** Gives a stack: it fills the first empty slot. */
    public boolean method_7270(class_1799 stack) {
        // Stacks are never merged here; Minecraft's inventory first adds to a matching stack that
        // has room.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }

    public boolean method_48105(class_3218 world, double x, double y, double z, Set<?> flags, float yaw, float pitch,
                                boolean resetCamera) {
        // The world, flags and camera reset are ignored; Minecraft can also move the player to
        // another world.
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        System.out.println("* " + profile.name() + " teleported to " + new class_243(x, y, z)
            + " yaw " + yaw + " pitch " + pitch);
        return true;
    }

    public void rotate(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void select(int slot) { selectedSlot = slot; }

    public void swapHands() {
        class_1799 main = slots[selectedSlot];
        slots[selectedSlot] = offHand;
        offHand = main;
    }

    public void printInventory() {
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].method_7960()) System.out.println("slot " + i + ": " + slots[i]);
        }
        if (!offHand.method_7960()) System.out.println("off hand: " + offHand);
    }
}
