/*
 * Holds one role-play character's name, age, race, description and backstory as plain text, plus
 * an id taken from a random UUID. Every field is final and has only a getter, so editing a
 * character means building a new object, which also gets a new id. The @SerializedName tags fix
 * the JSON keys that Gson writes and reads.
 */
package org.selrovan.character;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * A single role-play character of a player
 * Saved by Gson inside PlayerCharacterData
 */
public class RPCharacter {
    @SerializedName("id")
    private final String id;

    @SerializedName("name")
    private final String name;

    @SerializedName("age")
    private final String age;

    @SerializedName("race")
    private final String race;

    @SerializedName("description")
    private final String description;

    @SerializedName("backstory")
    private final String backstory;

    public RPCharacter(String name, String age, String race, String description, String backstory) {
        // Gson does not call this constructor when it reads objects back, so those objects keep
        // their stored id; only newly built characters get a fresh one.
        this.id = UUID.randomUUID().toString();
        this.name = name;
        this.age = age;
        this.race = race;
        this.description = description;
        this.backstory = backstory;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getRace() {
        return race;
    }

    public String getDescription() {
        return description;
    }

    public String getBackstory() {
        return backstory;
    }
}
