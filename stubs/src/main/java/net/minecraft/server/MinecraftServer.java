// Stand-in for Minecraft's dedicated server: players, one world, the enchantment registry, ticks and the host console.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.util.UUID;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5455;
import net.minecraft.class_7924;
import stubs.HostConsole;

public class MinecraftServer extends HostConsole {
    private final class_3324 playerManager = new class_3324();
    private final class_5455 registryManager = new class_5455();
    private final class_3218 world = new class_3218(this);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        class_2378<class_1887> enchantments = new class_2378<>();
        // Only the curse of vanishing is registered, so any other enchantment key fails lookup,
        // unlike Minecraft's full registry.
        enchantments.register(class_1893.field_9109, new class_1887());
        registryManager.add(class_7924.field_41265, enchantments);
        // Commands register with a null registry access and environment, where Fabric passes real
        // ones.
        CommandRegistrationCallback.EVENT.handlers().forEach(h -> h.register(dispatcher, null, null));
    }

    public static void main(String[] args) throws IOException {
        new MinecraftServer().readConsole();
    }

    public class_3324 method_3760() { return playerManager; }

    public class_5455 method_30611() { return registryManager; }

    public class_3218 world() { return world; }

    @Override
    protected void join(String name, UUID id, boolean op) {
        class_3222 player = new class_3222(this, new GameProfile(id, name));
        player.method_5814(0.5, 64, 0.5);
        playerManager.join(player, op);
    }

    @Override
    protected void quit(String name) { playerManager.quit(player(name)); }

    @Override
    protected void tp(String name, double x, double y, double z, float yaw, float pitch) {
        player(name).method_5814(x, y, z);
        player(name).rotate(yaw, pitch);
    }

    @Override
    protected void select(String name, int slot) { player(name).select(slot); }

    @Override
    protected void swap(String name) { player(name).swapHands(); }

    @Override
    protected void inv(String name) { player(name).printInventory(); }

    @Override
    protected boolean pop(String name) { return player(name).method_6095(new class_1282()); }

    /**
     * A tick only runs the end-of-tick handlers; no world or entity updates happen.
     */
    @Override
    protected void tick() { ServerTickEvents.END_SERVER_TICK.handlers().forEach(h -> h.onEndTick(this)); }

    @Override
    protected void command(String sender, String line) {
        class_2168 source = new class_2168(this, sender.equals("console") ? null : player(sender));
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private class_3222 player(String name) {
        class_3222 player = playerManager.byName(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }
}
