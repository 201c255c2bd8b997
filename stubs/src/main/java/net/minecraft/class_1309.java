// Stand-in for Minecraft's LivingEntity (class_1309), with its totem check.
package net.minecraft;

public abstract class class_1309 extends class_1297 {

    public abstract class_1799 method_5998(class_1268 hand);

    /** The totem check on lethal damage: a totem of undying in a hand, main then off, is used up and saves. */
    public boolean method_6095(class_1282 source) {
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = method_5998(hand);
            if (stack.method_31574(class_1802.field_8288)) {
                stack.method_7934(1);
                return true;
            }
        }
        return false;
    }
}
