/*
 * Runs scripted console sessions, each in a fresh game directory, and checks the printed output
 * for /sit and /walk. The checks cover the sit stand and its pose, refusal on cooldown or during
 * an interaction, three ways off the stand, and the walk speed penalty.
 */
package org.selrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J13 and J14: /sit and /walk. */
class MovementTest {
    /**
     * This marker is searched for in the output to tell whether an armor stand was listed.
     */
    private static final String STAND = "armor_stand #";

    @Test
    void sitRidesAnInvisibleStandUntilTheSneakingPlayerStandsUp(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "Dev: /sit", "entities", "render", "sneak Dev on", "tick", "info Dev", "entities", "stop");

        assertTrue(run.told("Dev", "You sit down"), run.out);
        assertTrue(run.out.contains(" in overworld at (0.00, 62.25, 0.00) invisible no-gravity, riders [Dev]"), run.out);
        assertTrue(run.out.contains("right_leg(-1.40, 0.31, 0.05)"), run.out);
        assertTrue(run.info("Dev").contains("vehicle none"), run.out);
        // Entities are listed twice, before and after Dev sneaks and a tick passes, so one match
        // in all the output means the stand was gone by the second listing. Splitting with limit
        // -1 keeps a trailing empty piece, so pieces minus one is always the match count.
        assertEquals(1, run.out.split(STAND, -1).length - 1, run.out);
    }

    @Test
    void sitIsRefusedOnCooldownAndInAnInteraction(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "join Cat 4", "Dev: /sit", "Dev: /sit",
                "Bob: /carry Cat", "Cat: /accept", "Cat: /sit", "stop");

        // The second /sit follows the first at once, so 1 or 2 seconds may remain depending on
        // timing, and the regex accepts either. Cat's refusal comes after Cat accepts Bob's carry.
        assertTrue(run.out.matches("(?s).*\\[to Dev] Cooldown: [12] seconds remaining\n.*"), run.out);
        assertTrue(run.told("Cat", "You cannot sit while in an interaction"), run.out);
    }

    @Test
    void releaseLogoutAndRespawnTakeTheSitterOffTheStand(@TempDir Path gameDir) throws Exception {
        // Each player leaves the stand a different way: Dev by /release, Bob by logging out, Cat
        // by respawning. No armor stand may appear in the final listing, so all three ways must
        // remove it.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 4, "join Bob", "join Cat",
                "Dev: /sit", "Dev: /release", "info Dev",
                "Bob: /sit", "leave Bob",
                "Cat: /sit", "respawn Cat", "info Cat",
                "entities", "stop");

        assertTrue(run.told("Dev", "You have been released from all interactions"), run.out);
        assertTrue(run.out.contains("Dev at (0.00, 63.38, 0.00) yaw 0.0 body 0.0 in overworld, pose STANDING, vehicle none"), run.out);
        assertTrue(run.info("Cat").contains("vehicle none"), run.out);
        assertFalse(run.out.contains(STAND), run.out);
    }

    @Test
    void walkModeSlowsThePlayerByTheConfiguredFraction(@TempDir Path gameDir) throws Exception {
        // With a 0.25 penalty the shown speed drops from 0.100 to 0.100 × (1 − 0.25) = 0.075. It
        // returns to 0.100 once walk mode is turned off.
        ConsoleRun.configure(gameDir, "[interactions]\nwalk_speed_penalty = 0.25\n");
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 4, "Dev: /walk", "tick", "info Dev", "render", "Dev: /walk", "tick", "info Dev", "stop");

        assertTrue(run.told("Dev", "Walk mode enabled (reduced speed)"), run.out);
        assertTrue(run.out.contains("vehicle none, passengers [], speed 0.075"), run.out);
        assertTrue(run.out.contains("right_leg(0.40, 0.00, 0.00) left_leg(-0.40, 0.00, 0.00)"), run.out);
        assertTrue(run.told("Dev", "Walk mode disabled"), run.out);
        assertTrue(run.info("Dev").endsWith("speed 0.100"), run.out);
    }
}
