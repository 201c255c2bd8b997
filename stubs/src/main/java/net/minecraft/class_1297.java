// Stand-in for Minecraft's Entity (class_1297): position, velocity and fall distance.
package net.minecraft;

public class class_1297 {
    protected double x;
    protected double y;
    protected double z;
    protected class_243 velocity = new class_243(0, 0, 0);
    public double field_6017;

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    /**
     * Stores coordinates only; in Minecraft this also moves the bounding box.
     */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    /** Velocity. */
    public class_243 method_18798() { return velocity; }
}
