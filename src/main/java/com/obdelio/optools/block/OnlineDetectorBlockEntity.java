/*
 * Holds a detector's owner, target mode, output mode, strength and pulse timing, and each server
 * tick turns them into a redstone level. serverTick asks OnlineCondition whether the target is
 * online, records the tick of each offline-to-online change, and passes both to OnlineSignalLogic.
 * The result is stored in emittedSignal and mirrored in the block state. applySettings and
 * applySettingsAndOwner clamp incoming values, settingsPayload packages the state for a client
 * screen, and the NBT methods persist everything, including the pulse phase.
 */
package com.obdelio.optools.block;

import com.obdelio.optools.ModContent;
import com.obdelio.optools.OpTools;
import com.obdelio.optools.compat.teams.OptionalTeams;
import com.obdelio.optools.network.DetectorSettingsPayload;
import com.obdelio.optools.seen.PlayerSeenRecord;
import com.obdelio.optools.seen.PlayerSeenRegistry;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Stores the selected online condition and continuously emits the resulting signal level.
 */
public class OnlineDetectorBlockEntity extends BlockEntity {

    public static final int MIN_TIME = 1;
    /**
     * Upper bound for the interval in ticks: at 20 ticks per second, 1,728,000 ticks is 24 hours.
     */
    public static final int MAX_TIME = 1_728_000;

    @Nonnull private static final String TAG_OWNER = "Owner";
    @Nonnull private static final String TAG_OWNER_NAME = "OwnerName";
    @Nonnull private static final String TAG_TARGET_MODE = "TargetMode";
    @Nonnull private static final String TAG_OUTPUT_MODE = "OutputMode";
    @Nonnull private static final String TAG_STRENGTH = "Strength";
    @Nonnull private static final String TAG_INTERVAL_TICKS = "IntervalTicks";
    @Nonnull private static final String TAG_DURATION_TICKS = "DurationTicks";
    @Nonnull private static final String TAG_NEGATED = "Negated";
    @Nonnull private static final String TAG_PREVIOUSLY_ACTIVE = "PreviouslyActive";
    @Nonnull private static final String TAG_ACTIVATION_TICK = "ActivationTick";
    @Nonnull private static final String TAG_EMITTED_SIGNAL = "EmittedSignal";

    /**
     * Null until assignOwner or applySettingsAndOwner sets it; a null owner makes serverTick
     * return without doing anything.
     */
    private UUID owner;
    /**
     * Last known profile name, used for scoreboard team lookups; refreshed in serverTick whenever
     * the owner is online under a different name.
     */
    private String ownerName = "";
    private TargetMode targetMode = TargetMode.OWNER;
    private OutputMode outputMode = OutputMode.CONSTANT;
    private int strength = 15;
    private int intervalTicks = 100;
    private int durationTicks = 10;
    private boolean negated;
    /**
     * Holds the previous tick's result so a rising edge can be detected; it is persisted so a
     * reload does not restart the pulse phase.
     */
    private boolean previouslyActive;
    /**
     * Game time of the most recent offline-to-online change, the zero point for pulse timing.
     */
    private long activationTick;
    /**
     * Last level written; compared each tick so neighbors are only updated when it changes.
     */
    private int emittedSignal;

    public OnlineDetectorBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModContent.ONLINE_DETECTOR_ENTITY.get(), pos, state);
    }

    public static void serverTick(
        final ServerLevel level,
        @Nonnull final BlockPos pos,
        final BlockState state,
        final OnlineDetectorBlockEntity detector) {
        if (detector == null) {
            return;
        }

        // Unowned detectors keep their last signal and block state unchanged.
        final UUID owner = detector.owner;
        if (owner == null) { return; }

        final ServerPlayer ownerPlayer = level.getServer().getPlayerList().getPlayer(owner);
        if (ownerPlayer != null && !ownerPlayer.getGameProfile().getName().equals(detector.ownerName)) {
            detector.ownerName = ownerPlayer.getGameProfile().getName();
            detector.setChanged();
        }

        final boolean active = OnlineCondition.isActive(level.getServer(), owner, detector.ownerName, detector.targetMode);
        if (active && !detector.previouslyActive) {
            detector.activationTick = level.getGameTime();
        }
        detector.previouslyActive = active;

        // Pulse example: interval 100, duration 10, activated at tick 1000. At tick 1105,
        // floorMod(105, 100) is 5, which is below 10, so the strength is emitted. At tick 1150 the
        // result is 50, so the output is 0. Negation then swaps zero and strength.
        final int next = OnlineSignalLogic.calculateSignal(active, detector.outputMode, detector.strength, level.getGameTime(), detector.activationTick,
            detector.intervalTicks, detector.durationTicks, detector.negated);
        final boolean outputChanged = next != detector.emittedSignal;
        // PRESENT follows the target's presence and POWERED follows whether any signal is emitted,
        // so the look can change when the level does not, and vice versa.
        final boolean visualStateChanged = state.getValue(OnlineDetectorBlock.PRESENT) != active || state.getValue(OnlineDetectorBlock.POWERED) != next > 0;
        if (outputChanged) {
            detector.emittedSignal = next;
            detector.setChanged();
        }
        if (visualStateChanged) {
            // UPDATE_CLIENTS only syncs the new state to clients, so neighbors are notified
            // separately below, and only when the emitted level actually changed.
            level.setBlock(
                pos,
                state.setValue(OnlineDetectorBlock.PRESENT, active).setValue(OnlineDetectorBlock.POWERED, next > 0),
                Block.UPDATE_CLIENTS);
        }
        if (outputChanged) {
            level.updateNeighborsAt(pos, state.getBlock());
        }
    }

    public void assignOwner(final ServerPlayer player) {
        // Only the first owner sticks; later calls leave an existing owner in place.
        if (owner == null) {
            owner = player.getUUID();
            ownerName = player.getGameProfile().getName();
            setChanged();
        }
    }

    public void applySettings(
        final TargetMode target,
        final OutputMode output,
        final int newStrength,
        final int interval,
        final int duration,
        final boolean negate) {
        targetMode = target;
        outputMode = output;
        // The clamps keep the interval at least 2 and the duration strictly below it, so a pulse
        // always has an off phase: interval 1 and duration 5 become 2 and 1.
        strength = Math.clamp(newStrength, 1, 15);
        intervalTicks = Math.clamp(interval, MIN_TIME + 1, MAX_TIME);
        durationTicks = Math.clamp(duration, MIN_TIME, intervalTicks - 1);
        negated = negate;
        setChanged();
    }

    public void applySettingsAndOwner(
        final PlayerSeenRecord newOwner,
        final TargetMode target,
        final OutputMode output,
        final int newStrength,
        final int interval,
        final int duration,
        final boolean negate) {
        owner = newOwner.uuid();
        ownerName = newOwner.name();
        // Resetting the edge state makes the next active tick count as a fresh activation for the
        // new owner.
        previouslyActive = false;
        activationTick = 0;
        applySettings(target, output, newStrength, interval, duration, negate);
    }

    public DetectorSettingsPayload settingsPayload(final ServerPlayer viewer) {
        final MinecraftServer server = viewer.getServer();

        List<DetectorSettingsPayload.OwnerCandidate> candidates = List.of();
        // Only operators at permission level 2 receive the list of previously seen players to pick
        // a new owner from. Others get an empty list, as do operators when loading the records
        // fails.
        if (viewer.hasPermissions(2) && server != null) {
            try {
                // Sorted case-insensitively by name, with the UUID breaking ties between equal
                // names.
                candidates = PlayerSeenRegistry.get(server)
                    .records()
                    .stream()
                    .sorted(Comparator.comparing(PlayerSeenRecord::name, String.CASE_INSENSITIVE_ORDER).thenComparing(PlayerSeenRecord::uuid))
                    .map(record -> new DetectorSettingsPayload.OwnerCandidate(record.uuid(), record.name()))
                    .toList();
            } catch (final IOException exception) {
                OpTools.LOGGER.error("Could not load owner candidates for online detector", exception);
            }
        }

        return new DetectorSettingsPayload(
            worldPosition,
            owner == null ? new UUID(0L, 0L) : owner,
            ownerName,
            candidates,
            targetMode.ordinal(),
            outputMode.ordinal(),
            strength,
            intervalTicks,
            durationTicks,
            negated,
            server != null && OptionalTeams.isFtbTeamsActive(server));
    }

    @Nullable
    public UUID getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public TargetMode getTargetMode() {
        return targetMode;
    }

    public int getEmittedSignal() {
        return emittedSignal;
    }

    @Override
    protected void saveAdditional(@Nonnull final CompoundTag tag, @Nonnull final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Leaving the key out when unowned lets loadAdditional restore null through hasUUID.
        if (owner != null) {
            tag.putUUID(TAG_OWNER, owner);
        }
        tag.putString(TAG_OWNER_NAME, ownerName + "");
        // Modes are stored by ordinal and read back through byId, so reordering the enum constants
        // would change what saved detectors mean.
        tag.putInt(TAG_TARGET_MODE, targetMode.ordinal());
        tag.putInt(TAG_OUTPUT_MODE, outputMode.ordinal());
        tag.putInt(TAG_STRENGTH, strength);
        tag.putInt(TAG_INTERVAL_TICKS, intervalTicks);
        tag.putInt(TAG_DURATION_TICKS, durationTicks);
        tag.putBoolean(TAG_NEGATED, negated);
        tag.putBoolean(TAG_PREVIOUSLY_ACTIVE, previouslyActive);
        tag.putLong(TAG_ACTIVATION_TICK, activationTick);
        tag.putInt(TAG_EMITTED_SIGNAL, emittedSignal);
    }

    @Override
    protected void loadAdditional(@Nonnull final CompoundTag tag, @Nonnull final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        owner = tag.hasUUID(TAG_OWNER) ? tag.getUUID(TAG_OWNER) : null;
        ownerName = tag.getString(TAG_OWNER_NAME);
        targetMode = TargetMode.byId(tag.getInt(TAG_TARGET_MODE));
        outputMode = OutputMode.byId(tag.getInt(TAG_OUTPUT_MODE));
        // Loaded values are clamped to the same ranges as in applySettings. A missing key reads as
        // 0, giving strength 1, interval 2 and duration 1 rather than the field defaults.
        strength = Math.clamp(tag.getInt(TAG_STRENGTH), 1, 15);
        intervalTicks = Math.clamp(tag.getInt(TAG_INTERVAL_TICKS), MIN_TIME + 1, MAX_TIME);
        durationTicks = Math.clamp(tag.getInt(TAG_DURATION_TICKS), MIN_TIME, intervalTicks - 1);
        negated = tag.getBoolean(TAG_NEGATED);
        previouslyActive = tag.getBoolean(TAG_PREVIOUSLY_ACTIVE);
        activationTick = tag.getLong(TAG_ACTIVATION_TICK);
        emittedSignal = Math.clamp(tag.getInt(TAG_EMITTED_SIGNAL), 0, 15);
    }
}
