/*
 * On mod start, turns on the tick scheduler, creates the shared manager, which reads the saved
 * tags, and hooks command registration. The command handlers read MANAGER when they run, so it is
 * set here before any command can be used.
 */
package com.zennotix.totemnull;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TotemNullMod implements ModInitializer {

    public static final String MOD_ID = "totemnull";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Shared manager instance
    public static TotemNullManager MANAGER;

    @Override
    public void onInitialize() {
        LOGGER.info("TotemNull enabled!");
        ServerTickScheduler.init();
        MANAGER = new TotemNullManager();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            TotemNullCommands.register(dispatcher));
    }
}
