// Stand-in for Minecraft's Component: chat text (formatting codes stay in the string, as in a literal).
package net.minecraft.network.chat;

@FunctionalInterface
public interface Component {
    String getString();

    static Component m_237113_(String text) {
        return () -> text;
    }
}
