/*
 * Registers three operator-only chat commands and handles them for a player sender. Tagging and
 * untagging read the Totem of Null held by the sender and hand its id to the shared manager in
 * TotemNullMod. The give command builds new totems through TotemItemHelper. Each handler returns 1
 * on success, or 0 after sending an error message.
 */
package com.zennotix.totemnull;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.class_11560;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class TotemNullCommands {

    private TotemNullCommands() {}

    /**
     * Checks the sender's profile against the server player list. If any step throws, the check
     * returns false and the command is not permitted.
     */
    private static boolean isOp(class_2168 source) {
        try {
            class_3222 player = source.method_9207();
            GameProfile profile = player.method_7334();
            class_11560 nameAndId = new class_11560(profile);
            return source.method_9211().method_3760().method_14569(nameAndId);
        } catch (Exception e) {
            return false;
        }
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // /ttag <player> - tag a player to the held totem
        dispatcher.register(class_2170.method_9247("ttag")
            .requires(TotemNullCommands::isOp)
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(TotemNullCommands::executeTag)));

        // /tuntag <players> - untag one or more players by name
        dispatcher.register(class_2170.method_9247("tuntag")
            .requires(TotemNullCommands::isOp)
            .then(class_2170.method_9244("players", StringArgumentType.greedyString())
                .executes(TotemNullCommands::executeUntag)));

        // /givet TotemNull <amount>
        dispatcher.register(class_2170.method_9247("givet")
            .requires(TotemNullCommands::isOp)
            .then(class_2170.method_9247("TotemNull")
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                    .executes(TotemNullCommands::executeGivet))));
    }

    /**
     * Needs a player sender who holds a Totem of Null in the main hand or off hand. The target
     * argument is resolved inside a try, so a failed lookup becomes a message rather than an
     * exception.
     */
    private static int executeTag(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        if (!(source.method_9228() instanceof class_3222 sender)) {
            source.method_9213(class_2561.method_43470("Only players can use this command!"));
            return 0;
        }
        class_3222 target;
        try { target = class_2186.method_9315(ctx, "player"); }
        catch (Exception e) { source.method_9213(class_2561.method_43470("Player not found!")); return 0; }

        String totemUuid = TotemNullMod.MANAGER.getHeldTotemUuid(sender);
        if (totemUuid == null) {
            source.method_9213(class_2561.method_43470("You must be holding a Totem of Null to tag someone!"));
            return 0;
        }

        String targetName = target.method_5477().getString();
        // The manager compares players by UUID, so tagging the same player twice returns false and
        // leaves the list unchanged.
        boolean added = TotemNullMod.MANAGER.tag(totemUuid, target);
        if (!added) {
            source.method_9213(class_2561.method_43470(targetName + " is already tagged to this totem!"));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470(targetName + " has been tagged to this Totem of Null."), false);
        return 1;
    }

    private static int executeUntag(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        if (!(source.method_9228() instanceof class_3222 sender)) {
            source.method_9213(class_2561.method_43470("Only players can use this command!"));
            return 0;
        }
        String totemUuid = TotemNullMod.MANAGER.getHeldTotemUuid(sender);
        if (totemUuid == null) {
            source.method_9213(class_2561.method_43470("You must be holding a Totem of Null to untag someone from it!"));
            return 0;
        }
        String raw = StringArgumentType.getString(ctx, "players");
        // Trims the text and splits it on runs of whitespace, so "  Alice   bob " gives ["Alice",
        // "bob"]. The manager matches these names against stored names without regard to case and
        // returns them as typed.
        String[] names = raw.trim().split("\\s+");
        List<String> removed = TotemNullMod.MANAGER.untag(totemUuid, names);
        if (removed.isEmpty()) {
            source.method_9213(class_2561.method_43470("None of those players are tagged to this totem!"));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Untagged: " + String.join(", ", removed)), false);
        return 1;
    }

    private static int executeGivet(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("Only players can use this command!"));
            return 0;
        }
        // The argument type already rejects amounts below 1. Each loop pass creates a fresh stack
        // with its own random id, so each totem can be tagged on its own. The count includes only
        // stacks for which the insert call returned true.
        int amount = IntegerArgumentType.getInteger(ctx, "amount");
        int given = 0;
        for (int i = 0; i < amount; i++) {
            class_1799 stack = TotemItemHelper.createTotemOfNull(source.method_9211());
            if (player.method_7270(stack)) given++;
        }
        // Copies the count into a final local so the message lambda can capture it.
        int givenAmount = given;
        source.method_9226(() -> class_2561.method_43470("Given " + givenAmount + " Totem of Null."), false);
        return 1;
    }
}
