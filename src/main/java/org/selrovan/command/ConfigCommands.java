/*
 * Registers an operator-only /rpconfig command tree that reads, writes and resets eight numeric
 * settings held in RPConfig, four under drag and four under restrain. Brigadier routes each path
 * to one small static handler: a bare setting name runs a getter, a number runs a setter, the word
 * reset runs a reset, and a group name or the root alone prints a summary. The handlers read or
 * write the RPConfig entries directly or through another handler, so those entries are the only
 * state shared between calls. No call order is needed beyond registering the tree once; each
 * command invocation stands alone.
 */
package org.selrovan.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

import org.selrovan.RPConfig;

/**
 * Holds no instance state; every member is static and is reached through the tree built in
 * register or from another handler here.
 */
public class ConfigCommands {
    
    /**
     * Until this runs on a dispatcher none of the /rpconfig paths exist. As an example of the
     * routing, /rpconfig restrain offsetY with nothing after it runs getRestrainOffsetY, /rpconfig
     * restrain offsetY 0.5 runs setRestrainOffsetY with 0.5, and /rpconfig restrain offsetY reset
     * runs resetRestrainOffsetY.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // DoubleArgumentType enforces the numeric bounds while parsing, so a handler never
        // receives an out-of-range value: /rpconfig drag handHeight 3.5 fails against the 0.0 to
        // 3.0 bound and setDragHandHeight is never called. Offsets take -2.0 to 2.0 and heights
        // take 0.0 to 3.0, and these bounds are the only range checks in this class. The word
        // reset cannot parse as a double, so it never collides with the value argument.
        dispatcher.register(
                Commands.m_82127_("rpconfig")
                        .requires(source -> source.m_6761_(2)) // OP only
                        
                        // /rpconfig drag ...
                        .then(Commands.m_82127_("drag")
                                .then(Commands.m_82127_("rightOffset")
                                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(-2.0, 2.0))
                                                .executes(ctx -> setDragRightOffset(ctx, DoubleArgumentType.getDouble(ctx, "value"))))
                                        .then(Commands.m_82127_("reset")
                                                .executes(ctx -> resetDragRightOffset(ctx)))
                                        .executes(ctx -> getDragRightOffset(ctx)))
                                .then(Commands.m_82127_("forwardOffset")
                                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(-2.0, 2.0))
                                                .executes(ctx -> setDragForwardOffset(ctx, DoubleArgumentType.getDouble(ctx, "value"))))
                                        .then(Commands.m_82127_("reset")
                                                .executes(ctx -> resetDragForwardOffset(ctx)))
                                        .executes(ctx -> getDragForwardOffset(ctx)))
                                .then(Commands.m_82127_("handHeight")
                                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 3.0))
                                                .executes(ctx -> setDragHandHeight(ctx, DoubleArgumentType.getDouble(ctx, "value"))))
                                        .then(Commands.m_82127_("reset")
                                                .executes(ctx -> resetDragHandHeight(ctx)))
                                        .executes(ctx -> getDragHandHeight(ctx)))
                                .then(Commands.m_82127_("collarHeight")
                                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 3.0))
                                                .executes(ctx -> setDragCollarHeight(ctx, DoubleArgumentType.getDouble(ctx, "value"))))
                                        .then(Commands.m_82127_("reset")
                                                .executes(ctx -> resetDragCollarHeight(ctx)))
                                        .executes(ctx -> getDragCollarHeight(ctx)))
                                .then(Commands.m_82127_("reset")
                                        .executes(ctx -> resetAllDrag(ctx)))
                                .executes(ctx -> showDragConfig(ctx)))
                        
                        // /rpconfig restrain ...
                        .then(Commands.m_82127_("restrain")
                                .then(Commands.m_82127_("offsetX")
                                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(-2.0, 2.0))
                                                .executes(ctx -> setRestrainOffsetX(ctx, DoubleArgumentType.getDouble(ctx, "value"))))
                                        .then(Commands.m_82127_("reset")
                                                .executes(ctx -> resetRestrainOffsetX(ctx)))
                                        .executes(ctx -> getRestrainOffsetX(ctx)))
                                .then(Commands.m_82127_("offsetY")
                                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(-2.0, 2.0))
                                                .executes(ctx -> setRestrainOffsetY(ctx, DoubleArgumentType.getDouble(ctx, "value"))))
                                        .then(Commands.m_82127_("reset")
                                                .executes(ctx -> resetRestrainOffsetY(ctx)))
                                        .executes(ctx -> getRestrainOffsetY(ctx)))
                                .then(Commands.m_82127_("offsetZ")
                                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(-2.0, 2.0))
                                                .executes(ctx -> setRestrainOffsetZ(ctx, DoubleArgumentType.getDouble(ctx, "value"))))
                                        .then(Commands.m_82127_("reset")
                                                .executes(ctx -> resetRestrainOffsetZ(ctx)))
                                        .executes(ctx -> getRestrainOffsetZ(ctx)))
                                .then(Commands.m_82127_("targetForwardOffset")
                                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(-2.0, 2.0))
                                                .executes(ctx -> setRestrainTargetForwardOffset(ctx, DoubleArgumentType.getDouble(ctx, "value"))))
                                        .then(Commands.m_82127_("reset")
                                                .executes(ctx -> resetRestrainTargetForwardOffset(ctx)))
                                        .executes(ctx -> getRestrainTargetForwardOffset(ctx)))
                                .then(Commands.m_82127_("reset")
                                        .executes(ctx -> resetAllRestrain(ctx)))
                                .executes(ctx -> showRestrainConfig(ctx)))
                        
                        // /rpconfig (show all)
                        .executes(ctx -> showAllConfig(ctx))
        );
    }
    
    // ==================== DRAG GETTERS ====================
    
    private static int getDragRightOffset(CommandContext<CommandSourceStack> ctx) {
        // Reads the live value at call time and prints it with the group prefix; read-only
        // handlers pass false as the second argument, while setters and resets pass true.
        ctx.getSource().m_288197_(() -> Component.m_237113_("DRAG rightOffset: " + RPConfig.DRAG_RIGHT_OFFSET.get()), false);
        // Returning 1 reports success to Brigadier; bad numbers are rejected during parsing, so no
        // handler in this class has a failure path.
        return 1;
    }
    
    private static int getDragForwardOffset(CommandContext<CommandSourceStack> ctx) {
        // Same read-and-print pattern as getDragRightOffset, for the forward offset entry.
        ctx.getSource().m_288197_(() -> Component.m_237113_("DRAG forwardOffset: " + RPConfig.DRAG_FORWARD_OFFSET.get()), false);
        return 1;
    }
    
    private static int getDragHandHeight(CommandContext<CommandSourceStack> ctx) {
        // Prints the hand height, which the tree limits to 0.0 through 3.0 on write.
        ctx.getSource().m_288197_(() -> Component.m_237113_("DRAG handHeight: " + RPConfig.DRAG_HAND_HEIGHT.get()), false);
        return 1;
    }
    
    private static int getDragCollarHeight(CommandContext<CommandSourceStack> ctx) {
        // Prints the collar height, bounded on write like the hand height.
        ctx.getSource().m_288197_(() -> Component.m_237113_("DRAG collarHeight: " + RPConfig.DRAG_COLLAR_HEIGHT.get()), false);
        return 1;
    }
    
    // ==================== DRAG SETTERS ====================
    
    private static int setDragRightOffset(CommandContext<CommandSourceStack> ctx, double value) {
        // Writes the parsed argument straight into RPConfig with no further check, relying on the
        // -2.0 to 2.0 bound from the argument type.
        RPConfig.DRAG_RIGHT_OFFSET.set(value);
        // The confirmation echoes the argument rather than re-reading the entry, so it shows the
        // value that was passed to set.
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set DRAG rightOffset to: " + value), true);
        return 1;
    }
    
    private static int setDragForwardOffset(CommandContext<CommandSourceStack> ctx, double value) {
        // The write comes before the message, so the confirmation is only sent once the set call
        // has returned.
        RPConfig.DRAG_FORWARD_OFFSET.set(value);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set DRAG forwardOffset to: " + value), true);
        return 1;
    }
    
    private static int setDragHandHeight(CommandContext<CommandSourceStack> ctx, double value) {
        // Receives a height already limited to 0.0 through 3.0 by the parser.
        RPConfig.DRAG_HAND_HEIGHT.set(value);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set DRAG handHeight to: " + value), true);
        return 1;
    }
    
    private static int setDragCollarHeight(CommandContext<CommandSourceStack> ctx, double value) {
        // Collar height shares the 0.0 to 3.0 bound with hand height.
        RPConfig.DRAG_COLLAR_HEIGHT.set(value);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set DRAG collarHeight to: " + value), true);
        return 1;
    }
    
    // ==================== RESTRAIN GETTERS ====================
    
    private static int getRestrainOffsetX(CommandContext<CommandSourceStack> ctx) {
        // Reads RESTRAIN_INITIATOR_OFFSET_X but labels it offsetX, the same word used in the
        // command path.
        ctx.getSource().m_288197_(() -> Component.m_237113_("RESTRAIN offsetX: " + RPConfig.RESTRAIN_INITIATOR_OFFSET_X.get()), false);
        return 1;
    }
    
    private static int getRestrainOffsetY(CommandContext<CommandSourceStack> ctx) {
        // Same pattern for the vertical initiator entry, labelled offsetY.
        ctx.getSource().m_288197_(() -> Component.m_237113_("RESTRAIN offsetY: " + RPConfig.RESTRAIN_INITIATOR_OFFSET_Y.get()), false);
        return 1;
    }
    
    private static int getRestrainOffsetZ(CommandContext<CommandSourceStack> ctx) {
        // Same pattern for RESTRAIN_INITIATOR_OFFSET_Z, labelled offsetZ.
        ctx.getSource().m_288197_(() -> Component.m_237113_("RESTRAIN offsetZ: " + RPConfig.RESTRAIN_INITIATOR_OFFSET_Z.get()), false);
        return 1;
    }
    
    private static int getRestrainTargetForwardOffset(CommandContext<CommandSourceStack> ctx) {
        // Prints the target-side offset, the only restrain setting not stored under an initiator
        // entry.
        ctx.getSource().m_288197_(() -> Component.m_237113_("RESTRAIN targetForwardOffset: " + RPConfig.RESTRAIN_TARGET_FORWARD_OFFSET.get()), false);
        return 1;
    }
    
    // ==================== RESTRAIN SETTERS ====================
    
    private static int setRestrainOffsetX(CommandContext<CommandSourceStack> ctx, double value) {
        // Stores a value already bounded to -2.0 through 2.0; all four restrain settings share
        // that range.
        RPConfig.RESTRAIN_INITIATOR_OFFSET_X.set(value);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set RESTRAIN offsetX to: " + value), true);
        return 1;
    }
    
    private static int setRestrainOffsetY(CommandContext<CommandSourceStack> ctx, double value) {
        // Same write-then-confirm order as setRestrainOffsetX.
        RPConfig.RESTRAIN_INITIATOR_OFFSET_Y.set(value);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set RESTRAIN offsetY to: " + value), true);
        return 1;
    }
    
    private static int setRestrainOffsetZ(CommandContext<CommandSourceStack> ctx, double value) {
        // Same write-then-confirm order, for the Z entry.
        RPConfig.RESTRAIN_INITIATOR_OFFSET_Z.set(value);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set RESTRAIN offsetZ to: " + value), true);
        return 1;
    }
    
    private static int setRestrainTargetForwardOffset(CommandContext<CommandSourceStack> ctx, double value) {
        // Writes the target-side offset, bounded like the three initiator offsets.
        RPConfig.RESTRAIN_TARGET_FORWARD_OFFSET.set(value);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set RESTRAIN targetForwardOffset to: " + value), true);
        return 1;
    }
    
    // ==================== SHOW CONFIGS ====================
    
    private static int showDragConfig(CommandContext<CommandSourceStack> ctx) {
        // Sends a header plus one line per drag setting as five separate messages, each value read
        // when its line is built.
        ctx.getSource().m_288197_(() -> Component.m_237113_("=== DRAG Configuration ==="), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("rightOffset: " + RPConfig.DRAG_RIGHT_OFFSET.get()), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("forwardOffset: " + RPConfig.DRAG_FORWARD_OFFSET.get()), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("handHeight: " + RPConfig.DRAG_HAND_HEIGHT.get()), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("collarHeight: " + RPConfig.DRAG_COLLAR_HEIGHT.get()), false);
        // Returns 1 although five messages were sent, because the result reports success rather
        // than a line count.
        return 1;
    }
    
    private static int showRestrainConfig(CommandContext<CommandSourceStack> ctx) {
        // The labels in parentheses describe each axis only in this summary; the single-value
        // getters print the bare names.
        ctx.getSource().m_288197_(() -> Component.m_237113_("=== RESTRAIN Configuration ==="), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("offsetX (initiator forward/back): " + RPConfig.RESTRAIN_INITIATOR_OFFSET_X.get()), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("offsetY (initiator up/down): " + RPConfig.RESTRAIN_INITIATOR_OFFSET_Y.get()), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("offsetZ (initiator left/right): " + RPConfig.RESTRAIN_INITIATOR_OFFSET_Z.get()), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("targetForwardOffset (target forward/back): " + RPConfig.RESTRAIN_TARGET_FORWARD_OFFSET.get()), false);
        return 1;
    }
    
    /**
     * Prints the drag block first and then the restrain block, ten lines in all; the two helpers'
     * results are ignored.
     */
    private static int showAllConfig(CommandContext<CommandSourceStack> ctx) {
        showDragConfig(ctx);
        showRestrainConfig(ctx);
        return 1;
    }
    
    // ==================== RESET METHODS ====================
    
    private static int resetDragRightOffset(CommandContext<CommandSourceStack> ctx) {
        // The default 0.4 appears twice, once in the set call and once in the message text, so
        // changing the default means editing both.
        RPConfig.DRAG_RIGHT_OFFSET.set(0.4);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Reset DRAG rightOffset to default: 0.4"), true);
        return 1;
    }
    
    private static int resetDragForwardOffset(CommandContext<CommandSourceStack> ctx) {
        // Forward offset defaults to -0.1, again written both in the call and in the message.
        RPConfig.DRAG_FORWARD_OFFSET.set(-0.1);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Reset DRAG forwardOffset to default: -0.1"), true);
        return 1;
    }
    
    private static int resetDragHandHeight(CommandContext<CommandSourceStack> ctx) {
        // Hand height default 1.3, kept in sync with its message text by hand.
        RPConfig.DRAG_HAND_HEIGHT.set(1.3);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Reset DRAG handHeight to default: 1.3"), true);
        return 1;
    }
    
    private static int resetDragCollarHeight(CommandContext<CommandSourceStack> ctx) {
        // Collar height default 1.5, above the hand height default of 1.3.
        RPConfig.DRAG_COLLAR_HEIGHT.set(1.5);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Reset DRAG collarHeight to default: 1.5"), true);
        return 1;
    }
    
    /**
     * Runs the four single resets in order, so the source receives four per-setting messages
     * followed by the summary, five in all; their results are discarded.
     */
    private static int resetAllDrag(CommandContext<CommandSourceStack> ctx) {
        resetDragRightOffset(ctx);
        resetDragForwardOffset(ctx);
        resetDragHandHeight(ctx);
        resetDragCollarHeight(ctx);
        // Sent after the individual resets so the summary follows their confirmations.
        ctx.getSource().m_288197_(() -> Component.m_237113_("Reset all DRAG values to defaults"), true);
        return 1;
    }
    
    private static int resetRestrainOffsetX(CommandContext<CommandSourceStack> ctx) {
        // Offsets X and Z and the target offset reset to 0.0, while offsetY alone resets to 0.2.
        RPConfig.RESTRAIN_INITIATOR_OFFSET_X.set(0.0);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Reset RESTRAIN offsetX to default: 0.0"), true);
        return 1;
    }
    
    private static int resetRestrainOffsetY(CommandContext<CommandSourceStack> ctx) {
        // The only restrain default that is not zero.
        RPConfig.RESTRAIN_INITIATOR_OFFSET_Y.set(0.2);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Reset RESTRAIN offsetY to default: 0.2"), true);
        return 1;
    }
    
    private static int resetRestrainOffsetZ(CommandContext<CommandSourceStack> ctx) {
        // Same zero default as offsetX.
        RPConfig.RESTRAIN_INITIATOR_OFFSET_Z.set(0.0);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Reset RESTRAIN offsetZ to default: 0.0"), true);
        return 1;
    }
    
    private static int resetRestrainTargetForwardOffset(CommandContext<CommandSourceStack> ctx) {
        // Zero default for the target-side offset, the last of the four restrain resets.
        RPConfig.RESTRAIN_TARGET_FORWARD_OFFSET.set(0.0);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Reset RESTRAIN targetForwardOffset to default: 0.0"), true);
        return 1;
    }
    
    /**
     * Mirrors resetAllDrag: four confirmations in entry order, then the summary, five messages in
     * all.
     */
    private static int resetAllRestrain(CommandContext<CommandSourceStack> ctx) {
        resetRestrainOffsetX(ctx);
        resetRestrainOffsetY(ctx);
        resetRestrainOffsetZ(ctx);
        resetRestrainTargetForwardOffset(ctx);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Reset all RESTRAIN values to defaults"), true);
        return 1;
    }
}
