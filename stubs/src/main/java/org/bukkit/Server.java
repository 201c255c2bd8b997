// Stand-in for the Bukkit server: loads the plugin from plugin.yml, keeps players, one world and the scheduler, and reads the host console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private record Task(long due, Runnable task) {}

    private static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public String getName() { return "console"; }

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

    public PluginManager getPluginManager() { return pluginManager; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public Collection<Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    public Player getPlayer(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public void schedule(Runnable task, long delay) { tasks.add(new Task(currentTick + Math.max(1, delay), task)); }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("No plugin.yml on the classpath");
            description = new Yaml().load(in);
        }
        Server server = new Server();
        Bukkit.setServer(server);
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) ->
            server.commands.put(name, new PluginCommand(name, String.valueOf(command.get("usage")))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init((String) description.get("name"), server);
        plugin.onEnable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.handle(line, line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("! " + line + ": " + e);
            }
        }
        plugin.onDisable();
    }

    private void handle(String line, String[] words) {
        switch (words[0]) {
            case "" -> { }
            case "join" -> {
                UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                players.put(words[1].toLowerCase(Locale.ROOT), new Player(words[1], id,
                    words.length > 2 && words[2].equals("op"), new Location(world, 0.5, 64, 0.5, 0, 0)));
            }
            case "quit" -> players.remove(player(words[1]).getName().toLowerCase(Locale.ROOT)).quit();
            case "tp" -> player(words[1]).teleport(new Location(world, Double.parseDouble(words[2]),
                Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                words.length > 6 ? Float.parseFloat(words[5]) : 0, words.length > 6 ? Float.parseFloat(words[6]) : 0));
            case "select" -> player(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
            case "swap" -> player(words[1]).getInventory().swapHands();
            case "inv" -> player(words[1]).getInventory().print();
            case "pop" -> pop(player(words[1]));
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) tick();
            }
            case "tab" -> {
                String[] parts = line.substring(line.indexOf('/') + 1).split(" ", -1);
                System.out.println("tab: " + command(parts[0]).tabComplete(sender(words[1]), parts[0],
                    Arrays.copyOfRange(parts, 1, parts.length)));
            }
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("unknown line");
                String[] parts = line.substring(line.indexOf('/') + 1).split(" ");
                command(parts[0]).execute(sender(words[0]), parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            }
        }
    }

    /** A totem of undying in a hand, main first, fires EntityResurrectEvent and is then used up. */
    private void pop(Player player) {
        PlayerInventory inventory = player.getInventory();
        boolean mainHand = isTotem(inventory.getItemInMainHand());
        if (!mainHand && !isTotem(inventory.getItemInOffHand())) {
            System.out.println("* " + player.getName() + " died");
            return;
        }
        pluginManager.callEvent(new EntityResurrectEvent(player));
        inventory.useOne(mainHand);
        System.out.println("* " + player.getName() + " saved");
    }

    private static boolean isTotem(ItemStack item) {
        return item != null && item.getType() == Material.TOTEM_OF_UNDYING;
    }

    private void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(t -> t.due() <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(t -> t.task().run());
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
