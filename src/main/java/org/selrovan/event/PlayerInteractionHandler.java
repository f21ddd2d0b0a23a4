package org.selrovan.event;

import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.selrovan.Selrovan;
import org.selrovan.character.CharacterManager;
import org.selrovan.character.RPCharacter;
import org.selrovan.network.NetworkHelper;
import org.slf4j.Logger;

/**
 * Handles player interaction events like right-clicking on players
 */
@Mod.EventBusSubscriber(modid = Selrovan.MODID)
public class PlayerInteractionHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * Every early return leaves the event uncanceled, so normal entity interaction goes ahead. The
     * event is canceled only after the profile GUI packet has been sent.
     */
    @SubscribeEvent
    public static void onPlayerInteractEntity(PlayerInteractEvent.EntityInteract event) {
        // Only handle server-side, not client-side
        if (event.getLevel().m_5776_()) {
            return;
        }
        
        // Only handle main hand interactions (ignore offhand to prevent double-firing)
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        
        // Only when sneaking (shift + right-click)
        if (!event.getEntity().m_6144_()) {
            return;
        }
        
        // Check if target is a player
        if (event.getTarget() instanceof Player targetPlayer) {
            // Check if interacting player is a ServerPlayer (required for opening GUI)
            if (event.getEntity() instanceof ServerPlayer interactingPlayer) {
                // Don't let players open their own profile
                if (interactingPlayer.m_20148_().equals(targetPlayer.m_20148_())) {
                    return;
                }
                
                // This is logged before the target's character is checked, so an attempt is
                // recorded even when no profile opens.
                LOGGER.info("Player {} is viewing {}'s profile", 
                    interactingPlayer.m_7755_().getString(),
                    targetPlayer.m_7755_().getString());
                
                // Get target player's active character (target must be ServerPlayer for character data)
                if (targetPlayer instanceof ServerPlayer serverTargetPlayer) {
                    RPCharacter targetCharacter = CharacterManager.getInstance().getActiveCharacter(serverTargetPlayer);
                    
                    // The no-character case also returns without canceling the event.
                    if (targetCharacter == null) {
                        interactingPlayer.m_213846_(Component.m_237113_(
                            "§cThis player has no active character."
                        ));
                        return;
                    }
                    
                    // Backstory is always visible
                    boolean canViewBackstory = true;
                    
                    // Open the profile GUI via network packet
                    NetworkHelper.openProfileGUI(
                        interactingPlayer, 
                        targetCharacter, 
                        targetPlayer.m_7755_().getString(),
                        canViewBackstory
                    );
                    
                    // Canceling here stops the normal interaction from also running on this click.
                    event.setCanceled(true);
                } else {
                    // This branch sends a message but leaves the event uncanceled.
                    interactingPlayer.m_213846_(Component.m_237113_(
                        "§cCannot view this player's profile."
                    ));
                }
            }
        }
    }
}
