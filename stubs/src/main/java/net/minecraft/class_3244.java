// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): packets sent to one player print.
package net.minecraft;

public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    public void method_14364(class_2743 packet) {
        System.out.println("* packet to " + player.method_5477() + ": " + packet);
    }
}
