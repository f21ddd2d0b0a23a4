/*
 * Implements the /sit and /walk toggles. /sit spawns an armor stand just under the player, mounts
 * the player on it and records the stand's entity id in sittingEntities under the player's UUID.
 * InteractionManager separately holds the sitting flag, the sitting position and a SITTING
 * interaction, and exitSitting undoes both halves. /walk only flips a walking flag in
 * InteractionManager and syncs an animation. Each command checks permission, then cooldown, then
 * acts and sets the cooldown. Players with cooldown bypass skip both the check and the set.
 */
package org.selrovan.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;

import org.selrovan.RPConfig;
import org.selrovan.interaction.InteractionManager;
import org.selrovan.interaction.InteractionType;
import org.selrovan.network.NetworkHelper;
import org.selrovan.util.CooldownManager;
import org.selrovan.util.PermissionHelper;

/**
 * Movement commands (/sit, /walk)
 */
public class MovementCommands {
    
    // Map to track sitting armor stands (entity ids) per player
    private static final Map<UUID, Integer> sittingEntities = new ConcurrentHashMap<>();
    
    /**
     * Register movement commands
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /sit takes no arguments, so any text after it is rejected by the dispatcher before
        // executeSit runs.
        dispatcher.register(
            Commands.m_82127_("sit")
                .executes(MovementCommands::executeSit)
        );
        
        dispatcher.register(
            Commands.m_82127_("walk")
                .executes(MovementCommands::executeWalk)
        );
    }
    
    /**
     * Returns 1 after a completed toggle and 0 in every other case. Those cases are a non-player
     * source, no permission, an active cooldown, or trying to sit while in another interaction.
     * The sitting flag in InteractionManager decides the direction of the toggle, not the presence
     * of an entry in sittingEntities.
     */
    private static int executeSit(CommandContext<CommandSourceStack> context) {
        // Console or command-block sources are not ServerPlayer instances, so they fall through to
        // return 0 without any message.
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Check permission
            if (!PermissionHelper.hasPermission(player, PermissionHelper.CMD_SIT)) {
                player.m_213846_(Component.m_237113_("§cYou don't have permission to use this command"));
                return 0;
            }
            
            // Check cooldown
            if (!PermissionHelper.hasBypassCooldown(player) && CooldownManager.getInstance().isOnCooldown(player.m_20148_(), "sit")) {
                // Read only after isOnCooldown has returned true, so this value is the time left
                // on an active cooldown. It is shown to the player as seconds.
                long remaining = CooldownManager.getInstance().getRemainingCooldown(player.m_20148_(), "sit");
                player.m_213846_(Component.m_237113_("§cCooldown: " + remaining + " seconds remaining"));
                return 0;
            }
            
            InteractionManager manager = InteractionManager.getInstance();
            boolean currentlySitting = manager.isSitting(player.m_20148_());
                
                // Standing up skips the active-interaction check, because the SITTING interaction
                // started below is itself an active interaction.
                if (currentlySitting) {
                    // Force unsit
                    exitSitting(player);
                    player.m_213846_(Component.m_237113_("§aYou are no longer sitting"));
                } else {
                    // Force sit down
                    // Check if player is already in an interaction
                    if (manager.hasActiveInteraction(player.m_20148_())) {
                        // Returns before anything is spawned, so a refused sit leaves no armor
                        // stand and sets no cooldown.
                        player.m_213846_(Component.m_237113_("§cYou cannot sit while in an interaction"));
                        return 0;
                    }
                    
                    // Create sitting entity and ride it
                    createSittingEntity(player);
                    
                    // Set sitting state
                    manager.startInteraction(player.m_20148_(), null, InteractionType.SITTING);
                    // The stand is spawned and ridden before these flags are set. startInteraction
                    // is given no partner (null). exitSitting later clears the flag and the
                    // position and ends this interaction.
                    manager.setSitting(player.m_20148_(), true);
                    manager.setSittingPosition(player.m_20148_(), player.m_20182_());
                    
                    // Sync animation
                    NetworkHelper.syncAnimation(player, "SITTING", true);
                    
                    player.m_213846_(Component.m_237113_("§aYou sit down"));
            }
            
            // Set cooldown
            if (!PermissionHelper.hasBypassCooldown(player)) {
                // Set after both sitting down and standing up. A player who sits and then runs
                // /sit again straight away is blocked until COOLDOWN_SIT expires, unless they
                // bypass cooldowns.
                CooldownManager.getInstance().setCooldown(player.m_20148_(), "sit", RPConfig.COOLDOWN_SIT.get());
            }
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Create a sitting entity (armor stand) that the player will ride
     */
    private static void createSittingEntity(ServerPlayer player) {
        // Spawns the stand in the player's current level, because the later lookups by id also
        // search that player's level.
        ServerLevel level = player.m_284548_();
        
        // Create armor stand
        ArmorStand armorStand = new ArmorStand(EntityType.f_20529_, level);
        
        // Player position Y is at feet level; place the armor stand below ground
        // so the rider ends up low enough to look seated
        double groundY = Math.floor(player.m_20186_());
        // Worked example: feet at Y=64.3 gives groundY 64 and a stand at Y=62.25. Flooring first
        // means any Y within the same block gives the same seat height.
        double sitHeight = groundY - 1.75;
        
        // X and Z are copied unchanged, so only the height is adjusted relative to where the
        // player stood.
        armorStand.m_6034_(player.m_20185_(), sitHeight, player.m_20189_());
        // These setters run before the stand is spawned, so the entity is already configured when
        // it is added to the level.
        armorStand.m_6842_(true);
        armorStand.m_20331_(true);
        // Disable gravity so the stand stays in place
        armorStand.m_20242_(true);
        armorStand.m_20225_(true);
        armorStand.m_20340_(false);
        
        // Spawn the entity
        level.m_7967_(armorStand);
        
        // Have player ride the armor stand
        player.m_7998_(armorStand, true);
        
        // Send the passenger update to tracking players
        level.m_7726_().m_8394_(armorStand, 
            new ClientboundSetPassengersPacket(armorStand));
        
        // Track it
        sittingEntities.put(player.m_20148_(), armorStand.m_19879_());
    }
    
    /**
     * Remove sitting entity
     */
    private static void removeSittingEntity(ServerPlayer player) {
        // Removing the entry first makes a repeated call a no-op. If the id no longer resolves to
        // an ArmorStand, the entry is still dropped and the player is not dismounted here.
        Integer entityId = sittingEntities.remove(player.m_20148_());
        if (entityId != null) {
            ServerLevel level = player.m_284548_();
            Entity entity = level.m_6815_(entityId);
            if (entity instanceof ArmorStand armorStand) {
                // Stop player from riding first
                player.m_8127_();
                
                // Remove the armor stand
                level.m_7726_().m_8394_(armorStand, 
                    new ClientboundSetPassengersPacket(armorStand));
                // The passenger packet is broadcast after the player stops riding, so tracking
                // clients receive the emptied passenger list before the stand is discarded.
                entity.m_146870_();
            }
        }
    }
    
    /**
     * Clean up the player's tracked sitting entity
     */
    public static void cleanupSittingEntity(ServerPlayer player) {
        // Does the same work as removeSittingEntity but is public. It does not touch
        // InteractionManager, so the caller must clear the sitting flag and the interaction if
        // they should end too.
        Integer entityId = sittingEntities.remove(player.m_20148_());
        if (entityId != null) {
            ServerLevel level = player.m_284548_();
            Entity entity = level.m_6815_(entityId);
            if (entity instanceof ArmorStand armorStand) {
                // Stop player from riding
                player.m_8127_();
                // Remove the armor stand
                level.m_7726_().m_8394_(armorStand, 
                    new ClientboundSetPassengersPacket(armorStand));
                entity.m_146870_();
            }
        }
    }
    
    /**
     * Public method for exiting sitting
     */
    public static void exitSitting(ServerPlayer player) {
        InteractionManager manager = InteractionManager.getInstance();
        // The InteractionManager flag is the guard. If the flag is false while a stand is still
        // tracked, nothing is removed here; cleanupSittingEntity handles that case.
        if (manager.isSitting(player.m_20148_())) {
            // Remove sitting entity
            removeSittingEntity(player);
            
            // The state is cleared only after the stand is gone, so isSitting stays true until the
            // dismount has happened.
            manager.setSitting(player.m_20148_(), false);
            manager.clearSittingPosition(player.m_20148_());
            manager.endInteraction(player.m_20148_());
            
            // Sync animation
            NetworkHelper.syncAnimation(player, "SITTING", false);
        }
    }
    
    /**
     * Discard all tracked sitting entities found in the given level and stop tracking them
     */
    public static void cleanupAllSittingEntities(ServerLevel level) {
        // removeIf on the values view deletes the matching map entries. Ids that do not resolve to
        // an ArmorStand in this level, for example stands in other levels, stay tracked. Riders
        // are not dismounted here, and InteractionManager state is left as it is.
        sittingEntities.values().removeIf(entityId -> {
            Entity entity = level.m_6815_(entityId);
            if (entity instanceof ArmorStand) {
                entity.m_146870_();
                return true;
            }
            return false;
        });
    }
    
    /**
     * Returns 1 after toggling and 0 for a non-player source, missing permission or an active
     * cooldown. Unlike /sit, it has no interaction check, so walk mode can be switched while
     * sitting.
     */
    private static int executeWalk(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Check permission
            if (!PermissionHelper.hasPermission(player, PermissionHelper.CMD_WALK)) {
                player.m_213846_(Component.m_237113_("§cYou don't have permission to use this command"));
                return 0;
            }
            
            // Check cooldown
            if (!PermissionHelper.hasBypassCooldown(player) && CooldownManager.getInstance().isOnCooldown(player.m_20148_(), "walk")) {
                long remaining = CooldownManager.getInstance().getRemainingCooldown(player.m_20148_(), "walk");
                player.m_213846_(Component.m_237113_("§cCooldown: " + remaining + " seconds remaining"));
                return 0;
            }
            
            InteractionManager manager = InteractionManager.getInstance();
            boolean currentlyWalking = manager.isWalking(player.m_20148_());
            
            // The flag is flipped first, and the branch below uses the old value to choose the
            // animation state and the message. For example, old false means enable: the flag
            // becomes true and WALKING is synced as true.
            manager.setWalking(player.m_20148_(), !currentlyWalking);
            
            if (!currentlyWalking) {
                // Sync animation
                NetworkHelper.syncAnimation(player, "WALKING", true);
                player.m_213846_(Component.m_237113_("§aWalk mode enabled (reduced speed)"));
            } else {
                // Reset animation
                NetworkHelper.syncAnimation(player, "WALKING", false);
                player.m_213846_(Component.m_237113_("§cWalk mode disabled"));
            }
            
            // Set cooldown
            if (!PermissionHelper.hasBypassCooldown(player)) {
                // Set on every successful toggle in either direction, with COOLDOWN_WALK as the
                // duration.
                CooldownManager.getInstance().setCooldown(player.m_20148_(), "walk", RPConfig.COOLDOWN_WALK.get());
            }
            
            return 1;
        }
        return 0;
    }
}
