/*
 * On enable, records the static instance and builds one TotemNullManager, which loads users.json.
 * That manager is registered as the event listener and as executor and tab completer of ttag,
 * tuntag and givet, so the listener and all three commands share one tag map.
 */
package com.zennotix.totemnull;

import org.bukkit.plugin.java.JavaPlugin;

public class TotemNullPlugin extends JavaPlugin {

    private static TotemNullPlugin instance;
    private TotemNullManager totemNullManager;

    @Override
    public void onEnable() {
        // Set first, because TotemItemCreator builds its static key from getInstance() when that
        // class first loads.
        instance = this;
        getLogger().info("TotemNull enabled!");

        totemNullManager = new TotemNullManager(this);

        // Register events
        getServer().getPluginManager().registerEvents(totemNullManager, this);

        // Register commands
        getCommand("ttag").setExecutor(totemNullManager);
        getCommand("ttag").setTabCompleter(totemNullManager);
        getCommand("tuntag").setExecutor(totemNullManager);
        getCommand("tuntag").setTabCompleter(totemNullManager);
        getCommand("givet").setExecutor(totemNullManager);
        getCommand("givet").setTabCompleter(totemNullManager);
    }

    @Override
    public void onDisable() {
        // Tag data is written on each change, so nothing is saved here.
        getLogger().info("TotemNull disabled!");
    }

    public static TotemNullPlugin getInstance() {
        return instance;
    }
}
