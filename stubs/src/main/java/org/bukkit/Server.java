// Stand-in for the Bukkit server: loads the plugin from plugin.yml, keeps players, one world and the scheduler, and reads the host console.
package org.bukkit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;
import stubs.HostConsole;

public class Server extends HostConsole {
    private record Task(long due, Runnable task) {}

    private static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public void sendMessage(String message) { System.out.println("[console] " + message.replaceAll("§.", "")); }

        @Override
        public boolean hasPermission(String permission) { return true; }
    };

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("No plugin.yml on the classpath");
            description = new Yaml().load(in);
        }
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        Server server = new Server();
        // Each command keeps only its usage from plugin.yml; aliases, permission and description
        // are not read, while Bukkit applies them.
        Bukkit.setServer(server);
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) ->
            server.commands.put(name, new PluginCommand(name, String.valueOf(command.get("usage")))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init((String) description.get("name"), server);
        plugin.onEnable();
        server.readConsole();
        plugin.onDisable();
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public Collection<Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    /**
     * Exact name only, in any case; Bukkit's getPlayer also falls back to the closest online name
     * that starts with the text.
     */
    public Player getPlayer(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /** The scheduler: a task runs at the end of the tick its delay reaches, at least the next one. */
    public void schedule(Runnable task, long delay) { tasks.add(new Task(currentTick + Math.max(1, delay), task)); }

    @Override
    protected void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(t -> t.due() <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(t -> t.task().run());
    }

    @Override
    protected void join(String name, UUID id, boolean op) {
        players.put(name.toLowerCase(Locale.ROOT), new Player(name, id, op, new Location(world, 0.5, 64, 0.5, 0, 0)));
    }

    @Override
    protected void quit(String name) { players.remove(player(name).getName().toLowerCase(Locale.ROOT)).quit(); }

    @Override
    protected void tp(String name, double x, double y, double z, float yaw, float pitch) {
        player(name).teleport(new Location(world, x, y, z, yaw, pitch));
    }

    @Override
    protected void select(String name, int slot) { player(name).getInventory().setHeldItemSlot(slot); }

    @Override
    protected void swap(String name) { player(name).getInventory().swapHands(); }

    @Override
    protected void inv(String name) { player(name).getInventory().print(); }

    /** Fires EntityResurrectEvent with the hand holding a totem of undying, main first; that totem is then used up. */
    @Override
    protected boolean pop(String name) {
        Player player = player(name);
        PlayerInventory inventory = player.getInventory();
        boolean mainHand = isTotem(inventory.getItemInMainHand());
        EntityResurrectEvent event = new EntityResurrectEvent(player,
            mainHand ? EquipmentSlot.HAND : isTotem(inventory.getItemInOffHand()) ? EquipmentSlot.OFF_HAND : null);
        // With no totem in either hand the event is not cancelled beforehand, unlike Bukkit
        // servers, which fire it already cancelled.
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        inventory.useOne(mainHand);
        return true;
    }

    private static boolean isTotem(ItemStack item) {
        return item != null && item.getType() == Material.TOTEM_OF_UNDYING;
    }

    @Override
    protected void command(String sender, String line) {
        String[] parts = line.split(" ");
        command(parts[0]).execute(sender(sender), parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    @Override
    protected void tab(String sender, String line) {
        String[] parts = line.split(" ", -1);
        System.out.println("tab: " + command(parts[0]).tabComplete(sender(sender), parts[0],
            Arrays.copyOfRange(parts, 1, parts.length)));
    }

    private PluginCommand command(String label) {
        PluginCommand command = commands.get(label.toLowerCase(Locale.ROOT));
        if (command == null) throw new IllegalArgumentException("Unknown command. Type \"/help\" for help.");
        return command;
    }

    private CommandSender sender(String name) { return name.equals("console") ? CONSOLE : player(name); }

    private Player player(String name) {
        Player player = getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }
}
