package com.obdelio.optools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

/** Starts the stand-in game in-process on a world folder and feeds it console lines. */
public final class Game {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Main main;
    /** What the start printed. */
    public final String startup;

    public Game(final Path world, final String... mods) throws Exception {
        main = new Main(world, List.of(mods), new PrintStream(printed, true, StandardCharsets.UTF_8));
        startup = run();
    }

    /** Runs the lines and returns what was printed since the last call. */
    public String run(final String... lines) {
        for (final String line : lines) {
            main.execute(line);
        }
        final String text = printed.toString(StandardCharsets.UTF_8);
        printed.reset();
        return text;
    }

    public ServerPlayer player(final String name) {
        return main.server().getPlayerList().getPlayerByName(name);
    }
}
