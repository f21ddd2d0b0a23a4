/*
 * Exercises /carry, /drag, /hostage, /restrain and /release between Dev, the local client, and
 * players joined from the console. An interaction starts with a request and the target's /accept,
 * usually followed by a tick, after which info shows positions, vehicles and speeds and render
 * shows the poses Dev's client draws. The at helper matches a position on any info line, not only
 * the last one, for tests that print info more than once.
 */
package org.selrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J15 and J16: the consent interactions and /release. Dev is the local client. */
class InteractionTest {

    /**
     * The leading newline ties the match to the start of an info line, and the trailing space ends
     * the position so it cannot match a longer value.
     */
    private static boolean at(ConsoleRun run, String player, String position) {
        return run.out.contains("\n" + player + " at " + position + " ");
    }

    @Test
    void carryMountsTheTargetOnTheSlowedCarrierAndStartsTheCooldown(@TempDir Path gameDir) throws Exception {
        // Dev is moved after the carry starts and a tick passes, so Bob one block above Dev's new
        // spot shows that he rides along; the /carry after the release runs into the cooldown.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "Dev: /carry Bob", "Bob: /accept",
                "tp Dev 5 64 5", "tick", "info Bob", "info Dev", "render", "Dev: /release", "Dev: /carry Bob", "stop");

        assertTrue(run.told("Dev", "Request sent to Bob"), run.out);
        assertTrue(run.told("Bob", "Dev wants to carry you. Type /accept to consent (expires in 15s)"), run.out);
        assertTrue(run.told("Dev", "Bob accepted your carry request"), run.out);
        assertTrue(run.info("Bob").startsWith("Bob at (5.00, 65.00, 5.00)") && run.info("Bob").contains("vehicle Dev"), run.out);
        assertTrue(run.info("Dev").endsWith("passengers [Bob], speed 0.085"), run.out);
        assertTrue(run.out.contains("right_arm(-1.20, -0.30, 0.00) left_arm(-1.20, 0.30, 0.00)"), run.out);
        assertTrue(run.out.contains("right_leg(0.40, 0.10, 0.00) left_leg(0.40, -0.10, 0.00)"), run.out);
        // Any value from 10 to 15 seconds remaining passes, which allows for time spent during the
        // run.
        assertTrue(Pattern.compile("\\[to Dev] Cooldown: 1[0-5] seconds remaining\n").matcher(run.out).find(), run.out);
    }

    @Test
    void draggedTargetIsHeldBehindAndRightOfTheInitiatorsBody(@TempDir Path gameDir) throws Exception {
        // Dev's yaw is set to 0 and then 90, with a tick after each: at yaw 0 Bob is at x-0.40,
        // z-0.74 from Dev, and at yaw 90 the same offset turned gives x+0.74, z-0.40.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "Dev: /drag Bob", "Bob: /accept",
                "tp Dev 10 64 10 0", "tick", "info Bob", "tp Dev 10 64 10 90", "tick", "info Bob", "info Dev", "render", "stop");

        assertTrue(at(run, "Bob", "(9.60, 64.00, 9.26) yaw 180.0"), run.out);
        assertTrue(at(run, "Bob", "(10.74, 64.00, 9.60) yaw -90.0"), run.out);
        assertTrue(run.info("Dev").endsWith("speed 0.090"), run.out);
        assertTrue(run.out.contains("right_arm(1.57, 0.00, 0.00)"), run.out);
        assertTrue(run.out.contains("right_arm(-2.20, 0.00, 0.00) left_arm(-2.20, 0.00, 0.00) right_leg(-1.20, 0.00, 0.00)"), run.out);
    }

    @Test
    void hostageIsHeldInFrontOfTheInitiator(@TempDir Path gameDir) throws Exception {
        // Bob is held 0.6 ahead of Dev, at z+0.6 at yaw 0 and at x-0.6 at yaw 90.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "Dev: /hostage Bob", "Bob: /accept",
                "tp Dev 10 64 10 0", "tick", "info Bob", "tp Dev 10 64 10 90", "tick", "info Bob", "info Dev", "stop");

        assertTrue(at(run, "Bob", "(10.00, 64.00, 10.60)"), run.out);
        assertTrue(at(run, "Bob", "(9.40, 64.00, 10.00)"), run.out);
        assertTrue(run.info("Dev").endsWith("speed 0.080"), run.out);
    }

    @Test
    void restrainedTargetLiesOnTheInitiatorAndFollows(@TempDir Path gameDir) throws Exception {
        // After three ticks Bob lies on Dev's spot, 0.2 higher, in the SLEEPING pose.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "Dev: /restrain Bob", "Bob: /accept",
                "tp Dev 3 64 4 90", "tick 3", "info Bob", "render", "stop");

        assertTrue(run.info("Bob").startsWith("Bob at (3.00, 64.20, 4.00)") && run.info("Bob").contains("pose SLEEPING"), run.out);
        assertTrue(run.out.contains("Dev STANDING turned (-0.0, 90.0, -0.0) moved (0.00, -0.30, 0.00)"), run.out);
        assertTrue(run.out.contains("Bob SLEEPING turned (-90.0, 0.0, 90.0) moved (1.00, 0.00, 0.00)"), run.out);
    }

    @Test
    void targetsCannotBePushed(@TempDir Path gameDir) throws Exception {
        // Cat is put where the dragged Bob is held, with a tick before and after the drag starts:
        // first Bob pushes Cat off that spot, but once he is a drag target Cat stays at (-0.40,
        // 64.00, -1.00).
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "join Cat",
                "tp Bob -0.4 64 -0.74", "tp Cat -0.4 64 -1", "tick", "info Cat",
                "Dev: /drag Bob", "Bob: /accept", "tp Cat -0.4 64 -1", "tick", "info Cat", "stop");

        assertFalse(run.out.substring(0, run.out.indexOf("Request sent")).contains("\nCat at (-0.40, 64.00, -1.00) "), run.out);
        assertTrue(run.info("Cat").startsWith("Cat at (-0.40, 64.00, -1.00)"), run.out);
    }

    @Test
    void requestsAreRefusedWhenTheyCannotStart(@TempDir Path gameDir) throws Exception {
        // The consent window is cut to 5 seconds, so the 5500 ms wait lets Bob's request to Eve
        // expire before she accepts.
        ConsoleRun.configure(gameDir, "[interactions]\nconsent_timeout = 5\n");
        // Dev targets himself, then Eve 3 blocks away, beyond 2.5; Dev's request to Cat makes
        // Bob's a duplicate; after Cat accepts, Dev's new request and Bob's request to Dev are
        // refused because both are taken.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "join Cat", "join Eve",
                "Dev: /carry Dev", "tp Eve 3 64 0", "Dev: /drag Eve",
                "Dev: /carry Cat", "Bob: /drag Cat",
                "Bob: /hostage Eve", "wait 5500", "Eve: /accept",
                "Cat: /accept", "Dev: /drag Bob", "Bob: /carry Dev", "stop");

        assertTrue(run.told("Dev", "You cannot use this on yourself"), run.out);
        assertTrue(run.told("Dev", "Target is too far away (max 2.5 blocks)"), run.out);
        assertTrue(run.told("Bob", "That player already has a pending request"), run.out);
        assertTrue(run.told("Eve", "You have no pending interaction requests"), run.out);
        assertTrue(run.told("Dev", "You are already in an interaction"), run.out);
        assertTrue(run.told("Bob", "That player is already in an interaction"), run.out);
    }

    @Test
    void releaseFreesBothPartiesAndClearsTheirAnimations(@TempDir Path gameDir) throws Exception {
        // Bob starts the restraint and Dev, the target, releases it, so the frame checked belongs
        // to the freed local player.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "Bob: /restrain Dev", "Dev: /accept", "tick",
                "Dev: /release", "tick", "info Dev", "render", "stop");

        assertTrue(run.told("Dev", "You have been released from all interactions"), run.out);
        assertTrue(run.told("Bob", "Your interaction partner released the interaction"), run.out);
        assertTrue(run.info("Dev").contains("pose STANDING, vehicle none"), run.out);
        String frame = run.out.substring(run.out.lastIndexOf("\nDev STANDING"));
        // The pattern matches any value of 0.01 or more in size, and none may appear from head
        // onward, so every part angle is back at zero.
        assertEquals(0, Pattern.compile("-?[1-9]\\.\\d\\d|0\\.[1-9]\\d|0\\.0[1-9]").matcher(frame.substring(frame.indexOf("head("))).results().count(), frame);
    }

    @Test
    void forcedReleaseNeedsOperatorLevelThree(@TempDir Path gameDir) throws Exception {
        // Cat joins with level 3 while Dev has level 0, so only Cat's /release Bob succeeds, and
        // it frees Dev as Bob's partner too.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "join Cat 3", "Bob: /carry Dev", "Dev: /accept",
                "Dev: /release Bob", "Cat: /release Bob", "info Dev", "stop");

        assertTrue(run.told("Dev", "You don't have permission to force release"), run.out);
        assertTrue(run.told("Cat", "Released Bob from all interactions"), run.out);
        assertTrue(run.told("Bob", "You have been released from all interactions by an admin"), run.out);
        assertTrue(run.told("Dev", "Your interaction partner was released by an admin"), run.out);
        assertTrue(run.info("Dev").contains("vehicle none"), run.out);
    }
}
