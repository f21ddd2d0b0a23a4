/*
 * Runs scripted console sessions in which Dev, playing Aria, is placed among players at fixed
 * distances, and checks who is told each role-play, action, roll and out-of-character line. The
 * run helper wraps each test's own lines with Aria's creation first and stop last. The count
 * helper tallies exact occurrences in the output. One test builds a dispatcher directly, with no
 * server, to see how register treats a /me that already exists.
 */
package org.selrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.selrovan.command.RPChatCommands;

/** J6 to J12: role-play and OOC chat. Dev stands at the origin with the character Aria. */
class RPChatTest {
    /**
     * This is the first line of every session built by run, so Dev has Aria before any test line.
     * The missing-character test sends it in the middle of its session instead.
     */
    private static final String ARIA = "Dev: /char create Aria 25 Elf \"A tall elf\" Raised in the woods";

    /** Bob 20 blocks away, Cat 40, Eve 60, Dan in the nether. */
    private static final String[] CROWD = {"join Bob", "join Cat", "join Eve", "join Dan",
            "tp Bob 20 64 0", "tp Cat 0 64 40", "tp Eve 60 64 0", "dim Dan the_nether"};

    /**
     * The array holds Aria's creation, the eight CROWD lines, the test's lines, then stop. With
     * one test line that is 8 + 1 + 2 = 11 entries: the test line at index 9 and stop at index 10.
     * Tests pass level 4 where repeated commands must not hit a cooldown.
     */
    private static ConsoleRun run(Path gameDir, int devOpLevel, String... lines) throws Exception {
        String[] all = new String[CROWD.length + lines.length + 2];
        all[0] = ARIA;
        System.arraycopy(CROWD, 0, all, 1, CROWD.length);
        System.arraycopy(lines, 0, all, CROWD.length + 1, lines.length);
        all[all.length - 1] = "stop";
        return ConsoleRun.run(gameDir, "Dev", devOpLevel, all);
    }

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so a match at the very end still
     * counts: "aXbX" split on "X" gives three pieces, which is two matches. Pattern.quote is
     * needed because parts such as "[to Dev]" hold regex brackets.
     */
    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void rpReachesOnlyPlayersWithinTheRadiusInTheSameDimension(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = run(gameDir, 0, "Dev: /rp Well met, traveller");

        // With the default radius of 25 that ModLoadTest reads from the config, Bob at 20 blocks
        // hears Aria, while Cat at 40 and Eve at 60 do not. Dan, in the nether, must not hear it
        // either.
        assertTrue(run.told("Dev", "Aria: Well met, traveller"), run.out);
        assertTrue(run.told("Bob", "Aria: Well met, traveller"), run.out);
        assertFalse(run.told("Cat", "Aria: Well met, traveller"), run.out);
        assertFalse(run.told("Eve", "Aria: Well met, traveller"), run.out);
        assertFalse(run.told("Dan", "Aria: Well met, traveller"), run.out);
    }

    @Test
    void rpCommandsNeedAnActiveCharacter(@TempDir Path gameDir) throws Exception {
        // The first /rp comes before any character exists. The /me comes after Aria is deleted
        // while Borin remains, so it must meet the other message, the one about having no active
        // character.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "Dev: /rp Hello", ARIA, "Dev: /char create Borin 90 Dwarf \"Short\" Mines",
                "Dev: /char delete Aria", "Dev: /char delete confirm Aria", "Dev: /me waves", "stop");

        assertTrue(run.told("Dev", "You have no characters. Use /char to create one before using RP commands."), run.out);
        assertTrue(run.told("Dev", "You have no active character. Use /char to select one."), run.out);
    }

    @Test
    void actionCommandsDescribeTheCharacter(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = run(gameDir, 0, "Dev: /me waves", "Dev: /it bows", "Dev: /rpaction sits down");

        // All three action commands send the same "* Aria" form. Cat at 40 blocks is outside their
        // reach, as with /rp.
        assertTrue(run.told("Bob", "* Aria waves") && run.told("Bob", "* Aria bows") && run.told("Bob", "* Aria sits down"), run.out);
        assertFalse(run.told("Cat", "* Aria waves"), run.out);
    }

    @Test
    void meAndItStayTheOtherCommandsWhereTheyAreAlreadyRegistered() {
        // This is a bare dispatcher in which me already exists with a greedy message argument,
        // before RPChatCommands registers anything.
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        dispatcher.register(Commands.m_82127_("me").then(Commands.m_82129_("message", StringArgumentType.greedyString()).executes(ctx -> 1)));
        RPChatCommands.register(dispatcher);

        // register must leave the existing me without an action child. it, which nothing added
        // first, must get one.
        assertNull(dispatcher.getRoot().getChild("me").getChild("action"));
        assertNotNull(dispatcher.getRoot().getChild("it").getChild("action"));
    }

    @Test
    void rollGivesANumberUpToTheDie(@TempDir Path gameDir) throws Exception {
        // Dev is at level 4 so the second roll is not refused by a cooldown.
        ConsoleRun run = run(gameDir, 4, "Dev: /roll", "Dev: /roll 6");

        // The alternation before the newline accepts exactly the whole numbers 1 to 100. It
        // rejects 0, and 101 fails at every split point.
        assertTrue(Pattern.compile("\\[to Bob] Aria rolls a d100 and gets: ([1-9][0-9]?|100)\n").matcher(run.out).find(), run.out);
        Matcher d6 = Pattern.compile("\\[to Dev] Aria rolls a d6 and gets: (\\d+)\n").matcher(run.out);
        assertTrue(d6.find(), run.out);
        int result = Integer.parseInt(d6.group(1));
        assertTrue(result >= 1 && result <= 6, run.out);
    }

    @Test
    void tryRollsAtTheGivenChance(@TempDir Path gameDir) throws Exception {
        // With chance 100 every try must succeed, so there are exactly three SUCCESS lines. The
        // five tries at 1 need just one FAIL among them, so a rare success does not break the
        // check. The last try gives no chance, and either result passes.
        ConsoleRun run = run(gameDir, 4, "Dev: /try 100 climb the wall", "Dev: /try 100 climb the wall", "Dev: /try 100 climb the wall",
                "Dev: /try 1 fly", "Dev: /try 1 fly", "Dev: /try 1 fly", "Dev: /try 1 fly", "Dev: /try 1 fly", "Dev: /try open the door");

        assertEquals(3, count(run.out, "[to Dev] Aria tries to climb the wall: SUCCESS\n"), run.out);
        assertTrue(run.told("Dev", "Aria tries to fly: FAIL"), run.out);
        assertTrue(Pattern.compile("\\[to Dev] Aria tries to open the door: (SUCCESS|FAIL)\n").matcher(run.out).find(), run.out);
    }

    @Test
    void cooldownsHoldForPlayersButNotForOperators(@TempDir Path gameDir) throws Exception {
        // Bob joins with no level and repeats /roll, /try and /ooctag back to back. Each second
        // attempt is refused, giving three cooldown lines and a single Brom roll. Dev, at level 4,
        // rolls twice, and both rolls go through.
        ConsoleRun run = run(gameDir, 4, "Bob: /char create Brom 40 Orc \"Green\" Warrior",
                "Bob: /roll", "Bob: /roll", "Bob: /try jump", "Bob: /try jump", "Bob: /ooctag", "Bob: /ooctag",
                "Dev: /roll", "Dev: /roll");

        Pattern cooldown = Pattern.compile("\\[to Bob] Cooldown: [1-3] seconds remaining\n");
        assertEquals(3, cooldown.matcher(run.out).results().count(), run.out);
        assertEquals(1, count(run.out, "[to Bob] Brom rolls a d100"), run.out);
        assertEquals(2, count(run.out, "[to Dev] Aria rolls a d100"), run.out);
    }

    @Test
    void loocReachesTheLocalRadiusUntilTurnedOff(@TempDir Path gameDir) throws Exception {
        // LOOC reaches Cat at 40 blocks but not Eve at 60 or Dan, so its reach is wider than
        // /rp's. While LOOC is on, the line must never appear as plain "<Dev>" chat. After the
        // second /looc, Eve at 60 gets ordinary chat again.
        ConsoleRun run = run(gameDir, 0, "Dev: /looc", "Dev: anyone nearby?", "Dev: /looc", "Dev: back in character");

        assertTrue(run.told("Dev", "[LOOC] Dev: anyone nearby?") && run.told("Bob", "[LOOC] Dev: anyone nearby?")
                && run.told("Cat", "[LOOC] Dev: anyone nearby?"), run.out);
        assertFalse(run.told("Eve", "[LOOC] Dev: anyone nearby?") || run.told("Dan", "[LOOC] Dev: anyone nearby?"), run.out);
        assertFalse(run.out.contains("<Dev> anyone nearby?"), run.out);
        assertTrue(run.told("Eve", "<Dev> back in character"), run.out);
    }

    @Test
    void oocReachesEveryoneUntilTurnedOff(@TempDir Path gameDir) throws Exception {
        // OOC reaches Eve at 60 and Dan in the nether as well as Dev, so distance and dimension do
        // not limit it. The second /ooc returns Dan to plain chat.
        ConsoleRun run = run(gameDir, 0, "Dev: /ooc", "Dev: brb", "Dev: /ooc", "Dev: back");

        assertTrue(run.told("Eve", "[OOC] Dev: brb") && run.told("Dan", "[OOC] Dev: brb") && run.told("Dev", "[OOC] Dev: brb"), run.out);
        assertFalse(run.out.contains("<Dev> brb"), run.out);
        assertTrue(run.told("Dan", "<Dev> back"), run.out);
    }

    @Test
    void oocTagIsDrawnAboveTaggedPlayersUntilRemoved(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 4, "join Bob 4", "Dev: /ooctag", "Bob: /ooctag", "render",
                "Dev: /ooctag", "render", "stop");
        // Only Dev turns the tag off, so splitting on Dev's disable message puts the first render
        // in frames[0] and the second render in frames[1].
        String[] frames = run.out.split("\\[to Dev] \\[OOC] tag disabled\n");

        // Each pattern ties a player's STANDING line, one line after it, and an indented "draws
        // [OOC]" line. Dev's tag must vanish from the second render, while Bob's stays.
        assertTrue(Pattern.compile("Dev STANDING[^\n]*\n[^\n]*\n  draws \\[OOC]").matcher(frames[0]).find(), run.out);
        assertTrue(Pattern.compile("Bob STANDING[^\n]*\n[^\n]*\n  draws \\[OOC]").matcher(frames[0]).find(), run.out);
        assertFalse(Pattern.compile("Dev STANDING[^\n]*\n[^\n]*\n  draws \\[OOC]").matcher(frames[1]).find(), run.out);
        assertTrue(Pattern.compile("Bob STANDING[^\n]*\n[^\n]*\n  draws \\[OOC]").matcher(frames[1]).find(), run.out);
    }
}
