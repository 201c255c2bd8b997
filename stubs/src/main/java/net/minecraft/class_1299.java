// Stand-in for Minecraft's EntityType (class_1299): creates entities of one type.
package net.minecraft;

import java.util.function.Supplier;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_8956> field_47243 = new class_1299<>(class_8956::new);

    private final Supplier<T> factory;

    private class_1299(Supplier<T> factory) {
        this.factory = factory;
    }

    public T method_5883(class_3218 world, class_3730 reason) { return factory.get(); }
}
