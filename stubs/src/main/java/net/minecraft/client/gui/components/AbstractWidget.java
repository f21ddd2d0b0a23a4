// Stand-in for Minecraft's AbstractWidget: a labelled widget of a screen.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public String getLabel() {
        return message.getString().replaceAll("§.", "");
    }
}
