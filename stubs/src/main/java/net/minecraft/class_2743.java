// Stand-in for Minecraft's EntityVelocityUpdateS2CPacket (class_2743): an entity's velocity when it was made.
package net.minecraft;

public class class_2743 {
    private final class_243 velocity;

    public class_2743(class_1297 entity) {
        velocity = entity.method_18798();
    }

    @Override
    public String toString() { return "velocity " + velocity; }
}
