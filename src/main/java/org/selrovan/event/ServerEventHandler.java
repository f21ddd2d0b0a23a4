package org.selrovan.event;

import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.selrovan.RPConfig;
import org.selrovan.Selrovan;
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
import org.selrovan.interaction.InteractionState;
import org.selrovan.util.CooldownManager;
import org.slf4j.Logger;

/**
 * Handles server lifecycle events (startup, shutdown, tick)
 */
@Mod.EventBusSubscriber(modid = Selrovan.MODID)
public class ServerEventHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * A fixed id lets each tick remove the modifier added on the previous tick. A fresh id per
     * tick would stack modifiers on the attribute.
     */
    private static final UUID SPEED_PENALTY_ID = UUID.fromString("5c1e0a7e-3b1f-4d6a-9e2b-7f4c8d9a1b2c");
    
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
        // Every manager receives the server before any clearing, so the thread check inside
        // clearAll is active.
        InteractionManager.getInstance().initialize(server);
        CooldownManager.getInstance().initialize(server);
        
        // Clear any stale state from previous session
        InteractionManager.getInstance().clearAll();
        // The singletons are static and outlive a server stop in the same process. Clearing here
        // drops interaction and cooldown state left from an earlier world.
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
            // This runs before InteractionManager.clearAll, while the sitting state is still
            // present.
            MovementCommands.cleanupAllSittingEntities(level);
        });
        
        // Save all character data
        CharacterManager.getInstance().saveAll();
        
        // Clear all manager states
        InteractionManager.getInstance().clearAll();
        // Manager state is cleared on both start and stop.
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
            // After standing up, the same tick still recomputes the speed penalty below.
            MovementCommands.exitSitting(player);
        }
        
        // Walk mode, and carrying, dragging or holding a hostage, slow the player down
        InteractionState state = manager.getInteraction(player.m_20148_());
        double penalty = manager.isWalking(player.m_20148_()) ? RPConfig.WALK_SPEED_PENALTY.get() : 0.0;
        // Only the initiator is slowed. The target of a carry, drag or hostage gets no interaction
        // penalty, and RESTRAIN and SITTING fall through to zero.
        if (state != null && player.m_20148_().equals(state.getInitiator())) {
            double interactionPenalty = switch (state.getType()) {
                case CARRY -> RPConfig.CARRY_SPEED_PENALTY.get();
                case DRAG -> RPConfig.DRAG_SPEED_PENALTY.get();
                case HOSTAGE -> RPConfig.HOSTAGE_SPEED_PENALTY.get();
                default -> 0.0;
            };
            // The penalties combine on the remaining speed. Walk 0.3 with carry 0.5 gives 1 - 0.7
            // * 0.5 = 0.65, which leaves 35% of normal speed.
            penalty = 1.0 - (1.0 - penalty) * (1.0 - interactionPenalty);
        }
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        // The modifier is removed every tick before being re-added, so it follows config and state
        // changes and disappears once the penalty is zero.
        speed.m_22120_(SPEED_PENALTY_ID);
        if (penalty > 0.0) {
            // MULTIPLY_TOTAL with -penalty scales the final speed by (1 - penalty).
            speed.m_22118_(new AttributeModifier(SPEED_PENALTY_ID, "SelroVan speed penalty", -penalty, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }
}
