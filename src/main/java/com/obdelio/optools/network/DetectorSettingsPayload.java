/*
 * Server-to-client snapshot of one online detector's settings: its owner, the players that may be
 * chosen as owner, the mode and timing values, and whether FTB Teams is active. On arrival it
 * opens OnlineDetectorScreen with the snapshot. The order in which encode writes fields is the
 * wire format, and decode must read them in exactly that order.
 */
package com.obdelio.optools.network;

import com.obdelio.optools.client.OnlineDetectorScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DetectorSettingsPayload(BlockPos pos, UUID ownerUuid, String ownerName,
                                      List<DetectorSettingsPayload.OwnerCandidate> ownerCandidates, int targetMode,
                                      int outputMode, int strength, int intervalTicks, int durationTicks,
                                      boolean negated, boolean ftbTeamsActive)
    implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<DetectorSettingsPayload> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("optools", "detector_settings"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DetectorSettingsPayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public DetectorSettingsPayload decode(@Nonnull RegistryFriendlyByteBuf buffer) {
                BlockPos pos = buffer.readBlockPos();
                UUID ownerUuid = buffer.readUUID();
                // Owner and candidate names are capped at 64 characters on both sides, so encode
                // throws for a longer name.
                String ownerName = buffer.readUtf(64);
                int candidateCount = buffer.readVarInt();
                // The count is bounded before it is used to size the list. Up to 100000 candidates
                // are accepted, and 0 gives an empty list.
                if (candidateCount < 0 || candidateCount > 100000) {
                    throw new IllegalArgumentException("Invalid detector owner candidate count: " + candidateCount);
                }

                List<OwnerCandidate> candidates = new ArrayList<>(candidateCount);
                for (int i = 0; i < candidateCount; i++) {
                    candidates.add(new OwnerCandidate(buffer.readUUID(), buffer.readUtf(64)));
                }

                // Java evaluates arguments left to right. The reads therefore arrive as
                // targetMode, outputMode, strength, intervalTicks and durationTicks, then negated
                // and ftbTeamsActive, matching encode's order. Reordering either side would
                // silently swap values.
                return new DetectorSettingsPayload(pos, ownerUuid, ownerName, List.copyOf(candidates),
                    buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(),
                    buffer.readVarInt(), buffer.readBoolean(), buffer.readBoolean());
            }

            @Override
            public void encode(@Nonnull RegistryFriendlyByteBuf buffer, @Nonnull DetectorSettingsPayload value) {
                buffer.writeBlockPos(value.pos);
                buffer.writeUUID(value.ownerUuid);
                buffer.writeUtf(value.ownerName, 64);
                // The count is written before the entries so that decode knows how many UUID and
                // name pairs follow.
                buffer.writeVarInt(value.ownerCandidates.size());
                for (OwnerCandidate candidate : value.ownerCandidates) {
                    buffer.writeUUID(candidate.uuid());
                    buffer.writeUtf(candidate.name(), 64);
                }
                buffer.writeVarInt(value.targetMode);
                buffer.writeVarInt(value.outputMode);
                buffer.writeVarInt(value.strength);
                buffer.writeVarInt(value.intervalTicks);
                buffer.writeVarInt(value.durationTicks);
                buffer.writeBoolean(value.negated);
                buffer.writeBoolean(value.ftbTeamsActive);
            }
        };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * One selectable owner, sent on the wire as a UUID followed by a name.
     */
    public record OwnerCandidate(UUID uuid, String name) {
    }

    public static void handle(DetectorSettingsPayload payload, IPayloadContext context) {
        // enqueueWork defers opening the screen to the main thread instead of running it on the
        // network thread.
        context.enqueueWork(() -> OnlineDetectorScreen.open(payload));
    }
}
