// Stand-in for Minecraft 1.21.1: the dedicated server's state and its tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.DataFixer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldPath;
    private final Consumer<String> console;
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final ServerLevel overworld;
    /**
     * An empty DataFixer with no schemas, unlike the game's server, which holds a fully built
     * fixer.
     */
    private final DataFixer fixerUpper = new DataFixer() { };
    private final List<Runnable> tasks = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(Path worldPath, Consumer<String> console) {
        this.worldPath = worldPath;
        this.console = console;
        this.overworld = new ServerLevel(this, worldPath.resolve("level.dat"));
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public int getTickCount() {
        return tickCount;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.getId()).normalize();
    }

    public DataFixer getFixerUpper() {
        return fixerUpper;
    }

    /**
     * Gives 4 to any op and 0 to everyone else in this stub, unlike Minecraft, which gives an op
     * the level stored in their ops list entry.
     */
    public int getProfilePermissions(GameProfile profile) {
        return playerList.isOp(profile) ? 4 : 0;
    }

    /** Queues work for the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One tick: the queued work first, then the world, then ServerTickEvent.Post. */
    public void tickServer() {
        tickCount++;
        List<Runnable> due = List.copyOf(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Stand-in: prints a line on the console. */
    public void out(String line) {
        console.accept(line);
    }
}
