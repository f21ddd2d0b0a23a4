/*
 * Declares the mod's boolean permission nodes, each with a default resolver that supplies the
 * answer when nothing else sets the node, and registers all of them when Forge fires the
 * node-gathering event. Callers check access through hasPermission, either with a node directly or
 * with an "rpmod." string that a switch maps to a node; the named helpers are shortcuts for single
 * nodes. Any exception from the permission API is logged and answered by the node's own default
 * resolver. getCharacterLimit scans the numbered limit nodes from highest to lowest and falls back
 * to a config value when none is granted.
 */
package org.selrovan.util;

import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

import org.selrovan.RPConfig;
import org.selrovan.Selrovan;
import org.slf4j.Logger;

@Mod.EventBusSubscriber(
        modid = Selrovan.MODID,
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public class PermissionHelper {
    private static final Logger LOGGER = LogUtils.getLogger();
    // Character System Permissions
    public static final PermissionNode<Boolean> CHAR_CREATE = new PermissionNode<>(Selrovan.MODID, "char.create", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CHAR_SWITCH = new PermissionNode<>(Selrovan.MODID, "char.switch", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CHAR_DELETE = new PermissionNode<>(Selrovan.MODID, "char.delete", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    /**
     * Unlike the open character nodes above, this default requires a non-null player for which
     * m_20310_(4) is true, so a lookup without a player resolves to false.
     */
    public static final PermissionNode<Boolean> CHAR_ADMIN = new PermissionNode<>(Selrovan.MODID, "admin.char", PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.m_20310_(4));
    // Roleplay Command Permissions
    public static final PermissionNode<Boolean> CMD_RP = new PermissionNode<>(Selrovan.MODID, "cmd.rp", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_IT = new PermissionNode<>(Selrovan.MODID, "cmd.it", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_ROLL = new PermissionNode<>(Selrovan.MODID, "cmd.roll", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_TRY = new PermissionNode<>(Selrovan.MODID, "cmd.try", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_LOOC = new PermissionNode<>(Selrovan.MODID, "cmd.looc", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_OOC = new PermissionNode<>(Selrovan.MODID, "cmd.ooc", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_OOCTAG = new PermissionNode<>(Selrovan.MODID, "cmd.ooctag", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    // Physical Interaction Permissions
    public static final PermissionNode<Boolean> CMD_CARRY = new PermissionNode<>(Selrovan.MODID, "cmd.carry", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_DRAG = new PermissionNode<>(Selrovan.MODID, "cmd.drag", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_RESTRAIN = new PermissionNode<>(Selrovan.MODID, "cmd.restrain", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_HOSTAGE = new PermissionNode<>(Selrovan.MODID, "cmd.hostage", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_SIT = new PermissionNode<>(Selrovan.MODID, "cmd.sit", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_WALK = new PermissionNode<>(Selrovan.MODID, "cmd.walk", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    public static final PermissionNode<Boolean> CMD_RELEASE = new PermissionNode<>(Selrovan.MODID, "cmd.release", PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    // Bypass Permissions
    public static final PermissionNode<Boolean> BYPASS_COOLDOWN = new PermissionNode<>(Selrovan.MODID, "bypass.cooldown", PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.m_20310_(4));
    /**
     * Both bypass nodes use the same default as CHAR_ADMIN: granted only when a player is present
     * and m_20310_(4) holds.
     */
    public static final PermissionNode<Boolean> BYPASS_RANGE = new PermissionNode<>(Selrovan.MODID, "bypass.range", PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.m_20310_(4));
    // Admin/Special Permissions
    public static final PermissionNode<Boolean> ADMIN_FORCE_RELEASE = new PermissionNode<>(Selrovan.MODID, "admin.forcerelease", PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.m_20310_(3));
    public static final PermissionNode<Boolean> VIEW_BACKSTORY = new PermissionNode<>(Selrovan.MODID, "view.backstory", PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.m_20310_(2));
    // Character limit permissions: "char.limit.N" for N = 1..100
    public static final PermissionNode<Boolean>[] CHAR_LIMITS = new PermissionNode[100];
    static {
        // Index i - 1 holds the node for limit i, so CHAR_LIMITS[0] is "char.limit.1" and
        // CHAR_LIMITS[99] is "char.limit.100"; every limit node defaults to false, so only an
        // explicit grant turns one on.
        for (int i = 1; i <= CHAR_LIMITS.length; i++) {
            CHAR_LIMITS[i - 1] = new PermissionNode<>(Selrovan.MODID, "char.limit." + i, PermissionTypes.BOOLEAN, (p, uuid, context) -> false);
        }
    }

    @SubscribeEvent
    public static void onPermissionGather(PermissionGatherEvent.Nodes event) {
        LOGGER.info("Registering SelroVan permission nodes...");
        // Adding a node here is what makes it known to the permission system; a node left out of
        // this list is not registered by this class.
        event.addNodes(CHAR_CREATE);
        event.addNodes(CHAR_SWITCH);
        event.addNodes(CHAR_DELETE);
        event.addNodes(CHAR_ADMIN);
        event.addNodes(CMD_RP);
        event.addNodes(CMD_IT);
        event.addNodes(CMD_ROLL);
        event.addNodes(CMD_TRY);
        event.addNodes(CMD_LOOC);
        event.addNodes(CMD_OOC);
        event.addNodes(CMD_OOCTAG);
        event.addNodes(CMD_CARRY);
        event.addNodes(CMD_DRAG);
        event.addNodes(CMD_RESTRAIN);
        event.addNodes(CMD_HOSTAGE);
        event.addNodes(CMD_SIT);
        event.addNodes(CMD_WALK);
        event.addNodes(CMD_RELEASE);
        event.addNodes(BYPASS_COOLDOWN);
        event.addNodes(BYPASS_RANGE);
        event.addNodes(ADMIN_FORCE_RELEASE);
        event.addNodes(VIEW_BACKSTORY);
        // The whole array of 100 limit nodes goes in through a single call.
        event.addNodes(CHAR_LIMITS);
        // The 22 counts the individually added nodes above, so the logged total is 22 + 100 = 122;
        // adding or removing a named node means changing this constant too.
        LOGGER.info("Registered {} SelroVan permission nodes", 22 + CHAR_LIMITS.length);
    }

    /**
     * Asks PermissionAPI for the node's value for this player. If that call throws, the message is
     * logged and the node's default resolver is applied to the player and the value of m_20148_(),
     * so a failure gives the same answer as an unset node, e.g. true for CMD_RP and false for any
     * char.limit node.
     */
    public static boolean hasPermission(ServerPlayer player, PermissionNode<Boolean> node) {
        try {
            return PermissionAPI.getPermission(player, node);
        } catch (Exception e) {
            LOGGER.warn("Error checking permission {}: {}", node.getNodeName(), e.getMessage());
            return node.getDefaultResolver().resolve(player, player.m_20148_());
        }
    }

    /**
     * Maps an "rpmod."-prefixed string to the matching node; only the 22 named nodes are listed,
     * so char.limit strings and any other text fall to the default case, which answers m_20310_(4)
     * directly without asking the permission API. A null string makes the switch throw
     * NullPointerException.
     */
    public static boolean hasPermission(ServerPlayer player, String permission) {
        switch (permission) {
            case "rpmod.char.create":
                return hasPermission(player, CHAR_CREATE);
            case "rpmod.char.switch":
                return hasPermission(player, CHAR_SWITCH);
            case "rpmod.char.delete":
                return hasPermission(player, CHAR_DELETE);
            case "rpmod.admin.char":
                return hasPermission(player, CHAR_ADMIN);
            case "rpmod.cmd.rp":
                return hasPermission(player, CMD_RP);
            case "rpmod.cmd.it":
                return hasPermission(player, CMD_IT);
            case "rpmod.cmd.roll":
                return hasPermission(player, CMD_ROLL);
            case "rpmod.cmd.try":
                return hasPermission(player, CMD_TRY);
            case "rpmod.cmd.looc":
                return hasPermission(player, CMD_LOOC);
            case "rpmod.cmd.ooc":
                return hasPermission(player, CMD_OOC);
            case "rpmod.cmd.ooctag":
                return hasPermission(player, CMD_OOCTAG);
            case "rpmod.cmd.carry":
                return hasPermission(player, CMD_CARRY);
            case "rpmod.cmd.drag":
                return hasPermission(player, CMD_DRAG);
            case "rpmod.cmd.restrain":
                return hasPermission(player, CMD_RESTRAIN);
            case "rpmod.cmd.hostage":
                return hasPermission(player, CMD_HOSTAGE);
            case "rpmod.cmd.sit":
                return hasPermission(player, CMD_SIT);
            case "rpmod.cmd.walk":
                return hasPermission(player, CMD_WALK);
            case "rpmod.cmd.release":
                return hasPermission(player, CMD_RELEASE);
            case "rpmod.bypass.cooldown":
                return hasPermission(player, BYPASS_COOLDOWN);
            case "rpmod.bypass.range":
                return hasPermission(player, BYPASS_RANGE);
            case "rpmod.admin.forcerelease":
                return hasPermission(player, ADMIN_FORCE_RELEASE);
            case "rpmod.view.backstory":
                return hasPermission(player, VIEW_BACKSTORY);
            default:
                return player.m_20310_(4);
        }
    }

    /**
     * Each of these four helpers wraps one node, so their results include the exception fallback
     * of hasPermission.
     */
    public static boolean hasBypassCooldown(ServerPlayer player) {
        return hasPermission(player, BYPASS_COOLDOWN);
    }

    public static boolean hasBypassRange(ServerPlayer player) {
        return hasPermission(player, BYPASS_RANGE);
    }

    public static boolean canViewBackstory(ServerPlayer player) {
        return hasPermission(player, VIEW_BACKSTORY);
    }

    public static boolean canForceRelease(ServerPlayer player) {
        return hasPermission(player, ADMIN_FORCE_RELEASE);
    }

    public static int getCharacterLimit(ServerPlayer player) {
        // Highest granted "char.limit.N" node wins; otherwise fall back to the configured maximum
        for (int i = CHAR_LIMITS.length; i >= 1; i--) {
            // Up to 100 permission lookups run when nothing is granted. If char.limit.3 and
            // char.limit.5 are both granted, the scan down from 100 reaches 5 first and returns 5.
            PermissionNode<Boolean> limitNode = CHAR_LIMITS[i - 1];
            if (hasPermission(player, limitNode)) {
                return i;
            }
        }

        // Reached only when no limit node is granted; any granted node overrides this value, even
        // one lower than the configured maximum.
        return RPConfig.MAX_CHARACTERS.get();
    }
}
