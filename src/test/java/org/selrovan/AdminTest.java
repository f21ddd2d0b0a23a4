/*
 * Drives the /debuganim and /rpconfig admin commands and the TOML config through ConsoleRun, each
 * test starting a fresh console JVM in a temporary game folder with Dev as the local client. Dev
 * has operator level 2 in the command tests and level 0 in the restart test, while Bob joins
 * without one, so the same commands show both the allowed and the refused path. Results are read
 * from the printed replies, the rendered frames and the config file left in
 * config/selrovan-rp.toml.
 */
package org.selrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J25, J26 and J28: /debuganim, /rpconfig and the config file. */
class AdminTest {

    @Test
    void debugAnimationReachesOnlyTheOwnClientAndClears(@TempDir Path gameDir) throws Exception {
        // The local client only counts what reaches Dev, so Bob's apply plus Dev's apply and clear
        // must total two received packets, one for each of Dev's own. The two tab lines end in a
        // space, which asks for suggestions for the next argument: first the type, then the role
        // after hostage.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 2, "join Bob 2", "Bob: /debuganim drag initiator",
                "Dev: /debuganim restrain target", "info Dev", "render", "Dev: /debuganim clear", "info Dev", "render",
                "tab Dev: /debuganim ", "tab Dev: /debuganim hostage ", "stop");

        assertTrue(run.told("Bob", "Debug animation applied: DRAG as INITIATOR"), run.out);
        assertEquals(2, run.received("SyncInteractionAnimationPacket"), run.out);
        assertTrue(run.told("Dev", "Debug animation applied: RESTRAIN as TARGET"), run.out);
        // RESTRAIN as TARGET puts Dev in the SLEEPING pose, and the render shows him turned and
        // moved one block along x.
        assertTrue(run.out.contains("in overworld, pose SLEEPING"), run.out);
        assertTrue(run.out.contains("Dev SLEEPING turned (-90.0, 0.0, 90.0) moved (1.00, 0.00, 0.00)\n"
                + "  head(0.00, 0.00, 0.00) hat(0.00, 0.00, 0.00) body(0.00, 0.00, 0.00) right_arm(0.79, 0.00, 0.00)"), run.out);
        assertTrue(run.told("Dev", "Debug animation cleared"), run.out);
        // Info and render are taken again after the clear, so this STANDING frame, with every part
        // at zero, is the one that proves the clear.
        assertTrue(run.info("Dev").contains("pose STANDING"), run.out);
        assertTrue(run.out.contains("Dev STANDING turned (-180.0, 0.0, -180.0) moved (0.00, 0.00, 0.00)\n"
                + "  head(0.00, 0.00, 0.00) hat(0.00, 0.00, 0.00) body(0.00, 0.00, 0.00) right_arm(0.00, 0.00, 0.00)"), run.out);
        assertTrue(run.out.contains("suggestions: drag restrain hostage clear\nsuggestions: initiator target\n"), run.out);
    }

    @Test
    void rpconfigShowsSetsAndResetsValuesAndSavesThem(@TempDir Path gameDir) throws Exception {
        // A tick after the accept places Bob before the first info, and another after rightOffset
        // becomes 1.5 lets the new value move him, so his x goes from -0.40 to -1.50 while y and z
        // stay the same.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 2, "join Bob", "Dev: /drag Bob", "Bob: /accept", "tick", "info Bob",
                "Dev: /rpconfig", "Dev: /rpconfig drag", "Dev: /rpconfig drag rightOffset 1.5", "Dev: /rpconfig drag rightOffset",
                "tick", "info Bob", "Dev: /rpconfig restrain offsetY -1", "Dev: /rpconfig drag forwardOffset reset",
                "Dev: /rpconfig restrain reset", "stop");

        // The DRAG block runs straight into the RESTRAIN header, so these four keys with their
        // default values are all that DRAG lists.
        assertTrue(run.out.contains("[to Dev] === DRAG Configuration ===\n[to Dev] rightOffset: 0.4\n[to Dev] forwardOffset: -0.1\n"
                + "[to Dev] handHeight: 1.3\n[to Dev] collarHeight: 1.5\n[to Dev] === RESTRAIN Configuration ===\n"), run.out);
        assertTrue(run.out.contains("\nBob at (-0.40, 64.00, -0.74) "), run.out);
        assertTrue(run.told("Dev", "Set DRAG rightOffset to: 1.5") && run.told("Dev", "DRAG rightOffset: 1.5"), run.out);
        assertTrue(run.info("Bob").startsWith("Bob at (-1.50, 64.00, -0.74)"), run.out);
        assertTrue(run.told("Dev", "Reset DRAG forwardOffset to default: -0.1"), run.out);
        // The RESTRAIN offsetY set to -1 earlier is reported back at its default 0.2, alongside
        // the whole-section reset.
        assertTrue(run.told("Dev", "Reset RESTRAIN offsetY to default: 0.2") && run.told("Dev", "Reset all RESTRAIN values to defaults"), run.out);
        String config = Files.readString(gameDir.resolve("config/selrovan-rp.toml"));
        // The file holds the changed drag value and the reset restrain value under snake_case
        // keys, not the command's names.
        assertTrue(config.contains("drag_right_offset = 1.5") && config.contains("restrain_initiator_offset_y = 0.2"), config);
    }

    @Test
    void adminCommandsRefuseWhatTheyCannotTake(@TempDir Path gameDir) throws Exception {
        // Dev's refusals come from range and argument checks, while Bob has no level at all, so
        // both of his commands fail before any argument is read.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 2, "join Bob", "Dev: /rpconfig drag rightOffset 2.5",
                "Dev: /rpconfig drag handHeight -1", "Dev: /debuganim carry target", "Dev: /debuganim fly target",
                "Dev: /debuganim drag boss", "Bob: /rpconfig", "Bob: /debuganim clear", "stop");

        // The bounds are enforced by argument parsing: rightOffset accepts at most 2.0 and
        // handHeight at least 0.0.
        assertTrue(run.told("Dev", "Double must not be more than 2.0, found 2.5"), run.out);
        assertTrue(run.told("Dev", "Double must not be less than 0.0, found -1.0"), run.out);
        assertTrue(run.told("Dev", "Cannot debug SITTING or CARRY animations with this command"), run.out);
        assertTrue(run.told("Dev", "Invalid interaction type: FLY") && run.told("Dev", "Valid types: drag, hostage, restrain"), run.out);
        assertTrue(run.told("Dev", "Invalid role: boss") && run.told("Dev", "Valid roles: initiator, target"), run.out);
        // Splitting with limit -1 keeps a trailing empty piece, so pieces minus one counts every
        // occurrence, even one that ends the output; each of Bob's two commands must produce one.
        assertEquals(2, run.out.split("\\[to Bob] Unknown or incomplete command, see below for error\n", -1).length - 1, run.out);
        assertFalse(Files.readString(gameDir.resolve("config/selrovan-rp.toml")).contains("drag_right_offset = 2.5"));
    }

    @Test
    void editedConfigTakesEffectAfterARestartAndOutOfRangeValuesFallBack(@TempDir Path gameDir) throws Exception {
        // A run that only stops writes the default config so its lines can be edited in place
        // below.
        ConsoleRun.run(gameDir, "Dev", 0, "stop");
        Path file = gameDir.resolve("config/selrovan-rp.toml");
        // rp_radius 5 lets Bob at 4 blocks hear /rp and not Cat at 10; roll becomes 60 seconds,
        // and looc_radius 5000 is out of range.
        Files.writeString(file, Files.readString(file).replace("rp_radius = 25", "rp_radius = 5")
                .replace("roll = 3", "roll = 60").replace("looc_radius = 50", "looc_radius = 5000"));
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "Dev: /char create Aria 25 Elf \"Tall\" Woods", "join Bob", "join Cat",
                "tp Bob 4 64 0", "tp Cat 10 64 0", "Dev: /rp Hello", "Dev: /roll", "Dev: /roll", "Dev: /looc", "Dev: near?", "stop");

        assertTrue(run.told("Bob", "Aria: Hello") && !run.told("Cat", "Aria: Hello"), run.out);
        // The second /roll falls inside the 60-second cooldown; 59 is allowed because a second may
        // pass between the two rolls.
        assertTrue(run.out.matches("(?s).*\\[to Dev] Cooldown: (59|60) seconds remaining\n.*"), run.out);
        // Cat at 10 blocks still hears LOOC, because the out-of-range radius fell back to a value
        // that reaches her.
        assertTrue(run.told("Cat", "[LOOC] Dev: near?"), run.out);
        // The out-of-range 5000 is written back as the default 50.
        assertTrue(Files.readString(file).contains("looc_radius = 50\n"), Files.readString(file));
    }
}
