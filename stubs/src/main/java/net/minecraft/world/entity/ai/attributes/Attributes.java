// Stand-in for Minecraft's Attributes: the movement speed of living entities (0.1 for players).
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.1);
}
