// Stand-in for Bukkit's PlayerInventory: 36 slots, the off hand and the held hotbar slot.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private ItemStack offHand;
    private int heldSlot;

    public ItemStack getItemInMainHand() { return slots[heldSlot]; }

    public ItemStack getItemInOffHand() { return offHand; }

    /** Each item fills the first empty slot; what finds none is returned by its index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = Arrays.asList(slots).indexOf(null);
            if (slot < 0) left.put(i, items[i]);
            else slots[slot] = items[i].clone();
        }
        return left;
    }

    public void setHeldItemSlot(int slot) { heldSlot = slot; }

    public void swapHands() {
        ItemStack main = slots[heldSlot];
        slots[heldSlot] = offHand;
        offHand = main;
    }

    /** Uses up one of the item in the main hand, else the off hand. */
    public void useOne(boolean mainHand) {
        ItemStack item = mainHand ? slots[heldSlot] : offHand;
        item.setAmount(item.getAmount() - 1);
        if (item.getAmount() > 0) return;
        if (mainHand) slots[heldSlot] = null;
        else offHand = null;
    }

    public void print() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) System.out.println("slot " + i + ": " + slots[i]);
        }
        if (offHand != null) System.out.println("off hand: " + offHand);
    }
}
