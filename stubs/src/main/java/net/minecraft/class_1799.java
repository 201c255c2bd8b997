// Stand-in for Minecraft's ItemStack (class_1799): item, count, components and enchantments.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
    private final Map<class_6880<class_1887>, Integer> enchantments = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
        this.count = item == null ? 0 : 1;
    }

    public <T> void method_57379(class_9331<T> type, T value) { components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) { return (T) components.get(type); }

    /**
     * Enchantments are kept in their own map and are not visible through method_58694, unlike
     * Minecraft, where they live in a data component.
     */
    public void method_7978(class_6880<class_1887> enchantment, int level) { enchantments.put(enchantment, level); }

    public boolean method_7960() { return item == null || count <= 0; }

    public boolean method_31574(class_1792 item) { return !method_7960() && this.item.equals(item); }

    /** Decrement. */
    public void method_7934(int amount) { count -= amount; }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(item.id() + " x" + count);
        components.forEach((type, value) -> text.append(' ').append(type.id()).append('=').append(value));
        enchantments.forEach((e, level) -> text.append(" enchantment ").append(e.key().id()).append(' ').append(level));
        return text.toString();
    }
}
