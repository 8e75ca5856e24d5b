// Stand-in for Minecraft 1.21.1: something in the world with a position and rotation.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final UUID uuid;
    private Level level;
    /**
     * Null until moveTo runs, where Minecraft starts every entity at the origin.
     */
    private Vec3 position;
    private float yRot;
    private float xRot;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public Vec3 position() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = position.x - x;
        double dy = position.y - y;
        double dz = position.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Also replaces the level, which Minecraft's moveTo never does.
     */
    public void moveTo(Level newLevel, Vec3 pos, float newYRot, float newXRot) {
        level = newLevel;
        position = pos;
        yRot = newYRot;
        xRot = newXRot;
    }
}
