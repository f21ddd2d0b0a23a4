// Stand-in for Forge's NetworkEvent.Context: the received message's work runs at once on the one thread here.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            // Nothing here waits on it: the work has already run
        }
    }
}
