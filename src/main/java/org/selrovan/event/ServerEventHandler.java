package org.selrovan.event;

import com.mojang.logging.LogUtils;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.selrovan.character.CharacterManager;
import org.selrovan.command.CharCommand;
import org.selrovan.command.CharacterSubCommands;
import org.selrovan.command.ConfigCommands;
import org.selrovan.command.DebugAnimationCommand;
import org.selrovan.command.InteractionCommands;
import org.selrovan.command.MovementCommands;
import org.selrovan.command.OOCCommands;
import org.selrovan.command.RPChatCommands;
import org.selrovan.interaction.InteractionManager;
import org.selrovan.util.CooldownManager;
import org.slf4j.Logger;

/**
 * Handles server lifecycle events (startup, shutdown, tick)
 */
@Mod.EventBusSubscriber(modid = "selrovan")
public class ServerEventHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * Called when the server is starting
     * Initialize all managers that depend on server instance
     */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("SelroVan RP Mod initializing...");
        
        MinecraftServer server = event.getServer();
        
        // Initialize managers with server instance for thread safety
        CharacterManager.getInstance().initialize(server);
        InteractionManager.getInstance().initialize(server);
        CooldownManager.getInstance().initialize(server);
        
        // Clear any stale state from previous session
        InteractionManager.getInstance().clearAll();
        CooldownManager.getInstance().clearAll();
        
        LOGGER.info("SelroVan RP Mod initialized successfully with thread safety checks");
    }
    
    /**
     * Called when the server is stopping
     * Save all data and cleanup resources
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        LOGGER.info("SelroVan RP Mod shutting down...");
        
        // Clean up sitting entities in every level before shutdown
        event.getServer().m_129785_().forEach(level -> {
            MovementCommands.cleanupAllSittingEntities(level);
        });
        
        // Save all character data
        CharacterManager.getInstance().saveAll();
        
        // Clear all manager states
        InteractionManager.getInstance().clearAll();
        CooldownManager.getInstance().clearAll();
        
        LOGGER.info("SelroVan RP Mod shut down successfully");
    }
    
    /**
     * Called when commands are registered
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        LOGGER.info("Registering SelroVan commands...");
        
        // Register character commands
        CharCommand.register(event.getDispatcher());
        CharacterSubCommands.register(event.getDispatcher());
        
        // Register chat commands
        RPChatCommands.register(event.getDispatcher());
        OOCCommands.register(event.getDispatcher());
        
        // Register movement commands
        MovementCommands.register(event.getDispatcher());
        
        // Register interaction commands
        InteractionCommands.register(event.getDispatcher());
        
        // Register debug command
        DebugAnimationCommand.register(event.getDispatcher());
        
        // Register config commands
        ConfigCommands.register(event.getDispatcher());
        
        LOGGER.info("SelroVan commands registered");
    }
    
    /**
     * Called every player tick
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only run on server side, only at end of tick
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        
        InteractionManager manager = InteractionManager.getInstance();
        
        // Stand up when the player sneaks while sitting
        if (manager.isSitting(player.m_20148_()) && player.m_6144_()) {
            MovementCommands.exitSitting(player);
        }
    }
}
