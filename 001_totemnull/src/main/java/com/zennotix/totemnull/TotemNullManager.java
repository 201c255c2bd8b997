package com.zennotix.totemnull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_8956;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps the players tagged to each totem UUID and rewrites users.json on every change. File shape:
 * {"tags": {totemUuid: [{"uuid": ..., "name": ...}]}}.
 */
public class TotemNullManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path usersFile;

    // totemUUID -> list of tagged players
    private final Map<String, List<TaggedPlayer>> totemTags = new LinkedHashMap<>();

    private static final double VOID_Y = -67.0;
    private static final double FALL_BOOST_VELOCITY = -3.0;
    private static final int VOID_WIND_CHARGE_COUNT = 20;
    private static final double VOID_WIND_CHARGE_SPEED = 3.0;
    private static final Random RNG = new Random();

    public TotemNullManager() {
        // usersFile = Fabric's config dir / totemnull / users.json
        var configDir = FabricLoader.getInstance()
            .getConfigDir().resolve("totemnull");
        usersFile = configDir.resolve("users.json");
        // A missing file leaves the map empty.
        load();
    }

    private static class TaggedPlayer {
        final String uuid;
        final String name;
        TaggedPlayer(String uuid, String name) { this.uuid = uuid; this.name = name; }
    }

    // ── Persistence ──────────────────────────────────────────────────────────

    private void load() {
        if (!Files.exists(usersFile)) return;
        try (Reader reader = new FileReader(usersFile.toFile())) {
            Type type = new TypeToken<Map<String, Object>>() {}.getType();
            // Read as generic maps so bad entries can be skipped one by one. Entries without a
            // uuid are dropped, and a missing name becomes "unknown". An exception stops the load
            // with a warning; totems already read are kept.
            Map<String, Object> data = GSON.fromJson(reader, type);
            if (data == null) return;
            Object tagsObj = data.get("tags");
            if (!(tagsObj instanceof Map)) return;
            for (var entry : ((Map<?, ?>) tagsObj).entrySet()) {
                String totemUuid = entry.getKey().toString();
                if (!(entry.getValue() instanceof List)) continue;
                List<TaggedPlayer> players = new ArrayList<>();
                for (Object playerObj : (List<?>) entry.getValue()) {
                    if (!(playerObj instanceof Map<?, ?> pMap)) continue;
                    Object uuidVal = pMap.get("uuid");
                    Object nameVal = pMap.get("name");
                    if (uuidVal == null) continue;
                    players.add(new TaggedPlayer(uuidVal.toString(),
                        nameVal != null ? nameVal.toString() : "unknown"));
                }
                totemTags.put(totemUuid, players);
            }
        } catch (Exception e) {
            TotemNullMod.LOGGER.warn("Failed to load users.json: {}", e.getMessage());
        }
    }

    private void save() {
        try {
            // The totemnull subdirectory may not exist before the first save.
            Files.createDirectories(usersFile.getParent());
            Map<String, Object> root = new LinkedHashMap<>();
            Map<String, Object> tagsBlock = new LinkedHashMap<>();
            for (var entry : totemTags.entrySet()) {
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
            try (Writer writer = new FileWriter(usersFile.toFile())) {
                GSON.toJson(root, writer);
            }
        } catch (Exception e) {
            TotemNullMod.LOGGER.warn("Failed to save users.json: {}", e.getMessage());
        }
    }

    // ── Tag management ───────────────────────────────────────────────────────

    /** Get the Totem of Null UUID held in the player's main or off hand. */
    public String getHeldTotemUuid(class_3222 player) {
        String mainHand = TotemItemHelper.getTotemUuid(
            player.method_5998(class_1268.field_5808));
        // When both hands hold a Totem of Null, the main hand wins.
        if (mainHand != null) return mainHand;
        return TotemItemHelper.getTotemUuid(
            player.method_5998(class_1268.field_5810));
    }

    /** Tag a player to the totem. Returns false if they were already tagged. */
    public boolean tag(String totemUuid, class_3222 target) {
        // Matches by player UUID, so a renamed player is still seen as tagged. Nothing is saved
        // when the player was already present.
        List<TaggedPlayer> tagged = totemTags.computeIfAbsent(totemUuid, k -> new ArrayList<>());
        String targetUuid = target.method_5845();
        boolean alreadyTagged = tagged.stream().anyMatch(tp -> tp.uuid.equals(targetUuid));
        if (alreadyTagged) return false;
        tagged.add(new TaggedPlayer(targetUuid, target.method_5477().getString()));
        save();
        return true;
    }

    /** Untag players by name. Returns list of names that were actually removed. */
    public List<String> untag(String totemUuid, String[] names) {
        List<TaggedPlayer> tagged = totemTags.get(totemUuid);
        List<String> removed = new ArrayList<>();
        if (tagged == null || tagged.isEmpty()) return removed;
        for (String name : names) {
            // Removes every entry with that name, ignoring case.
            boolean wasRemoved = tagged.removeIf(tp -> tp.name.equalsIgnoreCase(name));
            if (wasRemoved) removed.add(name);
        }
        // Saves even when nothing was removed. Emptied lists stay in the map and the file, and
        // hasTags treats them as untagged.
        save();
        return removed;
    }

    /** Returns true if any players are tagged to this totem. */
    public boolean hasTags(String totemUuid) {
        List<TaggedPlayer> tagged = totemTags.get(totemUuid);
        return tagged != null && !tagged.isEmpty();
    }

    // ── Totem pop handler ────────────────────────────────────────────────────

    /**
     * Called when a Totem of Null pops.
     * After 1 tick, teleports all tagged online players into the void, then
     * boosts them downward 10 ticks later.
     */
    public void onTotemPop(MinecraftServer server, String totemUuid) {
        List<TaggedPlayer> tagged = totemTags.get(totemUuid);
        if (tagged == null || tagged.isEmpty()) return;

        // Copy list so we can remove the totem mapping immediately
        List<TaggedPlayer> snapshot = new ArrayList<>(tagged);

        // Run void teleport after 1 tick, then boost 10 ticks later
        runDelayed(server, 1, () -> {
            for (TaggedPlayer tp : snapshot) {
                // Offline players are skipped. A stored uuid that does not parse throws; the
                // scheduler logs it, and the remaining players in this snapshot are not processed.
                class_3222 target = server.method_3760().method_14602(UUID.fromString(tp.uuid));
                if (target == null) continue;
                // Play a sound at the player's current position
                class_3218 world = target.method_51469();
                world.method_43128(null,
                    target.method_23317(), target.method_23318(), target.method_23321(),
                    class_3417.field_14879,
                    class_3419.field_15248,
                    1.0F, 1.0F);
                // Teleport straight down to the void height, keeping rotation
                target.method_48105(world,
                    target.method_23317(), VOID_Y, target.method_23321(),
                    Set.of(),
                    target.method_36454(), target.method_36455(), true);
                target.field_6017 = 0;
                // Schedule boost + wind charges after 10 ticks
                runDelayed(server, 10, () -> dropBoost(server, target));
            }
        });

        totemTags.remove(totemUuid);
        save();
    }

    /**
     * Boost the player downward and spawn wind charges above them.
     */
    private void dropBoost(MinecraftServer server, class_3222 target) {
        // If the player has disconnected, bail
        if (target.method_14239()) return;

        // Set downward velocity
        target.method_18800(0, FALL_BOOST_VELOCITY, 0);
        target.field_13987.method_14364(new class_2743(target));

        // Spawn wind charges above the player going the same direction
        class_3218 world = target.method_51469();
        class_243 head = target.method_33571();

        for (int i = 0; i < VOID_WIND_CHARGE_COUNT; i++) {
            // Summon wind charge entity slightly above and around the player
            class_8956 charge = class_1299.field_47243
                .method_5883(world, class_3730.field_16461);
            // A failed creation is skipped, so fewer than VOID_WIND_CHARGE_COUNT charges may
            // appear.
            if (charge == null) continue;

            // Position: above player, offset slightly for variety
            double ox = (RNG.nextDouble() - 0.5) * 0.6;
            double oy = 2.0 + RNG.nextDouble();
            double oz = (RNG.nextDouble() - 0.5) * 0.6;
            charge.method_5814(head.field_1352 + ox, head.field_1351 + oy, head.field_1350 + oz);

            // Velocity: falling with same direction as player
            charge.method_18800(0, FALL_BOOST_VELOCITY, 0);

            world.method_8649(charge);
        }
    }

    /**
     * Schedule a task to run after N server ticks.
     */
    private void runDelayed(MinecraftServer server, int ticks, Runnable task) {
        ServerTickScheduler.schedule(server, ticks, task);
    }
}
