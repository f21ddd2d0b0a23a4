/*
 * Registers six chat commands for a consent-based player interaction flow: four request commands
 * (carry, drag, restrain, hostage), /accept, and /release with an optional player argument. A
 * request is validated and stored as a pending consent request in the InteractionManager
 * singleton. /accept checks the same conditions again against the stored request, starts the
 * interaction, applies mount or pose changes, sends animation and state packets, and starts the
 * initiator's cooldown. The release paths undo mechanics and clear manager and network state for
 * both partners, partner first. Each handler messages the player and returns 1 on success and 0 on
 * any rejection.
 */
package org.selrovan.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.network.PacketDistributor;

import org.selrovan.RPConfig;
import org.selrovan.interaction.ConsentRequest;
import org.selrovan.interaction.InteractionManager;
import org.selrovan.interaction.InteractionState;
import org.selrovan.interaction.InteractionType;
import org.selrovan.network.NetworkHelper;
import org.selrovan.network.PacketHandler;
import org.selrovan.network.SyncInteractionAnimationPacket;
import org.selrovan.util.CooldownManager;
import org.selrovan.util.PermissionHelper;

/**
 * Has only static members and no fields; all shared state lives in InteractionManager,
 * CooldownManager and the config values, so handlers need no instance setup.
 */
public class InteractionCommands {
    
    /**
     * Each request literal takes one player argument and passes a fixed InteractionType to
     * requestInteraction, so adding a type means adding a literal here and a case in each switch
     * below.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("carry")
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(ctx -> requestInteraction(ctx, InteractionType.CARRY))));
        
        dispatcher.register(Commands.m_82127_("drag")
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(ctx -> requestInteraction(ctx, InteractionType.DRAG))));
        
        dispatcher.register(Commands.m_82127_("restrain")
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(ctx -> requestInteraction(ctx, InteractionType.RESTRAIN))));
        
        dispatcher.register(Commands.m_82127_("hostage")
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(ctx -> requestInteraction(ctx, InteractionType.HOSTAGE))));
        
        dispatcher.register(Commands.m_82127_("accept")
            .executes(InteractionCommands::acceptInteraction));
        
        // Bare /release runs the self-release handler, while /release with a player argument runs
        // the admin force-release instead.
        dispatcher.register(Commands.m_82127_("release")
            .executes(InteractionCommands::releaseInteraction)
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(InteractionCommands::forceReleasePlayer)));
    }
    
    private static int requestInteraction(CommandContext<CommandSourceStack> context, InteractionType type) {
        // Only a ServerPlayer source proceeds; any other source gets 0 with no message.
        if (!(context.getSource().m_81373_() instanceof ServerPlayer initiator)) return 0;
        
        // The default branch grants permission, so any type outside these four cases is not gated
        // here.
        boolean hasPermission = switch (type) {
            case CARRY -> PermissionHelper.hasPermission(initiator, PermissionHelper.CMD_CARRY);
            case DRAG -> PermissionHelper.hasPermission(initiator, PermissionHelper.CMD_DRAG);
            case RESTRAIN -> PermissionHelper.hasPermission(initiator, PermissionHelper.CMD_RESTRAIN);
            case HOSTAGE -> PermissionHelper.hasPermission(initiator, PermissionHelper.CMD_HOSTAGE);
            default -> true;
        };
        
        if (!hasPermission) {
            initiator.m_213846_(Component.m_237113_("§cYou don't have permission to use this command"));
            return 0;
        }
        
        ServerPlayer target;
        // Any exception while resolving the argument is turned into a "Player not found" message
        // and a 0 result rather than a thrown command error.
        try {
            target = EntityArgument.m_91474_(context, "player");
        } catch (Exception e) {
            initiator.m_213846_(Component.m_237113_("§cPlayer not found"));
            return 0;
        }
        
        if (initiator.equals(target)) {
            initiator.m_213846_(Component.m_237113_("§cYou cannot use this on yourself"));
            return 0;
        }
        
        // The key is the lowercase enum name, so CARRY becomes "carry"; acceptInteraction builds
        // the same key when it sets the cooldown, and the two must stay in step.
        String cooldownKey = type.name().toLowerCase();
        // Only the initiator's cooldown is checked, never the target's. The bypass permission
        // skips this check and also skips setting the cooldown in acceptInteraction.
        if (!PermissionHelper.hasBypassCooldown(initiator) &&
            CooldownManager.getInstance().isOnCooldown(initiator.m_20148_(), cooldownKey)) {
            long remaining = CooldownManager.getInstance().getRemainingCooldown(initiator.m_20148_(), cooldownKey);
            initiator.m_213846_(Component.m_237113_("§cCooldown: " + remaining + " seconds remaining"));
            return 0;
        }
        
        InteractionManager manager = InteractionManager.getInstance();
        
        if (manager.hasActiveInteraction(initiator.m_20148_())) {
            initiator.m_213846_(Component.m_237113_("§cYou are already in an interaction"));
            return 0;
        }
        
        // Both players must be free of active interactions, so one player cannot hold two partners
        // or be held by two at once.
        if (manager.hasActiveInteraction(target.m_20148_())) {
            initiator.m_213846_(Component.m_237113_("§cThat player is already in an interaction"));
            return 0;
        }
        
        // A target whose vehicle is a ServerPlayer is refused, and the carrier's name is reported;
        // a vehicle that is not a player does not block here and is handled when the target
        // accepts.
        if (target.m_20159_() && target.m_20202_() instanceof ServerPlayer originalCarrier) {
            initiator.m_213846_(Component.m_237113_("§cThat player is currently being carried by " + originalCarrier.m_7755_().getString()));
            return 0;
        }
        
        // An initiator who already has any passenger is refused, whatever the requested type.
        if (!initiator.m_20197_().isEmpty()) {
            initiator.m_213846_(Component.m_237113_("§cYou are already carrying someone"));
            return 0;
        }
        
        // The test uses strict greater-than, so a target exactly 2.5 blocks away passes and one
        // 2.6 away fails; acceptInteraction applies the same limit again at consent time.
        if (!PermissionHelper.hasBypassRange(initiator)) {
            double distance = initiator.m_20182_().m_82554_(target.m_20182_());
            if (distance > 2.5) {
                initiator.m_213846_(Component.m_237113_("§cTarget is too far away (max 2.5 blocks)"));
                return 0;
            }
        }
        
        // Pending requests are keyed by the target's UUID, one per target, so a second requester
        // is refused rather than replacing the first.
        if (manager.getPendingRequest(target.m_20148_()) != null) {
            initiator.m_213846_(Component.m_237113_("§cThat player already has a pending request"));
            return 0;
        }
        
        // Clear any existing vehicle mechanics before starting new interaction
        if (initiator.m_20159_()) {
            // The vehicle is read before dismounting so that its passenger list can be sent again
            // afterwards, letting clients drop the initiator from it.
            Entity vehicle = initiator.m_20202_();
            initiator.m_8127_();
            if (vehicle != null) {
                initiator.m_284548_().m_7726_().m_8394_(vehicle, new ClientboundSetPassengersPacket(vehicle));
            }
        }
        
        // The same configured value goes into the stored request and into the target's message, so
        // the two agree on the number of seconds.
        int timeout = RPConfig.CONSENT_TIMEOUT.get();
        manager.createConsentRequest(initiator.m_20148_(), target.m_20148_(), type, timeout);
        
        initiator.m_213846_(Component.m_237113_("§aRequest sent to " + target.m_7755_().getString()));
        target.m_213846_(Component.m_237113_("§e" + initiator.m_7755_().getString() + " wants to " + 
            type.name().toLowerCase() + " you. Type /accept to consent (expires in " + timeout + "s)"));
        
        return 1;
    }
    
    private static int acceptInteraction(CommandContext<CommandSourceStack> context) {
        // Here the command source is the target, the player giving consent, not the initiator.
        if (!(context.getSource().m_81373_() instanceof ServerPlayer target)) return 0;
        
        if (!PermissionHelper.hasPermission(target, PermissionHelper.CMD_RELEASE)) {
            target.m_213846_(Component.m_237113_("§cYou don't have permission to accept interactions"));
            return 0;
        }
        
        InteractionManager manager = InteractionManager.getInstance();
        // The lookup uses the accepting player's UUID, matching how requestInteraction stored the
        // request under the target.
        ConsentRequest request = manager.getPendingRequest(target.m_20148_());
        
        if (request == null) {
            target.m_213846_(Component.m_237113_("§cYou have no pending interaction requests"));
            return 0;
        }
        
        // The initiator is looked up by UUID in the online player list. A null result means they
        // are gone, so the stale request is removed and a new request can be made later.
        ServerPlayer initiator = target.m_20194_().m_6846_().m_11259_(request.getInitiator());
        if (initiator == null) {
            manager.removePendingRequest(target.m_20148_());
            target.m_213846_(Component.m_237113_("§cThe requesting player is no longer online"));
            return 0;
        }
        
        // Re-validate conditions
        if (manager.hasActiveInteraction(initiator.m_20148_())) {
            // Each failed check from here on removes the pending request, so a consent that fails
            // cannot be retried with /accept and the initiator must send a new request.
            manager.removePendingRequest(target.m_20148_());
            target.m_213846_(Component.m_237113_("§cThe initiator is now in another interaction"));
            initiator.m_213846_(Component.m_237113_("§cYou are already in an interaction"));
            return 0;
        }
        
        if (manager.hasActiveInteraction(target.m_20148_())) {
            manager.removePendingRequest(target.m_20148_());
            target.m_213846_(Component.m_237113_("§cYou are now in another interaction"));
            return 0;
        }
        
        // These checks repeat those in requestInteraction because time has passed since the
        // request, and either player's state may have changed meanwhile.
        if (target.m_20159_() && target.m_20202_() instanceof ServerPlayer originalCarrier) {
            manager.removePendingRequest(target.m_20148_());
            target.m_213846_(Component.m_237113_("§cYou are currently being carried by " + originalCarrier.m_7755_().getString()));
            initiator.m_213846_(Component.m_237113_("§cTarget is now being carried by someone else"));
            return 0;
        }
        
        if (!initiator.m_20197_().isEmpty()) {
            manager.removePendingRequest(target.m_20148_());
            target.m_213846_(Component.m_237113_("§cThe initiator is now carrying someone else"));
            initiator.m_213846_(Component.m_237113_("§cYou are already carrying someone"));
            return 0;
        }
        
        // Same 2.5-block strict limit as at request time, but on failure both players are told and
        // the request is dropped.
        if (!PermissionHelper.hasBypassRange(initiator)) {
            double distance = initiator.m_20182_().m_82554_(target.m_20182_());
            if (distance > 2.5) {
                manager.removePendingRequest(target.m_20148_());
                target.m_213846_(Component.m_237113_("§cInitiator is too far away"));
                initiator.m_213846_(Component.m_237113_("§cTarget is too far away"));
                return 0;
            }
        }
        
        // The target leaves its vehicle only once it has consented
        if (target.m_20159_()) {
            // The vehicle is captured before the dismount so that its updated passenger list can
            // be sent afterwards; a refused or failed consent never reaches this point, so it
            // leaves the target seated.
            Entity vehicle = target.m_20202_();
            target.m_8127_();
            if (vehicle != null) {
                target.m_284548_().m_7726_().m_8394_(vehicle, new ClientboundSetPassengersPacket(vehicle));
            }
        }
        
        // Order matters: the manager records the interaction first, then applyInteractionMechanics
        // mounts or poses the target, then animation and state packets go out, and for CARRY the
        // passenger packet is sent last so that it reflects the completed mount.
        manager.startInteraction(initiator.m_20148_(), target.m_20148_(), request.getType());
        
        // Apply interaction mechanics (passengers, poses, etc.)
        applyInteractionMechanics(initiator, target, request.getType());
        
        // Sync animations to client
        syncInteractionAnimations(initiator, target, request.getType());
        
        NetworkHelper.syncInteractionState(initiator, target, request.getType());
        
        // Send passenger packets after everything is ready
        if (request.getType() == InteractionType.CARRY) {
            // The packet is built from the initiator after the mount in applyInteractionMechanics,
            // so its passenger list includes the target.
            initiator.m_284548_().m_7726_().m_8394_(initiator, new ClientboundSetPassengersPacket(initiator));
        }
        
        initiator.m_213846_(Component.m_237113_("§a" + target.m_7755_().getString() + " accepted your " + 
            request.getType().name().toLowerCase() + " request"));
        target.m_213846_(Component.m_237113_("§aYou accepted the " + 
            request.getType().name().toLowerCase() + " request from " + initiator.m_7755_().getString()));
        
        // Same key format as in requestInteraction, so an accepted CARRY blocks this initiator's
        // next /carry until the cooldown ends.
        String cooldownKey = request.getType().name().toLowerCase();
        // A configured value of 0, or the default branch, means no cooldown because of the
        // greater-than-zero test below.
        int cooldownTime = switch (request.getType()) {
            case CARRY -> RPConfig.COOLDOWN_CARRY.get();
            case DRAG -> RPConfig.COOLDOWN_DRAG.get();
            case RESTRAIN -> RPConfig.COOLDOWN_RESTRAIN.get();
            case HOSTAGE -> RPConfig.COOLDOWN_HOSTAGE.get();
            default -> 0;
        };
        // The cooldown starts only when a request is accepted; requests that are never accepted
        // cost the initiator nothing.
        if (!PermissionHelper.hasBypassCooldown(initiator) && cooldownTime > 0) {
            CooldownManager.getInstance().setCooldown(initiator.m_20148_(), cooldownKey, cooldownTime);
        }
        
        return 1;
    }
    
    /**
     * Only CARRY and RESTRAIN change entity state here; DRAG and HOSTAGE fall into the empty
     * default and get only the packets that acceptInteraction sends afterwards.
     */
    private static void applyInteractionMechanics(ServerPlayer initiator, ServerPlayer target, InteractionType type) {
        switch (type) {
            case CARRY -> {
                // Mount the target onto the carrier
                target.m_7998_(initiator, true);
            }
            case RESTRAIN -> {
                // Lay the restrained player down just above the block floor
                double groundY = Math.floor(target.m_20186_());
                // Y is floored and then raised by 0.3, while x and z are kept. For example, a
                // target at y 64.8 moves to 64.3, and one at 64.1 also moves to 64.3, a small
                // lift.
                target.m_6021_(target.m_20185_(), groundY + 0.3, target.m_20189_());
                // Both the current pose and the forced pose are set to SLEEPING;
                // removeInteractionMechanics resets both to STANDING, so any new pose set here
                // must be undone there as well.
                target.m_20124_(Pose.SLEEPING);
                target.setForcedPose(Pose.SLEEPING);
                target.m_6210_();
                
                // Force metadata sync for third-person visibility
                if (target.m_9236_() instanceof ServerLevel serverLevel) {
                    // The entity's synced data values are gathered and sent as one packet with the
                    // target's entity id; a null list skips the send.
                    List<SynchedEntityData.DataValue<?>> dataValues = target.m_20088_().m_252804_();
                    if (dataValues != null) {
                        serverLevel.m_7726_().m_8445_(target, new ClientboundSetEntityDataPacket(target.m_19879_(), dataValues));
                    }
                }
            }
            default -> {
            }
        }
    }

    /**
     * The initiator's packet carries true and the target's carries false, and each names the
     * partner's UUID, so receivers can tell the two roles and the pairing apart.
     */
    private static void syncInteractionAnimations(ServerPlayer initiator, ServerPlayer target, InteractionType type) {
        // Sync animations to both players
        SyncInteractionAnimationPacket initiatorPacket = new SyncInteractionAnimationPacket(
            initiator.m_20148_(),
            type,
            true,
            target.m_20148_()
        );
        
        SyncInteractionAnimationPacket targetPacket = new SyncInteractionAnimationPacket(
            target.m_20148_(),
            type,
            false,
            initiator.m_20148_()
        );
        
        // Send to each player themselves and to all other players tracking them
        PacketHandler.INSTANCE.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> initiator),
            initiatorPacket
        );
        
        PacketHandler.INSTANCE.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
            targetPacket
        );
    }

    /**
     * Clear all interaction animations for a player.
     * Used when releasing an interaction.
     */
    private static void clearInteractionAnimations(ServerPlayer player) {
        // Packet that signals animation removal
        SyncInteractionAnimationPacket clearPacket = new SyncInteractionAnimationPacket(
            player.m_20148_()
        );
        
        // Send to the player and all players who are tracking this player
        PacketHandler.INSTANCE.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
            clearPacket
        );
    }

    /**
     * Remove interaction mechanics from a player.
     */
    public static void removeInteractionMechanics(ServerPlayer player) {
        // Dismount from a carrying player
        if (player.m_20159_() && player.m_20202_() instanceof ServerPlayer carrier) {
            // The carrier's passenger list is sent again after the dismount so that clients stop
            // showing this player on it.
            player.m_8127_();
            carrier.m_284548_().m_7726_().m_8394_(carrier, new ClientboundSetPassengersPacket(carrier));
        }
        
        // Drop anyone this player is carrying
        if (!player.m_20197_().isEmpty()) {
            // Every passenger is dropped, not only an interaction partner, and then this player's
            // now empty passenger list is sent out.
            player.m_20153_();
            player.m_284548_().m_7726_().m_8394_(player, new ClientboundSetPassengersPacket(player));
        }
        
        // Reset pose
        player.m_20124_(Pose.STANDING);
        // The pose reset runs for any player passed in, whatever the interaction type was, so a
        // carried or dragged player is also set to STANDING.
        player.setForcedPose(Pose.STANDING);
        player.m_6210_();
        
        // Clear animations
        clearInteractionAnimations(player);
    }
    
    private static int releaseInteraction(CommandContext<CommandSourceStack> context) {
        // As in the other handlers, only a ServerPlayer source proceeds, and other sources get 0
        // silently.
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) return 0;
        
        if (!PermissionHelper.hasPermission(player, PermissionHelper.CMD_RELEASE)) {
            player.m_213846_(Component.m_237113_("§cYou don't have permission to use this command"));
            return 0;
        }
        
        InteractionManager manager = InteractionManager.getInstance();
        
        // A player who is only sitting, with no active interaction, still passes this check and
        // can use /release.
        if (!manager.hasActiveInteraction(player.m_20148_()) && !manager.isSitting(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("§cYou are not in any interaction"));
            return 0;
        }
        
        // Release player's own interaction (if they are initiator or target)
        InteractionState state = manager.getInteraction(player.m_20148_());
        // The partner is whichever UUID in the state is not this player's. The partner is released
        // first, and if the partner is offline only this player's side is cleared.
        if (state != null && player.m_20194_() != null) {
            UUID otherUUID = state.getInitiator().equals(player.m_20148_()) ? 
                state.getTarget() : state.getInitiator();
            if (otherUUID != null) {
                ServerPlayer otherPlayer = player.m_20194_().m_6846_().m_11259_(otherUUID);
                if (otherPlayer != null) {
                    // For the partner, mechanics are removed before manager state and network
                    // state are cleared, the same order used for the player below.
                    removeInteractionMechanics(otherPlayer);
                    manager.clearAllStates(otherUUID);
                    NetworkHelper.clearInteractionState(otherPlayer);
                    otherPlayer.m_213846_(Component.m_237113_("§eYour interaction partner released the interaction"));
                }
            }
        }
        
        // Use centralized mechanics removal
        removeInteractionMechanics(player);
        
        // Clearing happens after removeInteractionMechanics, so the manager still holds this
        // player's states while the dismount and pose reset run.
        manager.clearAllStates(player.m_20148_());
        NetworkHelper.clearInteractionState(player);
        
        player.m_213846_(Component.m_237113_("§aYou have been released from all interactions"));
        
        return 1;
    }
    
    private static int forceReleasePlayer(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer admin)) return 0;
        
        // Force release checks its own permission, separate from the CMD_RELEASE check used by
        // bare /release.
        if (!PermissionHelper.canForceRelease(admin)) {
            admin.m_213846_(Component.m_237113_("§cYou don't have permission to force release"));
            return 0;
        }
        
        ServerPlayer target;
        try {
            target = EntityArgument.m_91474_(context, "player");
        } catch (Exception e) {
            admin.m_213846_(Component.m_237113_("§cPlayer not found"));
            return 0;
        }
        
        // Unlike /release, there is no check that the target is in an interaction; a free target
        // still has mechanics reset and states cleared, and both messages are sent.
        InteractionManager manager = InteractionManager.getInstance();
        
        // Release target's own interaction (if they are initiator or target)
        InteractionState state = manager.getInteraction(target.m_20148_());
        // Same partner resolution as releaseInteraction, but the partner's message says an admin
        // did the release.
        if (state != null && target.m_20194_() != null) {
            UUID otherUUID = state.getInitiator().equals(target.m_20148_()) ? 
                state.getTarget() : state.getInitiator();
            if (otherUUID != null) {
                ServerPlayer otherPlayer = target.m_20194_().m_6846_().m_11259_(otherUUID);
                if (otherPlayer != null) {
                    removeInteractionMechanics(otherPlayer);
                    manager.clearAllStates(otherUUID);
                    NetworkHelper.clearInteractionState(otherPlayer);
                    otherPlayer.m_213846_(Component.m_237113_("§eYour interaction partner was released by an admin"));
                }
            }
        }
        
        // Use centralized mechanics removal
        removeInteractionMechanics(target);
        
        // Both the manager states and the client-side interaction state are cleared for the named
        // player, after the partner's.
        manager.clearAllStates(target.m_20148_());
        NetworkHelper.clearInteractionState(target);
        
        admin.m_213846_(Component.m_237113_("§aReleased " + target.m_7755_().getString() + " from all interactions"));
        target.m_213846_(Component.m_237113_("§aYou have been released from all interactions by an admin"));
        
        return 1;
    }
}
