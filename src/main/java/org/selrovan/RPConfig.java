/*
 * Declares the mod's tunable settings as a Forge config spec: chat radii, a per-player character
 * cap, a consent timeout, movement penalties, positioning offsets for drag and restrain, and
 * per-action cooldowns. Each value is defined on one shared builder in field order. The spec is
 * built last, from everything defined before it. Each entry has a default and an inclusive allowed
 * range, and its dotted key places it in a section of the TOML file. The public static handles
 * expose the values, and the package-visible spec is what the mod class registers with the loader.
 */
package org.selrovan;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = Selrovan.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class RPConfig {

    /**
     * Shared by every definition below; static initializers run top to bottom, so each define call
     * reaches this builder before SPEC is built from it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Chat settings
    public static final ForgeConfigSpec.IntValue RP_RADIUS = BUILDER
            .comment("Radius in blocks for /rp and /it commands")
            .defineInRange("chat.rp_radius", 25, 1, 1000);

    /**
     * The /looc default reaches twice as far as the /rp default, 50 blocks against 25, and both
     * accept 1 to 1000.
     */
    public static final ForgeConfigSpec.IntValue LOOC_RADIUS = BUILDER
            .comment("Radius in blocks for /looc command")
            .defineInRange("chat.looc_radius", 50, 1, 1000);

    // Character limits
    public static final ForgeConfigSpec.IntValue MAX_CHARACTERS = BUILDER
            .comment("Maximum characters per player")
            .defineInRange("characters.max_per_player", 10, 1, 100);

    // Interaction settings
    public static final ForgeConfigSpec.IntValue CONSENT_TIMEOUT = BUILDER
            .comment("Consent timeout in seconds")
            .defineInRange("interactions.consent_timeout", 15, 5, 300);

    // Interaction speed penalties (as fraction)
    public static final ForgeConfigSpec.DoubleValue CARRY_SPEED_PENALTY = BUILDER
            .comment("Speed penalty for carrying (fraction)")
            .defineInRange("interactions.carry_speed_penalty", 0.15, 0.0, 1.0);

    /**
     * Every penalty is bounded to 0.0 through 1.0; hostage defaults to 0.20, above carry at 0.15
     * and drag at 0.10.
     */
    public static final ForgeConfigSpec.DoubleValue HOSTAGE_SPEED_PENALTY = BUILDER
            .comment("Speed penalty for hostage (fraction)")
            .defineInRange("interactions.hostage_speed_penalty", 0.20, 0.0, 1.0);

    public static final ForgeConfigSpec.DoubleValue DRAG_SPEED_PENALTY = BUILDER
            .comment("Speed penalty for dragging (fraction)")
            .defineInRange("interactions.drag_speed_penalty", 0.10, 0.0, 1.0);

    /**
     * Walk mode's default of 0.50 is the largest of the four penalty defaults.
     */
    public static final ForgeConfigSpec.DoubleValue WALK_SPEED_PENALTY = BUILDER
            .comment("Speed penalty for walk mode (fraction)")
            .defineInRange("interactions.walk_speed_penalty", 0.50, 0.0, 1.0);

    // Position offsets
    // DRAG: Target is held to the right of the initiator's body center
    public static final ForgeConfigSpec.DoubleValue DRAG_RIGHT_OFFSET = BUILDER
            .comment("DRAG: Distance to the right of initiator's body center")
            .defineInRange("interactions.drag_right_offset", 0.4, -2.0, 2.0);

    /**
     * Offsets are bounded to -2.0 through 2.0; the default of -0.1 places the target slightly
     * behind, by the key's own sign rule.
     */
    public static final ForgeConfigSpec.DoubleValue DRAG_FORWARD_OFFSET = BUILDER
            .comment("DRAG: Forward/backward offset from initiator's body center (negative = behind)")
            .defineInRange("interactions.drag_forward_offset", -0.1, -2.0, 2.0);

    public static final ForgeConfigSpec.DoubleValue DRAG_HAND_HEIGHT = BUILDER
            .comment("DRAG: Hand height when holding collar")
            .defineInRange("interactions.drag_hand_height", 1.3, 0.0, 3.0);

    /**
     * Both heights are bounded to 0.0 through 3.0; with the defaults of 1.3 and 1.5, the collar
     * sits 0.2 above the hand height.
     */
    public static final ForgeConfigSpec.DoubleValue DRAG_COLLAR_HEIGHT = BUILDER
            .comment("DRAG: Target's collar height from feet")
            .defineInRange("interactions.drag_collar_height", 1.5, 0.0, 3.0);

    // RESTRAIN: Initiator and target offsets relative to each other
    public static final ForgeConfigSpec.DoubleValue RESTRAIN_INITIATOR_OFFSET_X = BUILDER
            .comment("RESTRAIN: Initiator's X offset from target (forward/backward based on rotation)")
            .defineInRange("interactions.restrain_initiator_offset_x", 0.0, -2.0, 2.0);

    /**
     * All restrain offsets share the -2.0 to 2.0 range, and only this Y offset has a non-zero
     * default, 0.2.
     */
    public static final ForgeConfigSpec.DoubleValue RESTRAIN_INITIATOR_OFFSET_Y = BUILDER
            .comment("RESTRAIN: Initiator's Y offset from target's ground position")
            .defineInRange("interactions.restrain_initiator_offset_y", 0.2, -2.0, 2.0);

    public static final ForgeConfigSpec.DoubleValue RESTRAIN_INITIATOR_OFFSET_Z = BUILDER
            .comment("RESTRAIN: Initiator's Z offset from target (left/right based on rotation)")
            .defineInRange("interactions.restrain_initiator_offset_z", 0.0, -2.0, 2.0);

    /**
     * Unlike the three initiator offsets above, this one positions the target relative to the
     * initiator.
     */
    public static final ForgeConfigSpec.DoubleValue RESTRAIN_TARGET_FORWARD_OFFSET = BUILDER
            .comment("RESTRAIN: Target's forward/backward offset from initiator (positive = forward, negative = backward)")
            .defineInRange("interactions.restrain_target_forward_offset", 0.0, -2.0, 2.0);

    // Cooldowns
    public static final ForgeConfigSpec.IntValue COOLDOWN_SIT = BUILDER
            .defineInRange("cooldowns.sit", 2, 0, 3600);

    /**
     * Cooldown entries carry no description in the generated file, and all of them accept 0 to
     * 3600. Defaults rise from 2 for sit, walk and ooctag, through 3 for roll and try and 15 for
     * carry and drag, to 30 for restrain and 45 for hostage.
     */
    public static final ForgeConfigSpec.IntValue COOLDOWN_WALK = BUILDER
            .defineInRange("cooldowns.walk", 2, 0, 3600);

    public static final ForgeConfigSpec.IntValue COOLDOWN_OOCTAG = BUILDER
            .defineInRange("cooldowns.ooctag", 2, 0, 3600);

    public static final ForgeConfigSpec.IntValue COOLDOWN_ROLL = BUILDER
            .defineInRange("cooldowns.roll", 3, 0, 3600);

    public static final ForgeConfigSpec.IntValue COOLDOWN_TRY = BUILDER
            .defineInRange("cooldowns.try", 3, 0, 3600);

    public static final ForgeConfigSpec.IntValue COOLDOWN_CARRY = BUILDER
            .defineInRange("cooldowns.carry", 15, 0, 3600);

    public static final ForgeConfigSpec.IntValue COOLDOWN_DRAG = BUILDER
            .defineInRange("cooldowns.drag", 15, 0, 3600);

    public static final ForgeConfigSpec.IntValue COOLDOWN_RESTRAIN = BUILDER
            .defineInRange("cooldowns.restrain", 30, 0, 3600);

    public static final ForgeConfigSpec.IntValue COOLDOWN_HOSTAGE = BUILDER
            .defineInRange("cooldowns.hostage", 45, 0, 3600);

    /**
     * Must come after every define above, because a value defined after this line would not be
     * part of the spec.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
    }
}
