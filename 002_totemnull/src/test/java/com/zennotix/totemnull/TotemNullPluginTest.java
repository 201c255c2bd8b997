/*
 * Drives the Bukkit build through HostRun with org.bukkit.Server as the launch class, checking the
 * returned text and plugins/TotemNull/users.json. Several tests repeat the Fabric test scripts and
 * expect the same saved order. The rest cover what only this build does: usage lines, its own
 * Invalid amount check, tab completion, permission and player-only refusals, and a disable log on
 * stop.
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
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.HostRun;

/** Each test starts the plugin in the Bukkit host stand-in, as the README does, and types console lines. */
class TotemNullPluginTest {

    @TempDir
    Path dir;

    private String run(String... lines) throws Exception {
        return HostRun.run(dir, "org.bukkit.Server", lines);
    }

    private String users() throws Exception {
        return Files.readString(dir.resolve("plugins/TotemNull/users.json"));
    }

    private static List<String> totemIds(String output) {
        return HostRun.matches("totem_null_uuid=([0-9a-f-]{36})", output);
    }

    @Test
    void enableRegistersTheCommandsAndDisableLogs() throws Exception {
        // Each command typed bare prints its usage, and stop must leave the disable log as the
        // very last output.
        String out = run("join Alice op", "Alice /ttag", "Alice /tuntag", "Alice /givet", "stop");
        assertPrinted(out, "[TotemNull] INFO: TotemNull enabled!",
            "[Alice] Usage: /ttag <player>",
            "[Alice] Usage: /tuntag <player> [player2] ...",
            "[Alice] Usage: /givet TotemNull <amount>");
        assertTrue(out.endsWith("[TotemNull] INFO: TotemNull disabled!\n"), out);
    }

    @Test
    void givetGivesNamedCursedTotemsEachWithItsOwnIdAndRefusesBadInput() throws Exception {
        // Other fails the payload check; 0 and the non-number x both get the plugin's own Invalid
        // amount!, counted twice, where the Fabric build shows the integer argument's message.
        String out = run("join Alice op", "Alice /givet TotemNull 2", "inv Alice",
            "Alice /givet Other 1", "Alice /givet TotemNull 0", "Alice /givet TotemNull x");
        assertPrinted(out, "[Alice] Given 2 Totem of Null.", "[Alice] Invalid payload!");
        assertEquals(2, countLines(out, "TOTEM_OF_UNDYING x1 name=Totem of Null enchants={Enchantment[key=minecraft:vanishing_curse]=1}"), out);
        assertEquals(2, totemIds(out).stream().distinct().count(), out);
        assertEquals(2, countLines(out, "[Alice] Invalid amount!"), out);
    }

    @Test
    void ttagTagsAnOnlinePlayerToTheHeldTotemAndSavesOrRefuses() throws Exception {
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
        // This uses the same script and expected order as the Fabric test: the main hand takes
        // Bob, the off hand Carl.
        assertTrue(users.indexOf(ids.get(1)) < users.indexOf("Bob") && users.indexOf("Bob") < users.indexOf(ids.get(0))
            && users.indexOf(ids.get(0)) < users.indexOf("Carl"), users);
    }

    @Test
    void tuntagReportsRemovedAndNotTaggedNamesTogether() throws Exception {
        // The first /tuntag comes before any tag and gets the empty-totem reply; the last removes
        // Bob despite the capitals and reports zed on the next line of one output.
        String out = run("join Alice op", "join Bob", "join Carl", "Alice /givet TotemNull 2", "Alice /tuntag Bob",
            "Alice /ttag Bob", "Alice /ttag Carl", "Alice /tuntag BOB zed");
        assertPrinted(out, "[Alice] This totem has no tagged players!",
            "[Alice] Untagged: BOB\n[Alice] Not tagged to this totem: zed");
        assertTrue(users().contains("Carl") && !users().contains("Bob"), users());
    }

    @Test
    void popDropsTaggedOnlinePlayersIntoTheVoidOnTime() throws Exception {
        // The marks split the output into the pop plus tick 1, ticks 2 to 10, tick 11 and tick 12;
        // Carl quits before the pop and is never moved.
        String out = run("join Alice op", "join Bob", "join Carl", "tp Bob 10.5 70 -3.5 90 10",
            "Alice /givet TotemNull 1", "Alice /ttag Bob", "Alice /ttag Carl", "quit Carl", "pop Alice",
            "tick 1", "mark", "tick 9", "mark", "tick 1", "mark", "tick 1");
        String[] ticks = out.split("! mark.*\n");
        assertPrinted(ticks[0], "* Alice saved",
            "* sound ENTITY_ENDERMAN_TELEPORT at (10.50, 70.00, -3.50)");
        // Bob's teleport must be the last output before the first mark, after the sound.
        assertTrue(ticks[0].endsWith("* Bob teleported to (10.50, -67.00, -3.50) yaw 90.0 pitch 10.0\n"), out);
        assertFalse(out.contains("Carl teleported"), out);
        assertFalse(ticks[1].contains("* "), out);
        // Each spawn line carries Bob's yaw and pitch and is directly followed by its velocity
        // line.
        var spawn = Pattern.compile("\\* spawned wind charge at \\((\\S+), (\\S+), (\\S+)\\) yaw 90.0 pitch 10.0\n"
            + "\\* wind charge velocity \\(0.00, -3.00, 0.00\\)").matcher(ticks[2]);
        for (int i = 0; i < 20; i++) {
            assertTrue(spawn.find(), out);
            double y = Double.parseDouble(spawn.group(2));
            // This build checks z against Bob's -3.5, where the Fabric test checks x against 10.5;
            // the y band is the same.
            assertTrue(Math.abs(Double.parseDouble(spawn.group(3)) + 3.5) <= 0.305 && y >= -63.38 && y <= -62.38, out);
        }
        // There is no 21st charge, and none explode in the spawn tick.
        assertFalse(spawn.find() || ticks[2].contains("exploded"), out);
        // All 20 explode one tick later, at tick 12.
        assertEquals(20, countLines(ticks[3], "* wind charge exploded at"), out);
        assertFalse(users().contains("Bob") || users().contains("Carl"), users());
    }

    @Test
    void tabCompletesOnlineNamesAndThePayload() throws Exception {
        // Completion ignores case, as b gives Bob, and /tuntag completes its later names too; the
        // payload slot offers TotemNull and the amount slot nothing.
        String out = run("join Alice op", "join Bob", "tab Alice /ttag b", "tab Alice /tuntag Alice B",
            "tab Alice /givet t", "tab Alice /givet TotemNull ");
        assertEquals(2, countLines(out, "tab: [Bob]"), out);
        assertPrinted(out, "tab: [TotemNull]\ntab: []");
    }

    @Test
    void tagsSurviveARestart() throws Exception {
        run("join Alice op", "join Bob", "Alice /givet TotemNull 1", "Alice /ttag Bob");
        String before = users();
        run("join Alice op", "join Carl", "Alice /givet TotemNull 1", "Alice /ttag Carl");
        assertPrinted(users(), before.substring(before.indexOf('{', 1), before.indexOf(']')), "Carl");
    }

    @Test
    void nonOperatorsAndTheConsoleAreRefused() throws Exception {
        // Bob lacks operator status, so each of the three commands prints the permission refusal;
        // the console is told only players may use it.
        String out = run("join Bob", "Bob /givet TotemNull 1", "Bob /ttag Bob", "Bob /tuntag Bob", "console /ttag Bob");
        assertEquals(3, countLines(out, "[Bob] You don't have permission!"), out);
        assertPrinted(out, "[console] Only players can use this command!");
    }
}
