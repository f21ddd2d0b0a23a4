// Stand-in for Minecraft's MultiBufferSource: records what a frame draws as text.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class MultiBufferSource {
    public final List<String> drawn = new ArrayList<>();

    public void record(String text) {
        drawn.add(text);
    }
}
