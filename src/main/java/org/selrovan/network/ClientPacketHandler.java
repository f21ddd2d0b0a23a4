package org.selrovan.network;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.selrovan.character.RPCharacter;
import org.selrovan.client.gui.CharacterManagementScreen;
import org.selrovan.client.gui.ProfileViewScreen;

/**
 * Client-side packet handlers
 * This class should only be loaded on the client side
 */
@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    /**
     * Handle opening the character management GUI
     */
    public static void openCharacterGUI() {
        // Call this only through DistExecutor on the client, as OpenProfileGUIPacket does. A
        // dedicated server lacks the Minecraft and screen classes this method touches.
        Minecraft.m_91087_().m_91152_(new CharacterManagementScreen());
    }

    /**
     * Handle opening a player's profile GUI
     */
    public static void openProfileGUI(RPCharacter character, String playerName, boolean showBackstory) {
        Minecraft.m_91087_().m_91152_(new ProfileViewScreen(character, playerName, showBackstory));
    }
}
