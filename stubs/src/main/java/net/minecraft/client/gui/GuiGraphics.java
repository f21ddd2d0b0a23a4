// Stand-in for Minecraft's GuiGraphics: records the text a screen draws, with its position.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public int m_280488_(Font font, String text, int x, int y, int color) {
        // Records the text and ignores the colour, where Minecraft draws it.
        drawn.add(text.replaceAll("§.", "") + " @ " + x + "," + y);
        return x + font.m_92895_(text);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }
}
