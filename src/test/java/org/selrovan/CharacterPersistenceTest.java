/*
 * Checks that character profiles outlive a logout, a restart, a respawn and a dimension change,
 * and how broken or non-ASCII files are handled. Most tests run the console twice or make a player
 * leave and rejoin, then read the replies, the client's received packets, standard error or the
 * JSON file at the path CharacterCommandsTest.characterFile gives.
 */
package org.selrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J5: character data across logins, respawns, dimension changes and restarts. */
class CharacterPersistenceTest {
    private static final String ARIA = "Dev: /char create Aria 25 Elf \"A tall elf\" Raised in the woods";

    @Test
    void charactersSurviveARestartAndLoginSyncsTheActiveOneToTheClient(@TempDir Path gameDir) throws Exception {
        // The first run only creates and saves Aria; the second reuses the folder, so the screen
        // and list must show data loaded from disk.
        ConsoleRun.run(gameDir, "Dev", 0, ARIA, "stop");
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "Dev: /char", "screen", "Dev: /char list", "stop");

        assertTrue(run.out.contains("text Active: Aria"), run.out);
        assertTrue(run.out.contains("text Characters: 1/10"), run.out);
        assertTrue(run.told("Dev", "[ACTIVE] Aria (Age: 25, Race: Elf)"), run.out);
    }

    @Test
    void charactersAreSavedAndLoadedAsUtf8WhateverTheServersCharset(@TempDir Path gameDir) throws Exception {
        // The console's default charset is forced to US-ASCII, so the Cyrillic text survives only
        // if saving and loading use UTF-8 explicitly; leaving and rejoining reloads the file
        // before the second create writes it again.
        ConsoleRun.run(List.of("-Dfile.encoding=US-ASCII"), gameDir, "Dev", 0, "join Bob",
                "Bob: /char create Brom 40 Orc \"Высокий орк\" Родился на севере", "leave Bob", "join Bob",
                "Bob: /char create Grom 50 Orc \"Старший брат\" Тоже", "stop");

        String saved = Files.readString(CharacterCommandsTest.characterFile(gameDir, "Bob"), StandardCharsets.UTF_8);
        assertTrue(saved.contains("Высокий орк") && saved.contains("Родился на севере") && saved.contains("Старший брат"), saved);
    }

    @Test
    void logoutSavesAndLoginLoadsAgain(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "join Bob", "Bob: /char create Brom 40 Orc \"Green\" Warrior",
                "leave Bob", "join Bob", "Bob: /char list", "stop");

        assertTrue(Files.exists(CharacterCommandsTest.characterFile(gameDir, "Bob")));
        assertTrue(run.told("Bob", "[ACTIVE] Brom (Age: 40, Race: Orc)"), run.out);
    }

    @Test
    void respawnAndDimensionChangeResyncAndRespawnEndsInteractions(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, ARIA, "join Bob", "Dev: /carry Bob", "Bob: /accept",
                "respawn Dev", "dim Dev the_nether", "Dev: /release", "stop");

        // The count of three includes a resync after the respawn and another after the dimension
        // change.
        assertEquals(3, run.received("SyncCharacterDataPacket"), run.out);
        // The respawn has already ended the carry, so /release finds nothing to end.
        assertTrue(run.told("Dev", "You are not in any interaction"), run.out);
    }

    @Test
    void brokenFileGivesAFreshProfileAndLogsTheError(@TempDir Path gameDir) throws Exception {
        Path file = CharacterCommandsTest.characterFile(gameDir, "Dev");
        Files.createDirectories(file.getParent());
        // The JSON is cut off and cannot be parsed, so Dev must start with an empty profile and
        // the error must reach standard error.
        Files.writeString(file, "{\"characters\": [ {broken");
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0, "Dev: /char list", "stop");

        assertTrue(run.told("Dev", "You have no characters. Use /char create to make one"), run.out);
        assertTrue(run.err.contains("Corrupted character data file detected"), run.err);
    }
}
