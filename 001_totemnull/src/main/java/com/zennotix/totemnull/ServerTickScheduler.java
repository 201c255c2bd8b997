/*
 * Runs tasks a given number of server ticks later, with a separate tick counter and pending list
 * for each server. init hooks the end of every server tick, where the counter is advanced and due
 * tasks are pulled and run. schedule only records a target tick, so nothing fires unless init has
 * been called.
 */
package com.zennotix.totemnull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Simple per-server delayed task scheduler.
 *
 * Call ServerTickScheduler.schedule(server, delayTicks, runnable) to
 * execute something after N server ticks.
 */
public final class ServerTickScheduler {

    private record Scheduled(int fireAtTick, Runnable task) {}

    private static final Map<MinecraftServer, List<Scheduled>> QUEUES = new WeakHashMap<>();
    private static final Map<MinecraftServer, Integer>         TICK_COUNTS = new WeakHashMap<>();
    /**
     * Guards init so that repeated calls register the tick listener only once.
     */
    private static boolean registered = false;

    private ServerTickScheduler() {}

    public static void init() {
        if (registered) return;
        registered = true;
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The counter reads 1 after the first tick. A task scheduled before then with delay 1
            // gets target 0+1 and fires at the end of that first tick.
            int currentTick = TICK_COUNTS.merge(server, 1, Integer::sum);
            var queue = QUEUES.get(server);
            if (queue == null || queue.isEmpty()) return;
            // Collect tasks that are due
            List<Scheduled> due = new ArrayList<>();
            for (Scheduled s : queue) {
                if (s.fireAtTick() <= currentTick) due.add(s);
            }
            // Due tasks leave the queue before they run. A task that schedules another therefore
            // adds to the queue without disturbing this loop, and a failing task is not retried.
            queue.removeAll(due);
            for (Scheduled s : due) {
                try { s.task().run(); }
                catch (Exception e) { TotemNullMod.LOGGER.warn("Scheduled task failed: {}", e.getMessage()); }
            }
        });
    }

    /**
     * Schedule a task to run after delayTicks server ticks.
     */
    public static void schedule(MinecraftServer server, int delayTicks, Runnable task) {
        int currentTick = TICK_COUNTS.getOrDefault(server, 0);
        QUEUES.computeIfAbsent(server, k -> new ArrayList<>())
              .add(new Scheduled(currentTick + delayTicks, task));
    }
}
