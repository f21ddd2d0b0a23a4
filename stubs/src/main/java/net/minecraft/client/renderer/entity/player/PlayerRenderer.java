// Stand-in for Minecraft's PlayerRenderer: one player model for every player, as in vanilla.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer() {
        super(new PlayerModel<>(PlayerModel.createRoot(), false));
    }
}
