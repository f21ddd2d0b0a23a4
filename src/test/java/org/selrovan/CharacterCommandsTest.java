/*
 * Checks the /char subcommands end to end: each test types commands as Dev in a fresh console and
 * matches the replies, and characterFile locates the JSON profile the server writes so saved
 * fields can be read back. The first character created becomes active and later ones stay
 * inactive. Switching and deleting are checked through their refusals, and a config file lowers
 * the character cap for one test.
 */
package org.selrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1 to J4: /char create, switch, delete and list. */
class CharacterCommandsTest {
    /**
     * The quoted part becomes the description and the unquoted rest the backstory, as the saved
     * JSON checked below confirms.
     */
    private static final String ARIA = "Dev: /char create Aria 25 Elf \"A tall elf\" Raised in the woods";
    private static final String BORIN = "Dev: /char create Borin 90 Dwarf \"Short and broad\" Born in the mines";

    /**
     * Builds the name-based UUID that an offline player gets from "OfflinePlayer:" plus the name,
     * so the path matches the file the server writes for that player.
     */
    static Path characterFile(Path gameDir, String player) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
        return gameDir.resolve("world/data/rp_characters/" + uuid + ".json");
    }

    @Test
    void createdCharacterIsListedAsActiveAndSaved(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, "Dev: /char list", "stop");

        assertTrue(run.told("Dev", "Character created: Aria"), run.out);
        assertTrue(run.told("Dev", "This character is now active"), run.out);
        assertTrue(run.told("Dev", "[ACTIVE] Aria (Age: 25, Race: Elf)"), run.out);
        // With no config file the cap is 10, shown after the slash.
        assertTrue(run.told("Dev", "Total: 1/10"), run.out);

        JsonObject saved = JsonParser.parseString(Files.readString(characterFile(gameDir, "Dev"))).getAsJsonObject();
        JsonObject aria = saved.getAsJsonArray("characters").get(0).getAsJsonObject();
        assertEquals("Aria", aria.get("name").getAsString());
        assertEquals("A tall elf", aria.get("description").getAsString());
        assertEquals("Raised in the woods", aria.get("backstory").getAsString());
        // The profile's active id must equal Aria's own id, which ties the active slot to the
        // saved character.
        assertEquals(aria.get("id").getAsString(), saved.get("activeCharacterId").getAsString());
    }

    @Test
    void laterCharactersStayInactiveAndTheMaximumIsEnforced(@TempDir Path gameDir) throws Exception {
        // The config written before start lowers the cap to 2, so Cara, the third, is refused and
        // never listed.
        ConsoleRun.configure(gameDir, "[characters]\nmax_per_player = 2\n");
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, BORIN, "Dev: /char create Cara 20 Human \"Quiet\" None", "Dev: /char list", "stop");

        // Only the first creation announces activation; split with limit -1, minus one, counts the
        // occurrences.
        assertEquals(1, run.out.split("This character is now active", -1).length - 1, run.out);
        assertTrue(run.told("Dev", "You have reached the maximum number of characters (2)"), run.out);
        assertTrue(run.told("Dev", "[ACTIVE] Aria (Age: 25, Race: Elf)"), run.out);
        assertTrue(run.told("Dev", "Borin (Age: 90, Race: Dwarf)"), run.out);
        assertTrue(run.told("Dev", "Total: 2/2"), run.out);
        assertFalse(run.out.contains("Cara ("), run.out);
    }

    @Test
    void switchIgnoresCaseAndRefusesUnknownNames(@TempDir Path gameDir) throws Exception {
        // borin in lower case still finds Borin, and the list afterwards shows the switch was
        // applied.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, BORIN, "Dev: /char switch borin", "Dev: /char switch Zed", "Dev: /char list", "stop");

        assertTrue(run.told("Dev", "Switched to character: Borin"), run.out);
        assertTrue(run.told("Dev", "Character not found: Zed"), run.out);
        assertTrue(run.told("Dev", "[ACTIVE] Borin (Age: 90, Race: Dwarf)"), run.out);
    }

    @Test
    void switchIsRefusedWhileSittingOrInAnInteraction(@TempDir Path gameDir) throws Exception {
        // Sneaking through a tick ends the sit before the carry, so the second refusal comes from
        // the interaction and not from sitting.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, BORIN, "join Bob",
                "Dev: /sit", "Dev: /char switch Borin", "sneak Dev on", "tick", "sneak Dev off",
                "Bob: /carry Dev", "Dev: /accept", "Dev: /char switch Borin", "stop");

        assertTrue(run.told("Dev", "You cannot switch characters while sitting!"), run.out);
        assertTrue(run.told("Dev", "You cannot switch characters while carrying or being carried!"), run.out);
        assertFalse(run.told("Dev", "Switched to character: Borin"), run.out);
    }

    @Test
    void deleteTakesTwoStepsAndSaysWhenTheActiveCharacterIsGone(@TempDir Path gameDir) throws Exception {
        // The first delete only asks, so the list in between still shows 2/10; confirm then
        // removes Aria, who was active, and leaves no character active.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, BORIN, "Dev: /char delete aria", "Dev: /char list",
                "Dev: /char delete confirm Aria", "Dev: /char list", "stop");

        assertTrue(run.told("Dev", "Are you sure you want to delete Aria?"), run.out);
        // The hint repeats the name as it was typed, in lower case.
        assertTrue(run.told("Dev", "This action is permanent! Type: /char delete confirm aria"), run.out);
        assertTrue(run.told("Dev", "Total: 2/10"), run.out);
        assertTrue(run.told("Dev", "Character deleted: Aria"), run.out);
        assertTrue(run.told("Dev", "You no longer have an active character. Use /char switch or /char create"), run.out);
        assertTrue(run.told("Dev", "Total: 1/10"), run.out);
        assertFalse(Files.readString(characterFile(gameDir, "Dev")).contains("Aria"));
    }

    @Test
    void confirmWithoutAMatchingPendingDeletionIsRefused(@TempDir Path gameDir) throws Exception {
        // A confirm before any delete gets the first refusal; confirming Aria while Borin is
        // pending is refused as a mismatch and drops the pending Borin, so the later confirm Borin
        // also finds nothing pending, making two refusals in all and leaving 2/10.
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, BORIN,
                "Dev: /char delete confirm Aria",
                "Dev: /char delete Borin", "Dev: /char delete confirm Aria", "Dev: /char delete confirm Borin",
                "Dev: /char list", "stop");

        assertTrue(run.told("Dev", "Character name doesn't match pending deletion"), run.out);
        assertEquals(2, run.out.split("No pending deletion. Use /char delete <name> first", -1).length - 1, run.out);
        assertTrue(run.told("Dev", "Total: 2/10"), run.out);
    }
}
