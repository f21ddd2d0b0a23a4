package org.selrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CharacterCommandsTest {

    private static Path characterFile(Path gameDir, String player) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
        return gameDir.resolve("world/data/rp_characters/" + uuid + ".json");
    }

    @Test
    void createdCharacterIsListedAsActiveAndSaved(@TempDir Path gameDir) throws Exception {
        ConsoleRun run = ConsoleRun.run(gameDir, "Dev", 0,
                "Dev: /char create Aria 25 Elf \"A tall elf\" Raised in the woods",
                "Dev: /char list",
                "stop");

        assertTrue(run.told("Dev", "Character created: Aria"), run.out);
        assertTrue(run.told("Dev", "This character is now active"), run.out);
        assertTrue(run.told("Dev", "[ACTIVE] Aria (Age: 25, Race: Elf)"), run.out);
        assertTrue(run.told("Dev", "Total: 1/10"), run.out);

        JsonObject saved = JsonParser.parseString(Files.readString(characterFile(gameDir, "Dev"))).getAsJsonObject();
        JsonObject aria = saved.getAsJsonArray("characters").get(0).getAsJsonObject();
        assertEquals("Aria", aria.get("name").getAsString());
        assertEquals("A tall elf", aria.get("description").getAsString());
        assertEquals("Raised in the woods", aria.get("backstory").getAsString());
        assertEquals(aria.get("id").getAsString(), saved.get("activeCharacterId").getAsString());
    }
}
