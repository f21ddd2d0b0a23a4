/*
 * Holds one player's list of roleplay characters plus the id of the one in use, and reads and
 * writes that state as pretty-printed JSON with Gson. CharacterManager caches one instance per
 * player UUID and loads and saves it as a <uuid>.json file under the world's data/rp_characters
 * folder. Lookups match on character id. A missing, empty or unreadable file yields an empty
 * profile instead of an error.
 */
package org.selrovan.character;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.mojang.logging.LogUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * Represents all character data for a single player
 * Persisted to JSON in world/data/rp_characters/
 */
public class PlayerCharacterData {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    @SerializedName("characters")
    private List<RPCharacter> characters;

    @SerializedName("activeCharacterId")
    private String activeCharacterId;

    public PlayerCharacterData() {
        this.characters = new ArrayList<>();
        this.activeCharacterId = null;
    }

    public List<RPCharacter> getCharacters() {
        // Returns the live list, so callers such as the character-limit check see, and may change,
        // the stored characters directly.
        return characters;
    }

    public RPCharacter getActiveCharacter() {
        if (activeCharacterId == null) return null;
        // An id that matches no character, for instance one left behind after the list was edited
        // directly, gives null just as no selection does.
        return characters.stream()
                .filter(c -> c.getId().equals(activeCharacterId))
                .findFirst()
                .orElse(null);
    }

    public void setActiveCharacter(String characterId) {
        // The id is not checked against the list; an unknown id makes getActiveCharacter return
        // null.
        this.activeCharacterId = characterId;
    }

    public void addCharacter(RPCharacter character) {
        characters.add(character);
    }

    public boolean removeCharacter(String characterId) {
        // removeIf drops every entry with this id, so duplicates all go. The active id is cleared
        // only when something was removed and it was the active one.
        boolean removed = characters.removeIf(c -> c.getId().equals(characterId));
        if (removed && characterId.equals(activeCharacterId)) {
            activeCharacterId = null;
        }
        return removed;
    }

    public RPCharacter getCharacterById(String id) {
        // With duplicate ids, the first one in list order wins.
        return characters.stream()
                .filter(c -> c.getId().equals(id))
                .findFirst()
                .orElse(null);
    }

    /**
     * Load character data from file
     * Handles corrupted files gracefully by creating fresh profiles
     */
    public static PlayerCharacterData load(Path filePath) {
        if (!Files.exists(filePath)) {
            return new PlayerCharacterData();
        }
        
        try (Reader reader = new FileReader(filePath.toFile(), StandardCharsets.UTF_8)) {
            PlayerCharacterData data = GSON.fromJson(reader, PlayerCharacterData.class);
            // Gson returns null for an empty file, and that null becomes an empty profile here.
            return data != null ? data : new PlayerCharacterData();
        } catch (Exception e) {
            // File is corrupted or invalid - create fresh profile
            LOGGER.error("Corrupted character data file detected at {}. Creating fresh profile. Error: {}", filePath, e.getMessage(), e);
            LOGGER.warn("Player character data has been reset due to file corruption: {}", filePath);
            // Any failure, in parsing or in I/O, discards the file's content for this session; the
            // bad file stays on disk until the next save to this path overwrites it.
            return new PlayerCharacterData();
        }
    }

    /**
     * Save character data to file
     */
    public void save(Path filePath) {
        try {
            // Creates the rp_characters folder on first save; FileWriter then truncates any
            // existing file before the JSON is written.
            Files.createDirectories(filePath.getParent());
            try (Writer writer = new FileWriter(filePath.toFile(), StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            // Failures are logged, not thrown, so the caller cannot tell that the write did not
            // happen.
            LOGGER.error("Failed to save character data to {}: {}", filePath, e.getMessage());
        }
    }
}
