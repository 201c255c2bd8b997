// Stand-in for Minecraft's dedicated server: players, one world, the enchantment registry, ticks and the host console.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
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

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_5455 registryManager = new class_5455();
    private final class_3218 world = new class_3218(this);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        class_2378<class_1887> enchantments = new class_2378<>();
        enchantments.register(class_1893.field_9109, new class_1887());
        registryManager.add(class_7924.field_41265, enchantments);
        CommandRegistrationCallback.EVENT.handlers().forEach(h -> h.register(dispatcher, null, null));
    }

    public class_3324 method_3760() { return playerManager; }

    public class_5455 method_30611() { return registryManager; }

    public class_3218 world() { return world; }

    /** Reads the host console from standard input until stop or its end. */
    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            try {
                server.handle(line, words);
            } catch (RuntimeException e) {
                System.out.println("! " + line + ": " + e);
            }
        }
    }

    private void handle(String line, String[] words) {
        switch (words[0]) {
            case "" -> { }
            case "join" -> {
                UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                class_3222 player = new class_3222(this, new GameProfile(id, words[1]));
                player.method_5814(0.5, 64, 0.5);
                playerManager.join(player, words.length > 2 && words[2].equals("op"));
            }
            case "quit" -> playerManager.quit(player(words[1]));
            case "tp" -> {
                class_3222 player = player(words[1]);
                player.method_5814(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                if (words.length > 6) player.rotate(Float.parseFloat(words[5]), Float.parseFloat(words[6]));
            }
            case "select" -> player(words[1]).select(Integer.parseInt(words[2]));
            case "swap" -> player(words[1]).swapHands();
            case "inv" -> player(words[1]).printInventory();
            case "pop" -> System.out.println("* " + words[1] + (player(words[1]).method_6095(new class_1282()) ? " saved" : " died"));
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    ServerTickEvents.END_SERVER_TICK.handlers().forEach(h -> h.onEndTick(this));
                }
            }
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("unknown line");
                class_2168 source = new class_2168(this, words[0].equals("console") ? null : player(words[0]));
                try {
                    dispatcher.execute(line.substring(line.indexOf('/') + 1), source);
                } catch (CommandSyntaxException e) {
                    source.method_9213(class_2561.method_43470(e.getMessage()));
                }
            }
        }
    }

    private class_3222 player(String name) {
        class_3222 player = playerManager.byName(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }
}
