// Stand-in for Forge's SimpleChannel: each message is encoded with its encoder into a FriendlyByteBuf;
// the local client decodes it by id, prints that it received it, and runs its handler. A message for a
// player with no client here is encoded and dropped.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        // The direction is ignored here; Forge uses it to limit which way the message may travel.
        return new MessageBuilder<>(this, type, id);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> registered = (Message<M>) byClass.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(registered.id());
        registered.encoder().accept(message, buf);
        Minecraft client = Minecraft.m_91087_();
        for (ServerPlayer receiver : target.receivers()) {
            if (client != null && client.f_91074_ != null && client.f_91074_.m_20148_().equals(receiver.m_20148_())) {
                receive(new FriendlyByteBuf(buf.unwrap().copy()));
            }
        }
    }

    private void receive(FriendlyByteBuf buf) {
        Message<?> message = byId.get(buf.readInt());
        handle(message, buf);
    }

    private <M> void handle(Message<M> message, FriendlyByteBuf buf) {
        M decoded = message.decoder().apply(buf);
        System.out.println("[client] received " + decoded.getClass().getSimpleName());
        NetworkEvent.Context context = new NetworkEvent.Context();
        // The handler runs at once, inside send and on the caller's thread; in Forge the packet
        // arrives later and consumerMainThread queues the handler for the main thread.
        message.handler().accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            Message<M> message = new Message<>(id, encoder, decoder, handler);
            channel.byClass.put(type, message);
            channel.byId.put(id, message);
        }
    }
}
