/*
 * Keeps three per-player on/off switches, keyed by UUID: local OOC mode, global OOC mode and an
 * OOC tag. /looc, /ooc and /ooctag each flip one switch and tell the player the new state. Static
 * getters let other code read the switches, treating an unknown player as false, and clearPlayer
 * drops all three entries. Only the tag toggle has a cooldown and sends a network sync. The two
 * mode toggles only store the flag, so the message prefix they mention relies on other code
 * calling the getters.
 */
package org.selrovan.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.selrovan.RPConfig;
import org.selrovan.network.NetworkHelper;
import org.selrovan.util.CooldownManager;
import org.selrovan.util.PermissionHelper;

/**
 * Out of Character commands (OOC, LOOC, OOC Tag)
 */
public class OOCCommands {
    
    // Maps to track player OOC modes
    private static final Map<UUID, Boolean> loocMode = new HashMap<>();
    /**
     * An absent key means off, so these maps only need entries for players who have toggled at
     * least once.
     */
    private static final Map<UUID, Boolean> oocMode = new HashMap<>();
    private static final Map<UUID, Boolean> oocTag = new HashMap<>();
    
    /**
     * Register OOC commands
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // All three are bare literals with no arguments. Each call flips a state instead of
        // setting one.
        dispatcher.register(
            Commands.m_82127_("looc")
                .executes(OOCCommands::toggleLOOC)
        );
        
        dispatcher.register(
            Commands.m_82127_("ooc")
                .executes(OOCCommands::toggleOOC)
        );
        
        dispatcher.register(
            Commands.m_82127_("ooctag")
                .executes(OOCCommands::toggleOOCTag)
        );
    }
    
    /**
     * Returns 1 after toggling and 0 for a non-player source or missing permission. There is no
     * cooldown on this toggle.
     */
    private static int toggleLOOC(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Check permission
            if (!PermissionHelper.hasPermission(player, PermissionHelper.CMD_LOOC)) {
                player.m_213846_(Component.m_237113_("§cYou don't have permission to use this command."));
                return 0;
            }
            
            // A player never seen before reads as false, so their first /looc turns local OOC mode
            // on.
            boolean current = loocMode.getOrDefault(player.m_20148_(), false);
            loocMode.put(player.m_20148_(), !current);
            
            // current is the value before the flip, so false here means the mode has just been
            // enabled.
            if (!current) {
                player.m_213846_(Component.m_237113_("§aLocal OOC mode enabled. Messages will be prefixed with [LOOC]"));
            } else {
                player.m_213846_(Component.m_237113_("§cLocal OOC mode disabled."));
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * Works the same way as toggleLOOC but uses the oocMode map and the CMD_OOC permission.
     */
    private static int toggleOOC(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Check permission
            if (!PermissionHelper.hasPermission(player, PermissionHelper.CMD_OOC)) {
                player.m_213846_(Component.m_237113_("§cYou don't have permission to use this command."));
                return 0;
            }
            
            boolean current = oocMode.getOrDefault(player.m_20148_(), false);
            oocMode.put(player.m_20148_(), !current);
            
            if (!current) {
                player.m_213846_(Component.m_237113_("§aGlobal OOC mode enabled. Messages will be prefixed with [OOC]"));
            } else {
                player.m_213846_(Component.m_237113_("§cGlobal OOC mode disabled."));
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * The steps run in order: permission, cooldown check, flip plus client sync, then cooldown
     * set. A cooldown refusal returns before the map changes, so the stored state and the synced
     * state stay in step.
     */
    private static int toggleOOCTag(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Check permission
            if (!PermissionHelper.hasPermission(player, PermissionHelper.CMD_OOCTAG)) {
                player.m_213846_(Component.m_237113_("§cYou don't have permission to use this command."));
                return 0;
            }
            
            // Check cooldown
            if (!PermissionHelper.hasBypassCooldown(player) && CooldownManager.getInstance().isOnCooldown(player.m_20148_(), "ooctag")) {
                long remaining = CooldownManager.getInstance().getRemainingCooldown(player.m_20148_(), "ooctag");
                player.m_213846_(Component.m_237113_("§cCooldown: " + remaining + " seconds remaining"));
                return 0;
            }
            
            // Uses the same absent-means-false rule as the other toggles. The new value is stored
            // before it is synced below.
            boolean current = oocTag.getOrDefault(player.m_20148_(), false);
            oocTag.put(player.m_20148_(), !current);
            
            if (!current) {
                // Enable the tag
                NetworkHelper.syncOOCTag(player, true);
                player.m_213846_(Component.m_237113_("§a[OOC] tag enabled above your head"));
            } else {
                // Disable the tag
                NetworkHelper.syncOOCTag(player, false);
                player.m_213846_(Component.m_237113_("§c[OOC] tag disabled"));
            }
            
            // Set cooldown
            if (!PermissionHelper.hasBypassCooldown(player)) {
                // Set after enabling and after disabling, so the tag cannot be flipped back until
                // COOLDOWN_OOCTAG passes, unless the player bypasses cooldowns.
                CooldownManager.getInstance().setCooldown(player.m_20148_(), "ooctag", RPConfig.COOLDOWN_OOCTAG.get());
            }
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Check if a player is in LOOC mode
     */
    public static boolean isLOOCMode(UUID playerUUID) {
        // Returns false for players who never toggled or who were removed by clearPlayer.
        return loocMode.getOrDefault(playerUUID, false);
    }
    
    /**
     * Check if a player is in OOC mode
     */
    public static boolean isOOCMode(UUID playerUUID) {
        return oocMode.getOrDefault(playerUUID, false);
    }
    
    /**
     * Check if a player has OOC tag enabled
     */
    public static boolean hasOOCTag(UUID playerUUID) {
        return oocTag.getOrDefault(playerUUID, false);
    }
    
    /**
     * Clear player from all maps
     */
    public static void clearPlayer(UUID playerUUID) {
        // After clearing, the next toggle of any switch starts from false again, so it enables.
        // For the tag, the removal sends no sync to clients.
        loocMode.remove(playerUUID);
        oocMode.remove(playerUUID);
        oocTag.remove(playerUUID);
    }
}
