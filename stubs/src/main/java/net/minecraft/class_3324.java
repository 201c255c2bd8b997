// Stand-in for Minecraft's PlayerManager (class_3324): online players and operators.
package net.minecraft;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_3324 {
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    /**
     * Operators live in memory here by id, unlike Minecraft, which loads ops.json.
     */
    private final Set<UUID> operators = new HashSet<>();

    public void join(class_3222 player, boolean op) {
        players.put(player.method_5477().getString().toLowerCase(Locale.ROOT), player);
        if (op) operators.add(player.method_7334().id());
    }

    public void quit(class_3222 player) {
        players.remove(player.method_5477().getString().toLowerCase(Locale.ROOT));
        player.disconnect();
    }

    /** An online player by name, any case, or null. */
    public class_3222 byName(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }

    public class_3222 method_14602(UUID uuid) {
        return players.values().stream().filter(p -> p.method_7334().id().equals(uuid)).findFirst().orElse(null);
    }

    public boolean method_14569(class_11560 player) { return operators.contains(player.id()); }
}
