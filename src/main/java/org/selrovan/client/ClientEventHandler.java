package org.selrovan.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.selrovan.Selrovan;
import org.selrovan.client.renderer.OOCTagRenderer;
import org.selrovan.client.renderer.PlayerAnimationHandler;

// Cette classe gère les événements côté client pour SelroVan.
@Mod.EventBusSubscriber(modid = Selrovan.MODID, value = Dist.CLIENT)
public class ClientEventHandler {
    
    /**
     * Gère le rendu des joueurs (animations et tags)
     */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        // Runs before the player is drawn, so pose changes take effect in the same frame.
        if (event.getEntity() instanceof AbstractClientPlayer player) {
            PlayerRenderer renderer = event.getRenderer();
            PlayerModel<?> model = renderer.m_7200_();
            
            // Appliquer les animations personnalisées
            PlayerAnimationHandler.applyAnimations(player, model, event.getEntity().f_19797_);
        }
    }
    
    /**
     * Gère l'affichage des tags OOC après le rendu
     */
    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // Runs after the model is drawn, so the tag is rendered over the player.
        if (event.getEntity() instanceof AbstractClientPlayer player) {
            OOCTagRenderer.renderOOCTag(player, event.getPoseStack(), 
                event.getMultiBufferSource(), event.getPackedLight());
        }
    }
    
    /**
     * Nettoie les données client lors de la déconnexion
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the check runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        
        // Si le joueur n'est plus dans un monde, nettoyer les données
        if (mc.f_91073_ == null) {
            // This repeats on every tick while the condition holds. Each clearAll must stay cheap
            // and safe to call on maps that are already empty.
            ClientAnimationData.clearAll();
            ClientInteractionData.clearAll();
            ClientOOCData.clearAll();
            // Character data is cleared only here. Joining players keep their character entries.
            ClientCharacterData.clearAll();
        }
    }
    
    /**
     * Réinitialise l'état d'un joueur qui rejoint le niveau client
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!event.getLevel().m_5776_()) return;
        
        if (event.getEntity() instanceof Player player) {
            // Joueur pas encore présent dans la liste des joueurs du niveau
            if (!event.getLevel().m_6907_().contains(player)) {
                // A player entity can still carry entries from an earlier appearance, so its
                // per-player state is reset first.
                ClientAnimationData.clearAnimation(player.m_20148_());
                ClientInteractionData.clearInteraction(player.m_20148_());
                // Passing false removes the OOC entry rather than storing false.
                ClientOOCData.setOOCTag(player.m_20148_(), false);
            }
        }
    }
}
