// Stand-in for Minecraft 1.21.1: a player on the server, with the client that plays them.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** Stand-in: the client of this player, where client-bound packets and screens run. */
    public final Minecraft client;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, Minecraft client) {
        super(level, profile);
        this.server = server;
        this.client = client;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public boolean hasPermissions(int level) {
        return server.getProfilePermissions(getGameProfile()) >= level;
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z,
            Set<RelativeMovement> relativeMovements, float yRot, float xRot) {
        // Ignores relativeMovements and sets the coordinates and rotation exactly as given, unlike
        // Minecraft, which takes each listed axis as an offset from the current value.
        moveTo(level, new Vec3(x, y, z), yRot, xRot);
        return true;
    }

    public void sendSystemMessage(Component message) {
        server.out("[to " + getScoreboardName() + "] " + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this::sendSystemMessage, position(), new Vec2(getXRot(), getYRot()), serverLevel(),
            server.getProfilePermissions(getGameProfile()), this, server);
    }
}
