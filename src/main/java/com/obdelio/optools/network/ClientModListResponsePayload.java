/*
 * Client-to-server reply listing the client's mods as id, name and version entries, answering a
 * ClientModListRequestPayload with the same requestId. The codec bounds both the entry count and
 * each string length when encoding and when decoding. The server-side handle passes the decoded
 * list to ClientModQueryService for the sending player.
 */
package com.obdelio.optools.network;

import com.obdelio.optools.command.ClientModQueryService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientModListResponsePayload(UUID requestId, List<ClientModListResponsePayload.ModEntry> mods)
        implements CustomPacketPayload {

    /**
     * Upper bound on entries, checked in both encode and decode. The request handler limits its
     * list to this size so that encode does not throw.
     */
    public static final int MAX_MODS = 2048;
    /**
     * Per-field length limits used by writeUtf and readUtf. The request handler truncates each
     * field to the same values.
     */
    static final int MAX_ID_LENGTH = 128;
    static final int MAX_NAME_LENGTH = 256;
    static final int MAX_VERSION_LENGTH = 128;
    public static final Type<ClientModListResponsePayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("optools", "client_mod_list_response"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientModListResponsePayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public ClientModListResponsePayload decode(@Nonnull RegistryFriendlyByteBuf buffer) {
                UUID requestId = buffer.readUUID();
                int count = buffer.readVarInt();
                // The count is rejected before it is used to size the ArrayList, so an
                // out-of-range varint never drives the allocation. A count of 0 is accepted and
                // yields an empty list.
                if (count < 0 || count > MAX_MODS) {
                    throw new IllegalArgumentException("Invalid client mod count: " + count);
                }

                List<ModEntry> mods = new ArrayList<>(count);
                for (int index = 0; index < count; index++) {
                    mods.add(new ModEntry(
                        buffer.readUtf(MAX_ID_LENGTH),
                        buffer.readUtf(MAX_NAME_LENGTH),
                        buffer.readUtf(MAX_VERSION_LENGTH)));
                }
                // List.copyOf returns an unmodifiable list, so consumers cannot alter the decoded
                // entries.
                return new ClientModListResponsePayload(requestId, List.copyOf(mods));
            }

            @Override
            public void encode(@Nonnull RegistryFriendlyByteBuf buffer, @Nonnull ClientModListResponsePayload payload) {
                if (payload.mods().size() > MAX_MODS) {
                    throw new IllegalArgumentException("Too many client mods: " + payload.mods().size());
                }

                buffer.writeUUID(payload.requestId());
                buffer.writeVarInt(payload.mods().size());
                for (ModEntry mod : payload.mods()) {
                    buffer.writeUtf(mod.id(), MAX_ID_LENGTH);
                    buffer.writeUtf(mod.name(), MAX_NAME_LENGTH);
                    buffer.writeUtf(mod.version(), MAX_VERSION_LENGTH);
                }
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClientModListResponsePayload payload, IPayloadContext context) {
        // Only a ServerPlayer context is handled, so the reply is processed when it is received on
        // the server. Any other context drops it.
        if (context.player() instanceof ServerPlayer player) {
            ClientModQueryService.accept(player, payload);
        }
    }

    public record ModEntry(String id, String name, String version) {
    }
}
