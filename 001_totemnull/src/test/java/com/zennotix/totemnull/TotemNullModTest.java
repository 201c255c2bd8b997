/*
 * Drives the Fabric build end to end: each test passes console lines to HostRun.run with
 * FabricHost as the launch class, then checks the returned text and the users.json the mod saves.
 * Lines like "join Alice op", "inv Alice" or "tick 9" are host actions, while "Alice /ttag Bob" is
 * typed by that player. totemIds pulls the per-totem ids out of inventory dumps, so saved tags can
 * be tied to one particular totem.
 */
package com.zennotix.totemnull;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.HostRun.assertPrinted;
import static stubs.HostRun.countLines;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.HostRun;

/** Each test starts the mod in the Fabric host stand-in, as the README does, and types console lines. */
class TotemNullModTest {

    /**
     * JUnit gives each test a new empty directory; only tagsSurviveARestart reuses it, by running
     * twice.
     */
    @TempDir
    Path dir;

    private String run(String... lines) throws Exception {
        return HostRun.run(dir, "net.fabricmc.loader.impl.FabricHost", lines);
    }

    private String users() throws Exception {
        return Files.readString(dir.resolve("config/totemnull/users.json"));
    }

    private static List<String> totemIds(String output) {
        return HostRun.matches("totemnull_uuid=([0-9a-f-]{36})", output);
    }

    @Test
    void loadLogsAndRegistersTheThreeCommands() throws Exception {
        // Before any totem exists, both tag commands refuse, which proves they are registered, and
        // /givet then succeeds.
        String out = run("join Alice op", "Alice /ttag Alice", "Alice /tuntag Alice", "Alice /givet TotemNull 1");
        assertPrinted(out, "TotemNull enabled!",
            "[Alice] You must be holding a Totem of Null to tag someone!",
            "[Alice] You must be holding a Totem of Null to untag someone from it!",
            "[Alice] Given 1 Totem of Null.");
    }

    @Test
    void givetGivesNamedCursedTotemsEachWithItsOwnId() throws Exception {
        // The 0 fails the amount's minimum of 1 and gives nothing, so inv lists only the first
        // call's two single totems.
        String out = run("join Alice op", "Alice /givet TotemNull 2", "Alice /givet TotemNull 0", "inv Alice");
        assertEquals(2, countLines(out, "minecraft:totem_of_undying x1 minecraft:custom_name=Totem of Null"), out);
        assertEquals(2, countLines(out, "enchantment minecraft:vanishing_curse 1"), out);
        List<String> ids = totemIds(out);
        assertEquals(2, ids.stream().distinct().count(), out);
        assertPrinted(out, "[Alice] Integer must not be less than 1, found 0");
    }

    @Test
    void ttagTagsAnOnlinePlayerToTheHeldTotemAndSavesOrRefuses() throws Exception {
        // The first /ttag comes before /givet and is refused, the third repeats the second and
        // hits the duplicate check, and Carl never joined.
        String out = run("join Alice op", "join Bob", "Alice /ttag Bob", "Alice /givet TotemNull 1", "inv Alice",
            "Alice /ttag Bob", "Alice /ttag Bob", "Alice /ttag Carl");
        assertPrinted(out, "[Alice] You must be holding a Totem of Null to tag someone!",
            "[Alice] Bob has been tagged to this Totem of Null.", "[Alice] Bob is already tagged to this totem!",
            "[Alice] Player not found!");
        assertTrue(users().contains(totemIds(out).get(0)) && users().contains("\"name\": \"Bob\""), users());
    }

    @Test
    void mainHandWinsOverTheOffHand() throws Exception {
        String out = run("join Alice op", "join Bob", "join Carl", "Alice /givet TotemNull 2", "inv Alice",
            "swap Alice", "select Alice 1", "Alice /ttag Bob", "select Alice 2", "Alice /ttag Carl");
        List<String> ids = totemIds(out);
        String users = users();
        // The expected order is second id, Bob, first id, Carl: with a totem in each hand the
        // main-hand one takes Bob, and after select 2 the off-hand one takes Carl.
        assertTrue(users.indexOf(ids.get(1)) < users.indexOf("Bob") && users.indexOf("Bob") < users.indexOf(ids.get(0))
            && users.indexOf(ids.get(0)) < users.indexOf("Carl"), users);
    }

    @Test
    void tuntagRemovesNamesInAnyCase() throws Exception {
        // BOB still removes Bob and is echoed as typed; the last call finds nothing tagged and
        // gets the none-tagged reply.
        String out = run("join Alice op", "join Bob", "join Carl", "Alice /givet TotemNull 1", "Alice /ttag Bob",
            "Alice /ttag Carl", "Alice /tuntag BOB zed", "Alice /tuntag zed");
        assertPrinted(out, "[Alice] Untagged: BOB",
            "[Alice] None of those players are tagged to this totem!");
        assertTrue(users().contains("Carl") && !users().contains("Bob"), users());
    }

    @Test
    void popDropsTaggedOnlinePlayersIntoTheVoidOnTime() throws Exception {
        // Bob stands at (10.5, 70, -3.5) facing yaw 90 pitch 10, and Carl quits before the pop, so
        // only Bob is pulled. The marks split the output into the pop plus tick 1, ticks 2 to 10,
        // and tick 11.
        String out = run("join Alice op", "join Bob", "join Carl", "tp Bob 10.5 70 -3.5 90 10",
            "Alice /givet TotemNull 1", "Alice /ttag Bob", "Alice /ttag Carl", "quit Carl", "pop Alice",
            "tick 1", "mark", "tick 9", "mark", "tick 1");
        String[] ticks = out.split("! mark.*\n");
        // Bob drops 137 blocks, from y 70 to -67, keeping x, z, yaw and pitch.
        assertPrinted(ticks[0], "* Alice saved",
            "* sound minecraft:entity.enderman.teleport at (10.50, 70.00, -3.50)",
            "* Bob teleported to (10.50, -67.00, -3.50) yaw 90.0 pitch 10.0");
        assertFalse(out.contains("Carl teleported"), out);
        assertFalse(ticks[1].contains("* "), out);
        // At tick 11 Bob gets a velocity of -3 on y and twenty wind charges spawn.
        assertTrue(ticks[2].contains("* packet to Bob: velocity (0.00, -3.00, 0.00)"), out);
        Matcher spawn = Pattern.compile("\\* spawned wind charge at \\((\\S+), (\\S+), (\\S+)\\) velocity \\(0.00, -3.00, 0.00\\)")
            .matcher(ticks[2]);
        for (int i = 0; i < 20; i++) {
            assertTrue(spawn.find(), out);
            double y = Double.parseDouble(spawn.group(2));
            // Each charge lies within 0.305 of Bob's x and at y -63.38 to -62.38, about four
            // blocks above him.
            assertTrue(Math.abs(Double.parseDouble(spawn.group(1)) - 10.5) <= 0.305 && y >= -63.38 && y <= -62.38, out);
        }
        assertFalse(spawn.find(), out);
        // Carl is removed too, though he was offline at the pop.
        assertFalse(users().contains("Bob") || users().contains("Carl"), users());
    }

    @Test
    void tagsSurviveARestart() throws Exception {
        run("join Alice op", "join Bob", "Alice /givet TotemNull 1", "Alice /ttag Bob");
        String before = users();
        run("join Alice op", "join Carl", "Alice /givet TotemNull 1", "Alice /ttag Carl");
        // The second run loads the first run's file; the slice from the tags object's brace to the
        // first ']' holds the first totem and Bob, which must remain beside Carl.
        assertPrinted(users(), before.substring(before.indexOf('{', 1), before.indexOf(']')), "Carl");
    }

    @Test
    void loadDropsEntriesWithoutUuidAndNamesTheNamelessUnknown() throws Exception {
        Files.createDirectories(dir.resolve("config/totemnull"));
        // t1 has one entry without uuid and one without name; the tag makes the mod save, dropping
        // the first and naming the second unknown.
        Files.writeString(dir.resolve("config/totemnull/users.json"),
            "{\"tags\": {\"t1\": [{\"name\": \"NoId\"}, {\"uuid\": \"u1\"}]}}");
        run("join Alice op", "join Bob", "Alice /givet TotemNull 1", "Alice /ttag Bob");
        assertTrue(users().contains("\"uuid\": \"u1\",\n        \"name\": \"unknown\""), users());
        assertFalse(users().contains("NoId"), users());
    }

    @Test
    void nonOperatorsAndTheConsoleHaveNoCommands() throws Exception {
        // Bob is not an operator, so his commands and the console's fail as unknown rather than
        // being refused.
        String out = run("join Bob", "Bob /givet TotemNull 1", "Bob /ttag Bob", "console /givet TotemNull 1");
        assertEquals(2, countLines(out, "[Bob] Unknown or incomplete command"), out);
        assertPrinted(out, "[console] Unknown or incomplete command");
    }
}
