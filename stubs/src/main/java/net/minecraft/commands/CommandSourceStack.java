// Stand-in for Minecraft 1.21.1: who runs a command, from where, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Consumer<Component> output;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    @Nullable private final ServerPlayer player;
    private final MinecraftServer server;

    public CommandSourceStack(Consumer<Component> output, Vec3 position, Vec2 rotation, ServerLevel level,
            int permissionLevel, @Nullable ServerPlayer player, MinecraftServer server) {
        this.output = output;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.player = player;
        this.server = server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Vec2 getRotation() {
        return rotation;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    /** With allowLogging, a player's command result is also logged to the server console. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component component = message.get();
        output.accept(component);
        if (allowLogging && player != null) {
            server.out("[" + player.getScoreboardName() + ": " + component.getString() + "]");
        }
    }

    public void sendFailure(Component message) {
        // Adds an "Error: " prefix as plain text; Minecraft sends the message itself, coloured
        // red.
        output.accept(Component.literal("Error: " + message.getString()));
    }
}
