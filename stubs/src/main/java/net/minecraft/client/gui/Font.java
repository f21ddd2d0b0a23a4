// Stand-in for Minecraft's Font: text widths (6 pixels a character) and world text, recorded with its position.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public int m_92895_(String text) {
        // Every character counts 6 pixels here, unlike Minecraft, which adds up each glyph's own
        // width.
        return text.replaceAll("§.", "").length() * 6;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                         MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0.0F));
        buffer.record(String.format("%s at (%.2f, %.2f, %.2f)", text.getString(), at.x, at.y, at.z));
        return (int) x + m_92852_(text);
    }
}
