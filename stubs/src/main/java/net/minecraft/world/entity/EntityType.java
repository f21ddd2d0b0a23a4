// Stand-in for Minecraft's EntityType: the kinds of entity the mod meets, with their size.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>("player", 0.6F, 1.8F);
    public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> f_20529_ = new EntityType<>("armor_stand", 0.5F, 1.975F);

    public final String name;
    public final float width;
    public final float height;

    private EntityType(String name, float width, float height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
