// Stand-in for Minecraft's Registry (class_2378): entries by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_5321<T>, class_6880<T>> entries = new HashMap<>();

    public void register(class_5321<T> key, T value) {
        entries.put(key, new class_6880<>(key, value));
    }

    public class_6880<T> method_46747(class_5321<T> key) {
        class_6880<T> entry = entries.get(key);
        if (entry == null) throw new IllegalStateException("Missing key in registry: " + key.id());
        return entry;
    }
}
