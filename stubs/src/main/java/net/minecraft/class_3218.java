// Stand-in for Minecraft's ServerWorld (class_3218): sounds and spawned entities print.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer method_8503() { return server; }

    public void method_43128(class_3222 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
        // Prints only, ignoring the excluded player, category, volume and pitch, which Minecraft
        // uses to send the sound.
        System.out.println("* sound " + sound.id() + " at " + new class_243(x, y, z));
    }

    public boolean method_8649(class_1297 entity) {
        System.out.println("* spawned " + entity + " at "
            + new class_243(entity.method_23317(), entity.method_23318(), entity.method_23321())
            + " velocity " + entity.method_18798());
        return true;
    }
}
