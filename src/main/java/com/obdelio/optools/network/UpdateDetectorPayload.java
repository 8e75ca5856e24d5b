/*
 * Client-to-server request to change an online detector's settings and possibly its owner. The
 * handler runs on the main thread and silently drops the request at the first failed check. The
 * sender must be a server player within 8 blocks of the block centre, the block must be a
 * detector, and OnlineCondition must allow the player to configure it. A matching owner UUID
 * updates only the settings. A different UUID also needs permission level 2 and a known
 * PlayerSeenRegistry record, and then the owner and settings are applied together.
 */
package com.obdelio.optools.network;

import com.obdelio.optools.OpTools;
import com.obdelio.optools.block.OnlineCondition;
import com.obdelio.optools.block.OnlineDetectorBlockEntity;
import com.obdelio.optools.block.OutputMode;
import com.obdelio.optools.block.TargetMode;
import com.obdelio.optools.seen.PlayerSeenRecord;
import com.obdelio.optools.seen.PlayerSeenRegistry;

import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateDetectorPayload(BlockPos pos, UUID ownerUuid, int targetMode, int outputMode, int strength,
                                    int intervalTicks, int durationTicks, boolean negated) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<UpdateDetectorPayload> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("optools", "update_detector"));

    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateDetectorPayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public UpdateDetectorPayload decode(@Nonnull RegistryFriendlyByteBuf buffer) {
                // Arguments are read left to right, in the same order encode writes them.
                return new UpdateDetectorPayload(buffer.readBlockPos(), buffer.readUUID(), buffer.readVarInt(),
                    buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readBoolean());
            }

            @Override
            public void encode(@Nonnull RegistryFriendlyByteBuf buffer, @Nonnull UpdateDetectorPayload value) {
                buffer.writeBlockPos(value.pos);
                buffer.writeUUID(value.ownerUuid);
                buffer.writeVarInt(value.targetMode);
                buffer.writeVarInt(value.outputMode);
                buffer.writeVarInt(value.strength);
                buffer.writeVarInt(value.intervalTicks);
                buffer.writeVarInt(value.durationTicks);
                buffer.writeBoolean(value.negated);
            }
        };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(UpdateDetectorPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            // Compares squared distance against 64, which is 8 blocks from the block centre. A
            // player 8 blocks away gives 64 and passes; one 9 blocks away gives 81 and is ignored.
            if (player.distanceToSqr(payload.pos.getX() + 0.5, payload.pos.getY() + 0.5, payload.pos.getZ() + 0.5) > 64.0) {
                return;
            }
            if (!(player.level().getBlockEntity(payload.pos) instanceof OnlineDetectorBlockEntity detector)) {
                return;
            }
            // Checked only after the block entity is found, because mayConfigure takes the
            // detector.
            if (!OnlineCondition.mayConfigure(player, detector)) {
                return;
            }
            // An unchanged owner UUID takes the settings-only path, so players who pass
            // mayConfigure without operator rights can still edit settings.
            if (payload.ownerUuid.equals(detector.getOwner())) {
                detector.applySettings(TargetMode.byId(payload.targetMode), OutputMode.byId(payload.outputMode),
                    payload.strength, payload.intervalTicks, payload.durationTicks, payload.negated);
                return;
            }

            // Reassigning the owner requires operator permissions
            if (!player.hasPermissions(2)) {
                return;
            }
            try {
                // The new owner must already have a seen record. An unknown UUID yields null, and
                // the request is dropped without changing anything.
                PlayerSeenRecord newOwner = PlayerSeenRegistry.get(player.getServer()).find(payload.ownerUuid).orElse(null);
                if (newOwner == null) {
                    return;
                }
                detector.applySettingsAndOwner(newOwner, TargetMode.byId(payload.targetMode),
                    OutputMode.byId(payload.outputMode), payload.strength, payload.intervalTicks,
                    payload.durationTicks, payload.negated);
            } catch (IOException exception) {
                // A registry read failure is logged, and the detector is left unchanged.
                OpTools.LOGGER.error("Could not validate online detector owner reassignment", exception);
            }
        });
    }
}
