/*
 * Sends a player's full character list and active character from the server to the client, where
 * ClientCharacterData.updatePlayerData takes them. The list goes out as a count followed by each
 * character. The active character follows behind a presence flag. Both use the five-string layout
 * in writeCharacter and readCharacter.
 */
package org.selrovan.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.selrovan.character.RPCharacter;
import org.selrovan.client.ClientCharacterData;

/**
 * Packet sent from server to client to sync character data
 */
public class SyncCharacterDataPacket {
    private final UUID playerUUID;
    private final List<RPCharacter> characters;
    /**
     * May be null when the player has no active character. It is sent as a separate copy rather
     * than as an index into characters, so after decoding it is a distinct object from every list
     * entry.
     */
    private final RPCharacter activeCharacter;

    public SyncCharacterDataPacket(UUID playerUUID, List<RPCharacter> characters, RPCharacter activeCharacter) {
        this.playerUUID = playerUUID;
        this.characters = characters;
        this.activeCharacter = activeCharacter;
    }

    public static void encode(SyncCharacterDataPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.playerUUID);
        // Example: two characters plus an active one encode as the UUID, the int 2, ten strings,
        // true, and then five more strings.
        buf.writeInt(packet.characters.size());
        for (RPCharacter character : packet.characters) {
            writeCharacter(buf, character);
        }
        buf.writeBoolean(packet.activeCharacter != null);
        if (packet.activeCharacter != null) {
            writeCharacter(buf, packet.activeCharacter);
        }
    }

    public static SyncCharacterDataPacket decode(FriendlyByteBuf buf) {
        UUID playerUUID = buf.m_130259_();
        int charCount = buf.readInt();
        List<RPCharacter> characters = new ArrayList<>();
        for (int i = 0; i < charCount; i++) {
            characters.add(readCharacter(buf));
        }
        RPCharacter activeCharacter = null;
        if (buf.readBoolean()) {
            activeCharacter = readCharacter(buf);
        }
        return new SyncCharacterDataPacket(playerUUID, characters, activeCharacter);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                ClientCharacterData.updatePlayerData(playerUUID, characters, activeCharacter));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Field order must match readCharacter and the RPCharacter constructor: name, age, race,
     * description, backstory.
     */
    private static void writeCharacter(FriendlyByteBuf buf, RPCharacter character) {
        buf.m_130070_(character.getName());
        buf.m_130070_(character.getAge());
        buf.m_130070_(character.getRace());
        buf.m_130070_(character.getDescription());
        buf.m_130070_(character.getBackstory());
    }

    private static RPCharacter readCharacter(FriendlyByteBuf buf) {
        String name = buf.m_130277_();
        String age = buf.m_130277_();
        String race = buf.m_130277_();
        String description = buf.m_130277_();
        String backstory = buf.m_130277_();
        return new RPCharacter(name, age, race, description, backstory);
    }
}
