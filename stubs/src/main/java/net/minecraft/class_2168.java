// Stand-in for Minecraft's ServerCommandSource (class_2168): who typed a command; replies print as [NAME] text.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    /** A null player is the server console. */
    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer method_9211() { return server; }

    public class_1297 method_9228() { return player; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_9213(class_2561 message) {
        System.out.println("[" + (player == null ? "console" : player.method_5477()) + "] " + message);
    }

    /**
     * broadcastToOps is ignored here; Minecraft's sendFeedback also relays the message to other
     * operators when it is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { method_9213(feedback.get()); }
}
