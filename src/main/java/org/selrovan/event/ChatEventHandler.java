package org.selrovan.event;

import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.selrovan.RPConfig;
import org.selrovan.Selrovan;
import org.selrovan.command.OOCCommands;
import org.slf4j.Logger;

/**
 * Handles chat-related events for OOC and LOOC modes
 */
@Mod.EventBusSubscriber(modid = Selrovan.MODID)
public class ChatEventHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * LOOC is checked before OOC, so a player with both modes set speaks on the local channel.
     * Canceling the event keeps the text out of normal chat. Players in neither mode chat as
     * usual.
     */
    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        String originalMessage = event.getMessage().getString();
        
        // Check if player is in LOOC mode
        if (OOCCommands.isLOOCMode(player.m_20148_())) {
            event.setCanceled(true);
            sendLocalOOCMessage(player, originalMessage);
        }
        // Check if player is in OOC mode
        else if (OOCCommands.isOOCMode(player.m_20148_())) {
            event.setCanceled(true);
            sendGlobalOOCMessage(player, originalMessage);
        }
    }
    
    /**
     * Send a Local OOC message (configured radius)
     */
    private static void sendLocalOOCMessage(ServerPlayer sender, String message) {
        // The radius is read for every message, so a config change takes effect on the next one.
        int radius = RPConfig.LOOC_RADIUS.get();
        Component formattedMessage = Component.m_237113_(
            "§7[LOOC] §f" + sender.m_7755_().getString() + "§7: §f" + message
        );
        
        // Send to sender
        sender.m_213846_(formattedMessage);
        
        // Send to nearby players
        for (ServerPlayer nearbyPlayer : sender.m_284548_().m_6907_()) {
            // The sender already got a copy above, and this skip prevents a second one. The
            // distance test is inclusive, so a player exactly at the radius still receives the
            // message.
            if (nearbyPlayer.m_20148_().equals(sender.m_20148_())) continue;
            
            double distance = nearbyPlayer.m_20270_(sender);
            if (distance <= radius) {
                nearbyPlayer.m_213846_(formattedMessage);
            }
        }
        
        // Log to console
        LOGGER.info("[LOOC] {}: {}", sender.m_7755_().getString(), message);
    }
    
    /**
     * Send a Global OOC message (all players)
     */
    private static void sendGlobalOOCMessage(ServerPlayer sender, String message) {
        Component formattedMessage = Component.m_237113_(
            "§7[OOC] §f" + sender.m_7755_().getString() + "§7: §f" + message
        );
        
        // Send to all players
        for (ServerPlayer player : sender.m_20194_().m_6846_().m_11314_()) {
            // Unlike the local path, the sender gets no separate copy here.
            player.m_213846_(formattedMessage);
        }
        
        // Log to console
        LOGGER.info("[OOC] {}: {}", sender.m_7755_().getString(), message);
    }
}
