// Stand-in for NeoForge 21.1: encodes a payload with its codec and queues it; the next server tick decodes and handles it on the other side.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Sent by the client whose work is running. */
    public static void sendToServer(CustomPacketPayload payload) {
        send(Minecraft.getInstance().player, payload, false);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        send(player, payload, true);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(ServerPlayer player, CustomPacketPayload payload, boolean toClient) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go " + (toClient ? "to clients" : "to the server"));
        }
        ByteBuf bytes = Unpooled.buffer();
        registration.codec().encode(new RegistryFriendlyByteBuf(bytes), (T) payload);
        player.server.execute(() -> {
            // A packet for or from a player who has left is dropped.
            if (player.server.getPlayerList().getPlayer(player.getUUID()) != player) {
                return;
            }
            Runnable receive = () -> registration.handler().handle(registration.codec().decode(new RegistryFriendlyByteBuf(bytes)), new Context(player));
            if (toClient) {
                player.client.run(receive);
            } else {
                receive.run();
            }
        });
    }

    /** The receiving side runs its work at once, since delivery already happens on its main thread. */
    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
