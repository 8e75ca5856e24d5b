/*
 * Keeps each server's player login records in memory, keyed by UUID in insertion order, and
 * mirrors them as a pretty-printed JSON array in the world's root folder. The static get builds
 * one registry per server object on its first call, reading the file if it exists. release drops
 * that registry, so the next get reads the file again. recordLogin changes one record and rewrites
 * the whole file, while the query methods read only the in-memory map. The server map is locked on
 * the class and the records on the instance.
 */
package com.obdelio.optools.seen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Login records of one server, kept as a JSON array in its world folder and saved after every
 * login.
 */
public final class PlayerSeenRegistry {
    private static final String FILE_NAME = "optools-player-seen.json";
    /**
     * Instants are stored as ISO-8601 text, written by toString and read back by Instant.parse. A
     * malformed timestamp raises DateTimeParseException, which the constructor turns into an
     * IOException.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().registerTypeAdapter(Instant.class, new TypeAdapter<Instant>() {
        @Override
        public void write(final JsonWriter out, final Instant value) throws IOException {
            out.value(value.toString());
        }

        @Override
        public Instant read(final JsonReader in) throws IOException {
            return Instant.parse(in.nextString());
        }
    }).create();
    /**
     * Keyed by server identity. An entry lives until release removes it.
     */
    private static final Map<MinecraftServer, PlayerSeenRegistry> REGISTRIES = new HashMap<>();

    private final Path file;
    private final Map<UUID, PlayerSeenRecord> records = new LinkedHashMap<>();

    private PlayerSeenRegistry(final Path file) throws IOException {
        this.file = file;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                // An empty file or a literal null gives null here, and the loop treats that as no
                // records.
                final PlayerSeenRecord[] saved = GSON.fromJson(reader, PlayerSeenRecord[].class);
                for (final PlayerSeenRecord record : saved == null ? new PlayerSeenRecord[0] : saved) {
                    // A repeated UUID replaces the earlier record but keeps its position, because
                    // LinkedHashMap keeps the order of first insertion.
                    records.put(record.uuid(), record);
                }
            } catch (final JsonParseException | DateTimeParseException exception) {
                // Wrapping leaves callers with one checked exception. get then throws before
                // caching anything, so every later call tries the read again.
                throw new IOException("Unreadable player login registry " + file, exception);
            }
        }
    }

    /** The server's registry, loaded from its world folder on first use. */
    public static synchronized PlayerSeenRegistry get(final MinecraftServer server) throws IOException {
        PlayerSeenRegistry registry = REGISTRIES.get(server);
        if (registry == null) {
            // The file sits directly in the world's root folder, so each world has its own
            // registry.
            registry = new PlayerSeenRegistry(server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME));
            REGISTRIES.put(server, registry);
        }
        return registry;
    }

    public static synchronized void release(final MinecraftServer server) {
        REGISTRIES.remove(server);
    }

    /** Keeps the first login, sets the last to now, counts the login and takes the current name. */
    public synchronized void recordLogin(final ServerPlayer player) throws IOException {
        final Instant now = Instant.now();
        final PlayerSeenRecord old = records.get(player.getUUID());
        // A first login stores now as both first and last login with count 1. A second login keeps
        // the stored firstLogin, sets lastLogin to the new now and raises the count to 2. The
        // newly seen name replaces the old one.
        records.put(player.getUUID(), new PlayerSeenRecord(player.getUUID(), player.getGameProfile().getName(),
            old == null ? now : old.firstLogin(), now, old == null ? 1 : old.loginCount() + 1));
        // The map changes before the write, so if writing throws, memory already holds the login
        // that the file lacks.
        Files.writeString(file, GSON.toJson(records.values()));
    }

    public synchronized Collection<PlayerSeenRecord> records() {
        // Returns a copy, so callers can iterate without holding the lock while logins arrive.
        return List.copyOf(records.values());
    }

    public synchronized Optional<PlayerSeenRecord> find(final UUID uuid) {
        return Optional.ofNullable(records.get(uuid));
    }

    public synchronized Optional<PlayerSeenRecord> find(final String name) {
        // Names match case-insensitively. If two records share a name, the first in insertion
        // order wins.
        return records.values().stream().filter(record -> record.name().equalsIgnoreCase(name)).findFirst();
    }
}
