// Stand-in for Minecraft's ClientPacketListener: sends the local player's commands to the server.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

public class ClientPacketListener {
    private final Consumer<String> server;

    public ClientPacketListener(Consumer<String> server) {
        this.server = server;
    }

    public void m_246623_(String command) {
        server.accept(command);
    }
}
