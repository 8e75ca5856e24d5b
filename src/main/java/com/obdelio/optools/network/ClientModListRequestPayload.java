/*
 * Server-to-client request asking a client for its installed mod list, tagged with a requestId.
 * The client's handle builds the list from ModList and clamps every field and the entry count to
 * the limits ClientModListResponsePayload enforces. It then replies with a response that carries
 * the same requestId back.
 */
package com.obdelio.optools.network;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientModListRequestPayload(UUID requestId) implements CustomPacketPayload {

    public static final Type<ClientModListRequestPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("optools", "client_mod_list_request"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientModListRequestPayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public ClientModListRequestPayload decode(@Nonnull RegistryFriendlyByteBuf buffer) {
                return new ClientModListRequestPayload(buffer.readUUID());
            }

            @Override
            public void encode(@Nonnull RegistryFriendlyByteBuf buffer, @Nonnull ClientModListRequestPayload payload) {
                buffer.writeUUID(payload.requestId());
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClientModListRequestPayload payload, IPayloadContext context) {
        // Each field is truncated first, so writeUtf in the response encoder never sees an
        // over-long string. Sorting by id before the limit means that, with more than MAX_MODS
        // mods, the 2048 alphabetically first ids are kept.
        List<ClientModListResponsePayload.ModEntry> mods = ModList.get().getMods().stream()
            .map(mod -> new ClientModListResponsePayload.ModEntry(
                truncate(mod.getModId(), ClientModListResponsePayload.MAX_ID_LENGTH),
                truncate(mod.getDisplayName(), ClientModListResponsePayload.MAX_NAME_LENGTH),
                truncate(mod.getVersion().toString(), ClientModListResponsePayload.MAX_VERSION_LENGTH)))
            .sorted(Comparator.comparing(ClientModListResponsePayload.ModEntry::id))
            .limit(ClientModListResponsePayload.MAX_MODS)
            .toList();

        PacketDistributor.sendToServer(new ClientModListResponsePayload(payload.requestId(), mods));
    }

    private static String truncate(String value, int maximumLength) {
        // Cuts by character count, so a 200-character mod id becomes its first 128 characters.
        // Shorter values are returned unchanged.
        return value.length() <= maximumLength ? value : value.substring(0, maximumLength);
    }
}
