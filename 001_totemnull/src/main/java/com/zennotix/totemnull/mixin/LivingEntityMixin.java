/*
 * Tracks which tagged totem a player spends when method_6095 runs. At the method's start, the head
 * hook records the id of the totem the player holds, read through TotemItemHelper, in a per-entity
 * field. At return, the second hook reports that id to TotemNullMod.MANAGER, but only if the
 * method returned true. The field is shared between the two hooks and is reset by both.
 */
package com.zennotix.totemnull.mixin;

import com.zennotix.totemnull.TotemItemHelper;
import com.zennotix.totemnull.TotemNullMod;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    // Totem id seen in the player's hands before the totem check runs
    @Unique
    private String totemnull$pendingTotemUuid;

    @Inject(method = "method_6095", at = @At("HEAD"))
    private void totemnull$captureHeldTotem(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        // Reset first so that an id from an earlier call never carries over, even when this entity
        // is not a class_3222.
        totemnull$pendingTotemUuid = null;

        if (!((Object) this instanceof class_3222 player)) {
            return;
        }

        class_1799 mainHand = player.method_5998(class_1268.field_5808);
        String uuid = TotemItemHelper.getTotemUuid(mainHand);
        // The game uses a main-hand totem first; the off hand is read only when the main hand holds none.
        if (!mainHand.method_31574(class_1802.field_8288)) {
            class_1799 offHand = player.method_5998(class_1268.field_5810);
            uuid = TotemItemHelper.getTotemUuid(offHand);
        }

        totemnull$pendingTotemUuid = uuid;
    }

    @Inject(method = "method_6095", at = @At("RETURN"))
    private void totemnull$onTotemResult(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        String pendingUuid = totemnull$pendingTotemUuid;
        // Cleared before any early return, so each captured id is reported at most once.
        totemnull$pendingTotemUuid = null;

        // A null or false return counts as no pop, and a null id means nothing was captured.
        if (pendingUuid == null || !Boolean.TRUE.equals(cir.getReturnValue())) {
            return;
        }

        if (!((Object) this instanceof class_3222 player)) {
            return;
        }

        MinecraftServer server = player.method_51469().method_8503();
        // With no server, the id is dropped without being reported.
        if (server == null) {
            return;
        }

        TotemNullMod.MANAGER.onTotemPop(server, pendingUuid);
    }
}
