// Stand-in for Minecraft's NbtCompound (class_2487), holding string values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2487 {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void method_10582(String key, String value) { values.put(key, value); }

    public Optional<String> method_10558(String key) { return Optional.ofNullable(values.get(key)); }

    /** Copy. */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    /**
     * Prints Java's map form, {key=value}, unlike Minecraft, which prints SNBT.
     */
    @Override
    public String toString() { return values.toString(); }
}
