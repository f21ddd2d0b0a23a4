/*
 * Carries one character's profile from the server and opens the profile screen on the client. The
 * constructor turns the character into Gson JSON, and encode writes that JSON, the player name and
 * the backstory flag in the same order that decode reads them. handle parses the JSON back into an
 * RPCharacter and, only on the client dist, passes it to ClientPacketHandler.openProfileGUI.
 */
package org.selrovan.network;

import com.google.gson.Gson;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.selrovan.character.RPCharacter;

/**
 * Packet sent from server to open a player's profile GUI
 */
public class OpenProfileGUIPacket {
    private static final Gson GSON = new Gson();
    
    private final String characterJson;
    private final String playerName;
    private final boolean showBackstory;

    public OpenProfileGUIPacket(RPCharacter character, String playerName, boolean showBackstory) {
        // Because the field always holds JSON, decode has to parse the text into an RPCharacter
        // just to hand it to this constructor, which serialises it again.
        this.characterJson = GSON.toJson(character);
        this.playerName = playerName;
        this.showBackstory = showBackstory;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(characterJson);
        buf.m_130070_(playerName);
        buf.writeBoolean(showBackstory);
    }

    public static OpenProfileGUIPacket decode(FriendlyByteBuf buf) {
        String json = buf.m_130277_();
        String name = buf.m_130277_();
        boolean showBackstory = buf.readBoolean();
        
        RPCharacter character = GSON.fromJson(json, RPCharacter.class);
        return new OpenProfileGUIPacket(character, name, showBackstory);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            RPCharacter character = GSON.fromJson(characterJson, RPCharacter.class);
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> 
                () -> ClientPacketHandler.openProfileGUI(character, playerName, showBackstory));
        });
        ctx.get().setPacketHandled(true);
    }
}
