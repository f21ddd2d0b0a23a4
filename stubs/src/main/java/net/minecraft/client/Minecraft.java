// Stand-in for Minecraft's client: its level, local player, font and open screen. standin.Client drives it.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Font f_91062_ = new Font();
    public Screen screen;
    private final User user;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }
    public User m_91094_() { return user; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public void m_91152_(Screen screen) {
        this.screen = screen;
        // Screens get a fixed 427 by 240 size here; the game uses the window's GUI-scaled size.
        if (screen != null) screen.init(this, 427, 240);
    }
}
