/*
 * Moves a player to a location: directly if they are online, or by rewriting their saved player
 * data if they are offline. Each of the three syntaxes works out a level, a position and a
 * rotation. They are the source's own spot, explicit coordinates with optional yaw and pitch, or
 * another online player. All three then funnel into teleport, which picks exactly one target
 * profile. An online player is teleported directly; otherwise updateOfflinePlayerData reads the
 * compressed NBT file, upgrades it with the data fixer, overwrites position, rotation, dimension
 * and motion, and writes it back through a temporary file. Both paths end with the same success
 * feedback.
 */
package com.obdelio.optools.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.Nonnull;

import net.minecraft.SharedConstants;
import net.minecraft.Util;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;

/**
 * Implements {@code /optools offline-tp}. Offline players are repositioned by editing their
 * persisted player data before the server can load and save that player on login.
 */
public final class OfflineTeleportCommand {
    private static final SimpleCommandExceptionType TOO_MANY_PLAYERS = new SimpleCommandExceptionType(
            Component.translatable("commands.optools.offline_tp.too_many_players"));
    /**
     * Translatable error texts. The dynamic ones take the player name as their argument.
     */
    private static final DynamicCommandExceptionType PLAYER_DATA_NOT_FOUND = new DynamicCommandExceptionType(
            player -> Component.translatable("commands.optools.offline_tp.not_found", player));
    private static final DynamicCommandExceptionType PLAYER_DATA_WRITE_FAILED = new DynamicCommandExceptionType(
            player -> Component.translatable("commands.optools.offline_tp.write_failed", player));
    private static final SimpleCommandExceptionType DESTINATION_UNAVAILABLE = new SimpleCommandExceptionType(
            Component.translatable("commands.optools.offline_tp.destination_unavailable"));

    private OfflineTeleportCommand() {
    }

    /** Builds the operator-only offline and online teleport command. */
    public static ArgumentBuilder<CommandSourceStack, ?> register() {
        // With pos alone, the source's current rotation is used. In the rotation vector, y is yaw
        // and x is pitch, hence the swapped order. The yaw node has no executes of its own, so yaw
        // and pitch must be given together.
        return Commands.literal("offline-tp")
                .then(Commands.argument("player", GameProfileArgument.gameProfile())
                        .executes(OfflineTeleportCommand::teleportToSource)
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                .executes(context -> teleportToPosition(
                                        context,
                                        context.getSource().getRotation().y,
                                        context.getSource().getRotation().x))
                                .then(Commands.argument("yaw", FloatArgumentType.floatArg())
                                        .then(Commands.argument("pitch", FloatArgumentType.floatArg())
                                                .executes(context -> teleportToPosition(
                                                        context,
                                                        FloatArgumentType.getFloat(context, "yaw"),
                                                        FloatArgumentType.getFloat(context, "pitch"))))))
                        .then(Commands.literal("to")
                                .then(Commands.argument("destination", EntityArgument.player())
                                        .executes(OfflineTeleportCommand::teleportToPlayer))));
    }

    private static int teleportToSource(final CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        final CommandSourceStack source = context.getSource();
        if (source == null) throw DESTINATION_UNAVAILABLE.create();

        final ServerLevel level = source.getLevel();

        if (level == null) throw DESTINATION_UNAVAILABLE.create();

        // Uses the executing source's level, position and facing, so the target lands where the
        // operator stands.
        return teleport(context, level, source.getPosition(), source.getRotation().y, source.getRotation().x);
    }

    private static int teleportToPosition(
            final CommandContext<CommandSourceStack> context,
            final float yaw,
            final float pitch) throws CommandSyntaxException {
        final CommandSourceStack source = context.getSource();
        if (source == null) throw DESTINATION_UNAVAILABLE.create();

        final ServerLevel level = source.getLevel();

        if (level == null) throw DESTINATION_UNAVAILABLE.create();

        // getVec3 resolves relative (~) and local (^) coordinates against the source, so ~ ~1 ~
        // means one block above the operator.
        return teleport(context, level, Vec3Argument.getVec3(context, "pos"), yaw, pitch);
    }

    private static int teleportToPlayer(@Nonnull final CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        final ServerPlayer destination = EntityArgument.getPlayer(context, "destination");

        if (destination == null) throw DESTINATION_UNAVAILABLE.create();

        final ServerLevel level = destination.serverLevel();

        if (level == null) throw DESTINATION_UNAVAILABLE.create();

        // Copies the destination player's level, position and facing at the moment the command
        // runs. An offline target does not follow that player later.
        return teleport(context, level, destination.position(), destination.getYRot(), destination.getXRot());
    }

    private static int teleport(
            @Nonnull final CommandContext<CommandSourceStack> context,
            @Nonnull final ServerLevel level,
            final Vec3 pos,
            final float yaw,
            final float pitch) throws CommandSyntaxException {
        // The player argument is a game profile rather than an entity, so it can name someone who
        // is not connected.
        final GameProfile profile = getSingleProfile(context);
        final MinecraftServer server = context.getSource().getServer();
        // The UUID lookup decides the path. An online player is moved in place, because their
        // saved file would be replaced the next time the server saves them.
        final ServerPlayer onlinePlayer = server.getPlayerList().getPlayer(profile.getId());
        if (onlinePlayer != null) {
            // The empty relative-flag set makes every coordinate and angle absolute.
            onlinePlayer.teleportTo(level, pos.x, pos.y, pos.z, Collections.emptySet(), yaw, pitch);
        } else {
            updateOfflinePlayerData(server, profile, level.dimension(), pos, yaw, pitch);
        }

        final boolean offline = onlinePlayer == null;
        // true also sends the feedback to other operators, not just to the sender.
        context.getSource().sendSuccess(
                () -> successMessage(offline, profile.getName(), formatDestination(level, pos)),
                true);
        return 1;
    }

    /**
     * Fails when there are zero or several matches. A selector that resolves to two profiles fails
     * with TOO_MANY_PLAYERS instead of moving both.
     */
    private static GameProfile getSingleProfile(@Nonnull final CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        final Collection<GameProfile> profiles = GameProfileArgument.getGameProfiles(context, "player");
        if (profiles.isEmpty()) {
            throw EntityArgument.NO_PLAYERS_FOUND.create();
        }
        if (profiles.size() > 1) {
            throw TOO_MANY_PLAYERS.create();
        }
        return profiles.iterator().next();
    }

    private static void updateOfflinePlayerData(
            final MinecraftServer server,
            final GameProfile profile,
            final ResourceKey<Level> dimension,
            final Vec3 pos,
            final float yaw,
            final float pitch) throws CommandSyntaxException {
        // The file is named by the profile UUID inside the world's player data directory. A player
        // who has never joined has no file, so the command fails here.
        final Path playerData = server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(profile.getId() + ".dat");
        if (!Files.isRegularFile(playerData)) {
            throw PLAYER_DATA_NOT_FOUND.create(profile.getName());
        }

        try {
            // unlimitedHeap puts no size limit on the read.
            CompoundTag tag = NbtIo.readCompressed(playerData, NbtAccounter.unlimitedHeap());
            // A file without a DataVersion tag gets -1.
            final int dataVersion = NbtUtils.getDataVersion(tag, -1);
            // The tag is upgraded to the current format before editing, so the fields written
            // below use the current layout. Stamping the current DataVersion afterwards keeps the
            // fixer from running on it again.
            tag = DataFixTypes.PLAYER.updateToCurrentVersion(server.getFixerUpper(), tag, dataVersion);

            // Pos is three doubles and Rotation is two floats, yaw then pitch.
            tag.put("Pos", doubleList(pos.x, pos.y, pos.z));
            // Clear movement that may have existed when this player last saved.
            tag.put("Motion", doubleList(0.0D, 0.0D, 0.0D));
            tag.put("Rotation", floatList(yaw, pitch));
            // Stored as the dimension's resource location string, for example
            // minecraft:the_nether.
            tag.putString("Dimension", dimension.location().toString());
            // Resets the portal cooldown and elytra gliding, so the player arrives without a stale
            // portal state or leftover flight.
            tag.putInt("PortalCooldown", 0);
            tag.putBoolean("FallFlying", false);
            tag.putInt("DataVersion", SharedConstants.getCurrentVersion().getDataVersion().getVersion());

            // The temporary file is created in the same directory as the real file.
            // safeReplaceFile then swaps it in, with the _old sibling path given as the backup
            // location.
            final Path tempFile = Files.createTempFile(playerData.getParent(), profile.getId() + "-", ".dat");
            if (tempFile == null) {
                throw PLAYER_DATA_WRITE_FAILED.create(profile.getName());
            }

            NbtIo.writeCompressed(tag, tempFile);
            Util.safeReplaceFile(playerData, tempFile, playerData.resolveSibling(playerData.getFileName() + "_old"));
        } catch (final IOException exception) {
            throw PLAYER_DATA_WRITE_FAILED.create(profile.getName());
        }
    }

    /**
     * Wraps the varargs into an NBT list of DoubleTag in argument order; doubleList(1.5, 64, -3)
     * yields three doubles 1.5, 64.0 and -3.0.
     */
    private static ListTag doubleList(final double... values) {
        final ListTag list = new ListTag();
        for (final double value : values) {
            list.add(DoubleTag.valueOf(value));
        }
        return list;
    }

    private static ListTag floatList(final float... values) {
        final ListTag list = new ListTag();
        for (final float value : values) {
            list.add(FloatTag.valueOf(value));
        }
        return list;
    }

    /**
     * The fallback strings are used when the client has no translation for the key. The offline
     * wording says the player will join there, because the move takes effect only at their next
     * login.
     */
    private static Component successMessage(final boolean offline, final String playerName, final String destination) {
        if (offline) {
            return Component.translatableWithFallback(
                    "commands.optools.offline_tp.success.offline",
                    "Offline teleport successful: %s will join at %s.",
                    playerName,
                    destination);
        }
        return Component.translatableWithFallback(
                "commands.optools.offline_tp.success.online",
                "Teleport successful: %s was moved to %s.",
                playerName,
                destination);
    }

    private static String formatDestination(final ServerLevel level, final Vec3 pos) {
        // Produces text such as minecraft:overworld 10.50 64.00 -3.25. String.format uses the
        // default locale, so the decimal separator may be a comma.
        return String.format("%s %.2f %.2f %.2f", level.dimension().location(), pos.x, pos.y, pos.z);
    }
}
