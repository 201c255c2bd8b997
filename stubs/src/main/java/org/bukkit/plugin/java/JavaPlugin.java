// Stand-in for Bukkit's JavaPlugin: name, server, data folder plugins/<name>, a logger, commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private String name;
    private Server server;
    private Logger logger;

    /** Called by the host before onEnable. */
    public final void init(String name, Server server) {
        this.name = name;
        this.server = server;
        logger = Logger.getLogger(name);
    }

    public void onEnable() {}

    public void onDisable() {}

    public String getName() { return name; }

    public Server getServer() { return server; }

    public Logger getLogger() { return logger; }

    public File getDataFolder() { return new File("plugins", name); }

    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }
}
