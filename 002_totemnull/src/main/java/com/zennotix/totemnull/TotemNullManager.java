/*
 * Keeps a list of tagged players for each Totem of Null item UUID, stores it in users.json in the
 * plugin data folder, and acts on it when that totem is used. The /ttag, /tuntag and /givet
 * commands arrive through onCommand. Tagging and untagging work on the totem the sender holds,
 * found through getHeldTotemUuid and TotemItemCreator.getTotemUuid, and each change to totemTags
 * is written back through save. When a Totem of Null resurrects a player, onTotemPop clears that
 * totem's tags and, on later ticks, teleports each online tagged player down to Y -67 and fires
 * wind charges onto them. The constructor loads the file once, so totemTags starts with the saved
 * tags.
 */
package com.zennotix.totemnull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.entity.WindCharge;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class TotemNullManager implements CommandExecutor, TabCompleter, Listener {

    /**
     * Pretty printing only changes the layout of the written users.json; load parses it the same
     * way either way.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final TotemNullPlugin plugin;
    private final File usersFile;

    // totemUuid -> list of tagged players
    private final Map<String, List<TaggedPlayer>> totemTags = new LinkedHashMap<>();

    /**
     * Sets how many wind charges are spawned over each voided player and their downward speed, in
     * blocks per tick.
     */
    private static final int VOID_WIND_CHARGE_COUNT = 20;
    private static final double VOID_WIND_CHARGE_SPEED = 3.0;

    public TotemNullManager(TotemNullPlugin plugin) {
        this.plugin = plugin;
        this.usersFile = new File(plugin.getDataFolder(), "users.json");
        load();
    }

    /**
     * Holds one tag entry. The uuid is the player's UUID as a string, used for duplicate checks
     * and for the lookup when the totem pops; the name is the one recorded at tagging time and is
     * what /tuntag matches against.
     */
    private static class TaggedPlayer {
        final String uuid;
        final String name;

        TaggedPlayer(String uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    private void load() {
        // If there is no file there are no saved tags, so totemTags stays empty and the first save
        // creates the file.
        if (!usersFile.exists()) return;
        try (Reader reader = new FileReader(usersFile)) {
            Type type = new TypeToken<Map<String, Object>>() {}.getType();
            // Gson returns null for an empty file, which is handled below. Nested JSON objects
            // come back as maps and arrays as lists, which the instanceof checks rely on.
            Map<String, Object> data = GSON.fromJson(reader, type);
            if (data == null) return;

            Object tagsObj = data.get("tags");
            // A missing or non-object "tags" block leaves totemTags empty instead of failing.
            if (!(tagsObj instanceof Map)) return;

            for (Map.Entry<?, ?> entry : ((Map<?, ?>) tagsObj).entrySet()) {
                String totemUuid = entry.getKey().toString();
                // Malformed entries are skipped one by one instead of stopping the load.
                if (!(entry.getValue() instanceof List)) continue;

                List<TaggedPlayer> players = new ArrayList<>();
                for (Object playerObj : (List<?>) entry.getValue()) {
                    if (!(playerObj instanceof Map)) continue;
                    Map<?, ?> pMap = (Map<?, ?>) playerObj;
                    Object uuidVal = pMap.get("uuid");
                    Object nameVal = pMap.get("name");
                    // Entries without a uuid are dropped. A missing name becomes "unknown", and
                    // /tuntag can then match that text.
                    if (uuidVal == null) continue;
                    players.add(new TaggedPlayer(
                            uuidVal.toString(),
                            nameVal != null ? nameVal.toString() : "unknown"
                    ));
                }
                // If an exception occurs partway through, the totems read so far stay in totemTags
                // and only the rest are lost, with the warning below.
                totemTags.put(totemUuid, players);
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to load users.json: " + e.getMessage());
        }
    }

    /**
     * Writes all of totemTags in the {"tags": {totemUuid: [{"uuid","name"}]}} shape that load
     * reads, replacing the file's previous contents. It runs after every change, not once at
     * shutdown.
     */
    private void save() {
        try {
            // Creates the data folder if it is missing, so the FileWriter below can open
            // users.json.
            plugin.getDataFolder().mkdirs();

            Map<String, Object> root = new LinkedHashMap<>();
            Map<String, Object> tagsBlock = new LinkedHashMap<>();

            // Empty lists are written as well, so a totem whose players were all untagged keeps
            // its key with an empty array.
            for (Map.Entry<String, List<TaggedPlayer>> entry : totemTags.entrySet()) {
                List<Map<String, String>> list = new ArrayList<>();
                for (TaggedPlayer tp : entry.getValue()) {
                    Map<String, String> obj = new LinkedHashMap<>();
                    obj.put("uuid", tp.uuid);
                    obj.put("name", tp.name);
                    list.add(obj);
                }
                tagsBlock.put(entry.getKey(), list);
            }
            root.put("tags", tagsBlock);

            try (Writer writer = new FileWriter(usersFile)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception e) {
            // Failures are only logged. The tags in memory stay as they are and are written again
            // on the next change.
            plugin.getLogger().warning("Failed to save users.json: " + e.getMessage());
        }
    }

    // ── Commands ──────────────────────────────────────────────────────────────

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Dispatches on the registered command name, not the typed label, so an alias reaches the
        // same handler. Returning false for anything else lets Bukkit show the usage message.
        switch (command.getName().toLowerCase()) {
            case "ttag":
                return handleTag(sender, args);
            case "tuntag":
                return handleUntag(sender, args);
            case "givet":
                return handleGivet(sender, args);
            default:
                return false;
        }
    }

    private boolean handleTag(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can use this command!");
            return true;
        }
        Player player = (Player) sender;

        // The same op-or-totemnull.admin check guards all three commands.
        if (!player.isOp() && !sender.hasPermission("totemnull.admin")) {
            sender.sendMessage("§cYou don't have permission!");
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage("§cUsage: /ttag <player>");
            return true;
        }

        // Looks up the target by name among online players only, so an offline player can't be
        // tagged.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage("§cPlayer not found!");
            return true;
        }

        // The sender must hold a Totem of Null in either hand, and its item UUID picks the list to
        // add to.
        String totemUuid = getHeldTotemUuid(player);
        if (totemUuid == null) {
            sender.sendMessage("§cYou must be holding a Totem of Null to tag someone!");
            return true;
        }

        // Creates the list on the first tag for this totem. The uuid comparison below keeps each
        // player at most once per totem: tagging the same player twice leaves one entry and sends
        // the "already tagged" message.
        List<TaggedPlayer> tagged = totemTags.computeIfAbsent(totemUuid, k -> new ArrayList<>());

        boolean alreadyTagged = tagged.stream()
                .anyMatch(tp -> tp.uuid.equals(target.getUniqueId().toString()));
        if (alreadyTagged) {
            sender.sendMessage("§c" + target.getName() + " is already tagged to this totem!");
            return true;
        }

        tagged.add(new TaggedPlayer(target.getUniqueId().toString(), target.getName()));
        save();
        sender.sendMessage("§a" + target.getName() + " has been tagged to this Totem of Null.");
        return true;
    }

    private boolean handleUntag(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can use this command!");
            return true;
        }
        Player player = (Player) sender;

        if (!player.isOp() && !sender.hasPermission("totemnull.admin")) {
            sender.sendMessage("§cYou don't have permission!");
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage("§cUsage: /tuntag <player> [player2] ...");
            return true;
        }

        String totemUuid = getHeldTotemUuid(player);
        if (totemUuid == null) {
            sender.sendMessage("§cYou must be holding a Totem of Null to untag someone from it!");
            return true;
        }

        List<TaggedPlayer> tagged = totemTags.get(totemUuid);
        if (tagged == null || tagged.isEmpty()) {
            sender.sendMessage("§cThis totem has no tagged players!");
            return true;
        }

        List<String> removed = new ArrayList<>();
        List<String> notFound = new ArrayList<>();

        // Every argument is treated as a name and compared case-insensitively with the name stored
        // at tagging time, so a player who has since changed name must be untagged by the old
        // name. removeIf drops every matching entry.
        for (String name : args) {
            boolean wasRemoved = tagged.removeIf(tp -> tp.name.equalsIgnoreCase(name));
            if (wasRemoved) {
                removed.add(name);
            } else {
                notFound.add(name);
            }
        }

        // Saves whether or not anything was removed, and an emptied list stays in totemTags.
        save();

        if (!removed.isEmpty()) {
            sender.sendMessage("§aUntagged: " + String.join(", ", removed));
        }
        if (!notFound.isEmpty()) {
            sender.sendMessage("§cNot tagged to this totem: " + String.join(", ", notFound));
        }
        return true;
    }

    private boolean handleGivet(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can use this command!");
            return true;
        }
        Player player = (Player) sender;

        if (!player.isOp() && !sender.hasPermission("totemnull.admin")) {
            sender.sendMessage("§cYou don't have permission!");
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage("§cUsage: /givet TotemNull <amount>");
            return true;
        }

        // The first argument must be the literal TotemNull in any case, which the tab completer
        // offers.
        if (!args[0].equalsIgnoreCase("TotemNull")) {
            sender.sendMessage("§cInvalid payload!");
            return true;
        }

        // Non-numeric text, or a number outside the int range such as "99999999999", becomes null
        // and is reported as an invalid amount.
        Integer amount = parseIntOrNull(args[1]);

        if (amount == null || amount < 1) {
            sender.sendMessage("§cInvalid amount!");
            return true;
        }

        int given = 0;
        // Each createTotemOfNull call gives a fresh item UUID, so every totem carries its own tag
        // list. addItem returns whatever didn't fit, and only items added whole are counted. An
        // item that doesn't fit is not placed anywhere, so asking for 3 with one free slot reports
        // "Given 1".
        for (int i = 0; i < amount; i++) {
            if (player.getInventory().addItem(TotemItemCreator.createTotemOfNull()).isEmpty()) given++;
        }

        sender.sendMessage("§aGiven " + given + " Totem of Null.");
        return true;
    }

    private Integer parseIntOrNull(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private String getHeldTotemUuid(Player player) {
        // The main hand wins when both hands hold a Totem of Null.
        String mainHandUuid = TotemItemCreator.getTotemUuid(player.getInventory().getItemInMainHand());
        if (mainHandUuid != null) return mainHandUuid;
        return TotemItemCreator.getTotemUuid(player.getInventory().getItemInOffHand());
    }

    /**
     * Shared random source for the wind charge offsets in onTotemPop.
     */
    private static final Random RNG = new Random();

    // ── Totem pop listener ────────────────────────────────────────────────────

    @EventHandler
    public void onTotemPop(EntityResurrectEvent event) {
        // A cancelled resurrection uses no totem, and only players are handled.
        if (event.isCancelled() || !(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        // The totem read is the one the game uses: the hand the event names.
        String totemUuid = TotemItemCreator.getTotemUuid(event.getHand() == EquipmentSlot.HAND
                ? player.getInventory().getItemInMainHand() : player.getInventory().getItemInOffHand());
        // Vanilla totems and items without the stored UUID stop here.
        if (totemUuid == null) return;

        List<TaggedPlayer> tagged = totemTags.get(totemUuid);
        // A totem with no tags pops normally, and its empty entry, if any, is kept.
        if (tagged == null || tagged.isEmpty()) return;

        // The scheduled task loops over this copy, because the map entry is removed below before
        // the task runs.
        final List<TaggedPlayer> taggedSnapshot = new ArrayList<>(tagged);

        // One tick later, drop every online tagged player into the void
        new BukkitRunnable() {
            @Override
            public void run() {
                for (TaggedPlayer tp : taggedSnapshot) {
                    Player target;
                    try {
                        // A malformed uuid loaded from users.json throws here, and that entry is
                        // skipped.
                        target = Bukkit.getPlayer(UUID.fromString(tp.uuid));
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                    // Offline tagged players are skipped. Because the tags are cleared below, they
                    // are not acted on later either.
                    if (target == null || !target.isOnline()) continue;

                    Location loc = target.getLocation();
                    // Keeps the world, X, Z, yaw and pitch, and only changes Y to -67.
                    Location voidLoc = new Location(loc.getWorld(), loc.getX(), -67, loc.getZ(),
                            loc.getYaw(), loc.getPitch());

                    // The sound plays at the spot the player left, before the teleport.
                    target.getWorld().playSound(loc, Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
                    target.teleport(voidLoc);
                    // Clears any fall distance built up before the teleport.
                    target.setFallDistance(0f);

                    final Player finalTarget = target;
                    // Ten ticks after the teleport, if the player is still online, the charges are
                    // spawned around their eye location at that moment.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            if (!finalTarget.isOnline()) return;
                            Location headLoc = finalTarget.getEyeLocation();
                            // Each horizontal offset is (nextDouble − 0.5) × 0.6, so between −0.3
                            // and 0.3 blocks, and the height is 2 to 3 blocks above the eyes.
                            for (int i = 0; i < VOID_WIND_CHARGE_COUNT; i++) {
                                // Spawn above the head with a small random horizontal offset,
                                // then fire straight down.
                                Location spawnLoc = headLoc.clone().add(
                                        (RNG.nextDouble() - 0.5) * 0.6,
                                        2.0 + RNG.nextDouble(),
                                        (RNG.nextDouble() - 0.5) * 0.6
                                );
                                // spawn returns the entity so its velocity can be set here and it
                                // can be detonated later.
                                WindCharge charge = finalTarget.getWorld()
                                        .spawn(spawnLoc, WindCharge.class);
                                charge.setVelocity(new Vector(
                                        0,
                                        -VOID_WIND_CHARGE_SPEED,
                                        0
                                ));
                                // Each charge gets its own one-tick task that explodes it where it
                                // is, unless it has already hit something and been removed.
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        if (charge.isValid() && !charge.isDead()) {
                                            charge.explode();
                                        }
                                    }
                                }.runTaskLater(plugin, 1L);
                            }
                        }
                    }.runTaskLater(plugin, 10L);
                }
            }
        }.runTaskLater(plugin, 1L);

        // Runs right away, before the tick-later task, so the totem's tags are removed and saved
        // even if nobody tagged is online. A popped totem's list is used only once.
        totemTags.remove(totemUuid);
        save();
    }

    // ── Tab completion ────────────────────────────────────────────────────────

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        String name = command.getName().toLowerCase();

        if (args.length == 0) return new ArrayList<>();

        if (name.equals("ttag") || name.equals("tuntag")) {
            // Completes the last argument from online player names by case-insensitive prefix, so
            // every argument position of /ttag and /tuntag suggests players; for example, "st"
            // keeps names that start with St, ST or st.
            String partial = args[args.length - 1].toLowerCase();
            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(partial))
                    .collect(Collectors.toList());
        }

        // Only the first /givet argument is completed; the amount gets no suggestions.
        if (name.equals("givet") && args.length == 1) {
            String partial = args[0].toLowerCase();
            return "TotemNull".toLowerCase().startsWith(partial)
                    ? Collections.singletonList("TotemNull")
                    : Collections.emptyList();
        }

        return new ArrayList<>();
    }
}
