/*
 * Drives Dev's client screens through console lines: screen prints the open screen with its texts,
 * fields and buttons, click presses a button by its label, type fills a field and render prints a
 * frame. Buttons send the matching /char commands to the server, so the tests check both the
 * layout and the replies that follow. lastScreen cuts the output down to the most recent screen
 * dump for the asserts that need the final state.
 */
package org.selrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J17 to J24: the screens, the profile view, a frame and the client's cleanup, on the local client of Dev. */
class ClientScreensTest {
    private static final String ARIA = "Dev: /char create Aria 25 Elf \"A tall elf\" Raised in the woods";
    private static final String BORIN = "Dev: /char create Borin 90 Dwarf \"Short and broad\" Born in the mines";

    /** What the last "screen" line printed. */
    private static String lastScreen(ConsoleRun run) {
        // The dump starts at the last "screen: " label and ends where the next line opening with a
        // bracket, such as a [to Dev] reply, begins, or at the end of the output if there is none.
        String screen = run.out.substring(run.out.lastIndexOf("screen: "));
        return screen.substring(0, screen.indexOf("\n[") < 0 ? screen.length() : screen.indexOf("\n["));
    }

    @Test
    void charOpensTheManagementScreenWithTheActiveCharacter(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, "Dev: /char", "screen", "click Close", "screen", "stop");

        // Each text line carries its drawing position after @, and buttons are listed in screen
        // order.
        assertTrue(run.out.contains("screen: Character Management\n  text Character Management @ 153,15\n  text Active: Aria @ 177,40\n"
                + "  text Characters: 1/10 @ 165,55\n  button [Create New Character]\n  button [Switch Character]\n"
                + "  button [Edit Character]\n  button [Delete Character]\n  button [Close]\n"), run.out);
        // Close leaves no screen open, which the final screen line prints as "no screen".
        assertTrue(run.out.endsWith("no screen\n"), run.out);
    }

    @Test
    void createScreenNeedsNameAgeAndRaceOnly(@TempDir Path gameDir) throws Exception {
        // The first Create has no race and creates nothing; the fields stay filled, so the second
        // Create sends Bo, 30 and Human and succeeds without a description or backstory.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "Dev: /char", "click Create New Character",
                "type Name: Thirtythreecharactersnameisfartoolong", "type Age: 30", "click Create", "screen",
                "type Name: Bo", "type Race: Human", "click Create", "screen", "stop");

        // The 37-letter name is held to its first 32 characters.
        assertTrue(run.out.contains("  field Name: Thirtythreecharactersnameisfarto\n  field Age: 30\n  field Race: \n"), run.out);
        // Only the second Create reaches the server.
        assertEquals(1, run.out.split("\\[to Dev] Character created: ", -1).length - 1, run.out);
        assertTrue(run.told("Dev", "Character created: Bo"), run.out);
        assertTrue(lastScreen(run).contains("text Active: Bo @") && lastScreen(run).contains("Characters: 1/10"), run.out);
    }

    @Test
    void screensSendFieldsWithSpacesAndQuotesAsOneArgumentEach(@TempDir Path gameDir) throws Exception {
        // Name, race and description contain spaces and quotes, yet the switch, list, edit and
        // delete replies must name Sir Aria in full, which holds only if each field arrives as one
        // argument.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, "Dev: /char", "click Create New Character", "type Name: Sir Aria",
                "type Age: 25", "type Race: High Elf", "type Description: Tall \"and\" proud", "click Create",
                "click Switch Character", "click Sir Aria (Age: 25, Race: High Elf)", "Dev: /char list",
                "click Edit Character", "click Sir Aria (Age: 25, Race: High Elf)", "screen", "click Cancel",
                "click Delete Character", "click Sir Aria (Age: 25, Race: High Elf)", "click Yes, Delete", "stop");

        assertTrue(run.told("Dev", "Switched to character: Sir Aria"), run.out);
        assertTrue(run.told("Dev", "[ACTIVE] Sir Aria (Age: 25, Race: High Elf)"), run.out);
        // The edit screen shows the quotes inside the description, so create kept them.
        assertTrue(run.out.contains("  field Description: Tall \"and\" proud\n"), run.out);
        assertTrue(run.told("Dev", "Character deleted: Sir Aria"), run.out);
    }

    @Test
    void switchScreenSwitchesToTheClickedCharacter(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, BORIN, "Dev: /char", "click Switch Character", "screen",
                "click Borin (Age: 90, Race: Dwarf)", "screen", "stop");

        // Each character gets one button labelled as in /char list, and Back comes last.
        assertTrue(run.out.contains("screen: Select Character\n  text Select Character @ 165,20\n  button [Aria (Age: 25, Race: Elf)]\n"
                + "  button [Borin (Age: 90, Race: Dwarf)]\n  button [Back]\n"), run.out);
        assertTrue(run.told("Dev", "Switched to character: Borin"), run.out);
        assertTrue(lastScreen(run).contains("text Active: Borin @"), run.out);
    }

    @Test
    void editScreenShowsTheCharacterAndSavesNothing(@TempDir Path gameDir) throws Exception {
        // Age is changed to 26 and Save pressed, yet the list afterwards still shows 25 and the
        // screen returns to Character Management.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, "Dev: /char", "click Edit Character", "click Aria (Age: 25, Race: Elf)",
                "screen", "type Age: 26", "click Save", "screen", "Dev: /char list", "stop");

        assertTrue(run.out.contains("screen: Edit Character: Aria\n  text Edit Character: Aria @ 153,20\n  text Name: Aria (cannot be changed) @ 123,40\n"), run.out);
        assertTrue(run.out.contains("  field Age: 25\n  field Race: Elf\n  field Description: A tall elf\n  field Backstory: Raised in the woods\n"), run.out);
        assertTrue(lastScreen(run).startsWith("screen: Character Management"), run.out);
        assertTrue(run.told("Dev", "[ACTIVE] Aria (Age: 25, Race: Elf)"), run.out);
    }

    @Test
    void deleteScreenAsksBeforeDeleting(@TempDir Path gameDir) throws Exception {
        // Cancel on Borin's confirmation keeps him; the second round deletes Aria, who was active,
        // so the final screen shows no active character and 1/10.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, BORIN, "Dev: /char", "click Delete Character",
                "click Borin (Age: 90, Race: Dwarf)", "screen", "click Cancel",
                "click Delete Character", "click Aria (Age: 25, Race: Elf)", "click Yes, Delete", "screen", "stop");

        assertTrue(run.out.contains("screen: Confirm Deletion\n  text Are you sure? @ 174,80\n  text Delete character: Borin? @ 141,100\n"), run.out);
        assertFalse(run.told("Dev", "Character deleted: Borin"), run.out);
        assertTrue(run.told("Dev", "Character deleted: Aria"), run.out);
        assertTrue(lastScreen(run).contains("No active character") && lastScreen(run).contains("Characters: 1/10"), run.out);
    }

    @Test
    void sneakingRightClickOpensTheProfileOfAnotherPlayer(@TempDir Path gameDir) throws Exception {
        // Before Brom exists, an unsneaked use does nothing and a sneaked use only prints the
        // notice; after the create, an unsneaked use again opens nothing, giving the two "no
        // screen" lines, and a sneaked use opens the profile.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "use Dev Bob", "sneak Dev on", "use Dev Bob", "screen",
                "Bob: /char create Brom 40 Orc \"A green warrior with a scar across his face and a heavy axe on his back\" Born in the north",
                "sneak Dev off", "use Dev Bob", "screen", "sneak Dev on", "use Dev Bob", "screen", "stop");

        assertEquals(1, run.out.split("This player has no active character.", -1).length - 1, run.out);
        assertEquals(2, run.out.split("no screen\n", -1).length - 1, run.out);
        // The long description wraps at a word break onto two text lines, each 15 lower than the
        // one before.
        assertTrue(lastScreen(run).startsWith("screen: Bob's Character\n  text Bob's Character @ 168,20\n  text === Character Profile === @ 138,40\n"
                + "  text Name: Brom @ 63,70\n  text Age: 40 @ 63,85\n  text Race: Orc @ 63,100\n  text Description: @ 63,130\n"
                + "  text A green warrior with a scar across his face and a @ 63,145\n  text heavy axe on his back @ 63,160\n"
                + "  text Backstory: @ 63,190\n  text Born in the north @ 63,205\n  button [Close]"), run.out);
    }

    @Test
    void aFramePosesPlayersAndDrawsTheOocTag(@TempDir Path gameDir) throws Exception {
        // Dev has level 4 here, and Bob turns on the OOC tag a tick before the render, so the
        // frame shows both hostage poses and the tag drawn in Bob's block after his jacket.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 4, "join Bob", "Dev: /hostage Bob", "Bob: /accept", "Bob: /ooctag", "tick", "render", "stop");

        assertTrue(run.out.contains("Dev STANDING turned (-180.0, 0.0, -180.0) moved (0.00, 0.00, 0.00)\n"
                + "  head(0.00, 0.00, 0.00) hat(0.00, 0.00, 0.00) body(0.00, 0.00, 0.00) right_arm(-2.10, 0.00, 0.00) left_arm(-2.10, 0.00, 0.00)"), run.out);
        assertTrue(run.out.contains("Bob STANDING turned (-180.0, 0.0, -180.0) moved (0.00, 0.00, 0.00)\n"
                + "  head(0.00, 0.00, 0.00) hat(0.00, 0.00, 0.00) body(0.10, 0.00, 0.00) right_arm(-0.79, 0.00, 0.20) left_arm(-0.79, 0.00, -0.20)"), run.out);
        assertTrue(run.out.contains("jacket(0.10, 0.00, 0.00)\n  draws [OOC] at (0.38, 2.60, 0.00)\n"), run.out);
    }

    @Test
    void clientDataIsClearedWithoutALevelAndForPlayersJoiningIt(@TempDir Path gameDir) throws Exception {
        // Bob's client data is expected to be gone after the nether round trip, so the render
        // shows no arm pose and no tag; Dev then deletes Aria, leaves and rejoins before the
        // management screen is read.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob 4", "Bob: /ooctag", "Bob: /walk",
                "dim Bob the_nether", "dim Bob overworld", "render",
                ARIA, BORIN, "Dev: /char delete Aria", "Dev: /char delete confirm Aria",
                "leave Dev", "tick", "join Dev", "Dev: /char", "screen", "stop");

        // The frame is cut from Bob's first STANDING block to the first creation reply, so only
        // the render taken after the round trip is checked.
        String frame = run.out.substring(run.out.indexOf("\nBob STANDING"), run.out.indexOf("[to Dev] Character created: Aria"));
        assertTrue(frame.contains("right_arm(0.00, 0.00, 0.00)") && !frame.contains("draws [OOC]"), run.out);
        assertTrue(lastScreen(run).contains("No active character") && lastScreen(run).contains("Characters: 0/10"), run.out);
    }
}
