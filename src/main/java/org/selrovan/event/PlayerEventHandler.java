/*
 * Reacts on the server to player login, logout, respawn and dimension change, each handler acting
 * only when the event's entity is a ServerPlayer. Login and logout bracket a player's session:
 * login asks the CharacterManager singleton for the player's data, syncs character data to the
 * client only when an active character exists, then resets interaction and OOC mode state; logout
 * unloads the player's data and resets the same state. Respawn and dimension change resync
 * character data, and respawn also ends interactions.
 */
package org.selrovan.event;

import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.selrovan.Selrovan;
import org.selrovan.character.CharacterManager;
import org.selrovan.character.RPCharacter;
import org.selrovan.command.OOCCommands;
import org.selrovan.interaction.InteractionManager;
import org.selrovan.network.NetworkHelper;
import org.slf4j.Logger;

/**
 * Handles player-related events (login, logout, respawn)
 */
@Mod.EventBusSubscriber(modid = Selrovan.MODID)
public class PlayerEventHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * Called when a player logs in
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match skips any entity that is not a ServerPlayer, so nothing here runs for
        // other player types.
        if (event.getEntity() instanceof ServerPlayer player) {
            LOGGER.info("Player {} logged in, loading character data...", player.m_7755_().getString());
            
            CharacterManager characterManager = CharacterManager.getInstance();
            
            // Load player data
            characterManager.getPlayerData(player.m_20148_());
            
            // Look up the active character
            RPCharacter activeCharacter = characterManager.getActiveCharacter(player);
            // Only a player with an active character is synced; with none, the client gets no
            // character packet at login.
            if (activeCharacter != null) {
                LOGGER.info("Loaded active character '{}' for player {}", 
                    activeCharacter.getName(), player.m_7755_().getString());
                
                // Sync character data to client
                NetworkHelper.syncCharacterData(player);
            } else {
                LOGGER.info("Player {} has no active character", player.m_7755_().getString());
            }
            
            // Clear any stale interaction states
            InteractionManager.getInstance().clearAllStates(player.m_20148_());
            
            // Clear any stale OOC modes
            OOCCommands.clearPlayer(player.m_20148_());
        }
    }
    
    /**
     * Called when a player logs out
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // clearAllStates ends the whole interaction, so a partner carried or dragged by this
        // player is also released when either side logs out.
        if (event.getEntity() instanceof ServerPlayer player) {
            LOGGER.info("Player {} logged out, saving character data...", player.m_7755_().getString());
            
            // Unloading runs before the interaction and OOC state is cleared, so character data is
            // unloaded even if a player left mid-interaction.
            CharacterManager characterManager = CharacterManager.getInstance();
            
            // Save and unload player data
            characterManager.unloadPlayer(player.m_20148_());
            
            // Clear interaction states
            InteractionManager.getInstance().clearAllStates(player.m_20148_());
            
            // Clear OOC modes
            OOCCommands.clearPlayer(player.m_20148_());
            
            LOGGER.info("Player {} data saved and unloaded", player.m_7755_().getString());
        }
    }
    
    /**
     * Called when a player respawns (dies and respawns)
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // OOC modes are not cleared here, so a player in OOC or LOOC mode keeps it after dying and
        // respawning.
        if (event.getEntity() instanceof ServerPlayer player) {
            LOGGER.info("Player {} respawned, resyncing character data...", player.m_7755_().getString());
            
            CharacterManager characterManager = CharacterManager.getInstance();
            
            // Resync character data to client
            RPCharacter activeCharacter = characterManager.getActiveCharacter(player);
            // As at login, a player without an active character gets no resync.
            if (activeCharacter != null) {
                NetworkHelper.syncCharacterData(player);
            }
            
            // Clear interaction states (respawn cancels all interactions)
            InteractionManager.getInstance().clearAllStates(player.m_20148_());
        }
    }
    
    /**
     * Called when a player changes dimension
     */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Unlike respawn, a dimension change leaves interaction states alone, so sitting, walking
        // and interactions carry across.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Logged at debug level, unlike the other handlers' info messages.
            LOGGER.debug("Player {} changed dimension, resyncing character data...", player.m_7755_().getString());
            
            CharacterManager characterManager = CharacterManager.getInstance();
            
            // Resync character data to client
            RPCharacter activeCharacter = characterManager.getActiveCharacter(player);
            if (activeCharacter != null) {
                NetworkHelper.syncCharacterData(player);
            }
        }
    }
}
