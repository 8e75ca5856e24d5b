/*
 * Defines the detector block: the server ticks it, and it asks its block entity for the redstone
 * strength. The block state has two flags, PRESENT and POWERED, and both start false. When a
 * server player places the block, that player becomes the owner through the block entity. Using
 * the block with an empty hand sends that player a settings payload built by the block entity, but
 * only when OnlineCondition.mayConfigure allows it. The ticker is handed out only on a ServerLevel
 * and only for the detector's own entity type, so condition and signal updates run only in
 * OnlineDetectorBlockEntity.serverTick.
 */
package com.obdelio.optools.block;

import com.obdelio.optools.ModContent;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Detector block; its block entity holds the settings, and the block shows the condition (PRESENT)
 * and the output (POWERED) and gives the block entity's signal.
 */
public class OnlineDetectorBlock extends Block implements EntityBlock {
    /**
     * Neither flag is written in this class. Both must stay registered in
     * createBlockStateDefinition, because setValue throws for a property the state definition
     * lacks.
     */
    public static final BooleanProperty PRESENT = BooleanProperty.create("present");
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    public OnlineDetectorBlock(@Nonnull final Properties properties) {
        super(properties);
        // A fresh block shows no condition and no output until something else sets the flags.
        registerDefaultState(stateDefinition.any().setValue(PRESENT, false).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PRESENT, POWERED);
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new OnlineDetectorBlockEntity(pos, state);
    }

    /** Only the server ticks detectors. */
    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Clients get no ticker. The type comparison guards the unchecked casts below: the lambda
        // is returned only when T is the detector's own entity type.
        if (!(level instanceof ServerLevel) || type != ModContent.ONLINE_DETECTOR_ENTITY.get()) {
            return null;
        }
        // Both casts hold because of the level and type checks above.
        return (tickLevel, pos, tickState, detector) ->
            OnlineDetectorBlockEntity.serverTick((ServerLevel) tickLevel, pos, tickState, (OnlineDetectorBlockEntity) detector);
    }

    /** The player who places the detector becomes its owner. */
    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity placer, final ItemStack stack) {
        // Only server players become owners. On the client, or when pos holds no detector entity,
        // placing leaves the owner unset.
        if (placer instanceof ServerPlayer player && level.getBlockEntity(pos) instanceof OnlineDetectorBlockEntity detector) {
            detector.assignOwner(player);
        }
    }

    /** Opens the settings screen for players that may configure the detector; others get nothing. */
    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hitResult) {
        // The checks run in this order so that mayConfigure only ever sees a server player and an
        // existing detector. The payload is built for the player who asked for it.
        if (player instanceof ServerPlayer serverPlayer
            && level.getBlockEntity(pos) instanceof OnlineDetectorBlockEntity detector
            && OnlineCondition.mayConfigure(serverPlayer, detector)) {
            PacketDistributor.sendToPlayer(serverPlayer, detector.settingsPayload(serverPlayer));
        }
        // SUCCESS is returned on both sides and for refused players too, so the click is consumed
        // even when no screen opens.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected boolean isSignalSource(final BlockState state) {
        // Being a source on every state makes redstone neighbours query getSignal.
        return true;
    }

    @Override
    protected int getSignal(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction direction) {
        // Every side gets the same strength, read from the block entity. The result is 0 when no
        // detector entity is at pos.
        return level.getBlockEntity(pos) instanceof OnlineDetectorBlockEntity detector ? detector.getEmittedSignal() : 0;
    }
}
