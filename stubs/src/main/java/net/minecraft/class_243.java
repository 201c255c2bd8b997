// Stand-in for Minecraft's Vec3d (class_243).
package net.minecraft;

import java.util.Locale;

public class class_243 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    @Override
    public String toString() {
        // Rounds to two places; Minecraft's Vec3d prints the full doubles.
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", field_1352, field_1351, field_1350);
    }
}
