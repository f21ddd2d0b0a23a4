/*
 * Draws a white "[OOC]" label above a client player when ClientOOCData reports a tag for that
 * player's UUID. It pushes a pose, moves above the player, turns and scales so the text faces the
 * camera, centres the text horizontally, draws it, then pops.
 */
package org.selrovan.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.selrovan.client.ClientOOCData;

public class OOCTagRenderer {
    
    public static void renderOOCTag(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (!ClientOOCData.hasOOCTag(player.m_20148_())) return;
        
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        
        Component text = Component.m_237113_("[OOC]");
        
        // Must stay paired with the pop at the end so the translation, rotation and scale do not
        // leak into later rendering.
        poseStack.m_85836_();
        
        // Position above player, above nametag
        double yOffset = player.m_278726_() + 0.3D;
        poseStack.m_85837_(0.0D, yOffset, 0.0D);
        
        // Billboard effect
        poseStack.m_252781_(mc.m_91290_().m_253208_());
        float scale = 0.025F;
        // The negative x and y factors mirror both axes of the drawn text.
        poseStack.m_85841_(-scale, -scale, scale);
        
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Starting at minus half the text width centres it; a width of 30 gives x = -15.
        float x = -font.m_92852_(text) / 2f;
        
        int backgroundColor = Integer.MIN_VALUE;
        
        // Render with WHITE color
        font.m_272077_(
            text, 
            x, 
            0, 
            0xFFFFFF,  // White text
            false, 
            matrix, 
            buffer, 
            Font.DisplayMode.NORMAL, 
            backgroundColor, 
            packedLight
        );
        
        poseStack.m_85849_();
    }
}
