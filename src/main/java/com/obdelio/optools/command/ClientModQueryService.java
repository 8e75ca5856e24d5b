/*
 * Tracks mod-list probes sent to players and matches each client reply back to the command source
 * that asked for it. request stores a pending entry under a random request id and then sends the
 * probe packet. accept looks that id up, checks that the reply came from the player who was asked,
 * and passes the mod list to report. tick drops entries whose deadline has passed and tells the
 * source that no reply came. All three share the static PENDING map. report compares the client
 * list with the server's loaded mods and prints client-only mods and version mismatches.
 */
package com.obdelio.optools.command;

import com.obdelio.optools.network.ClientModListRequestPayload;
import com.obdelio.optools.network.ClientModListResponsePayload;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforgespi.language.IModInfo;

/** Correlates server-issued requests with client-reported mod-list responses. */
public final class ClientModQueryService {
    /**
     * Five seconds at the standard 20 ticks per second. A request made at tick 1000 gets deadline
     * 1100 and expires once the server tick count reaches 1100.
     */
    private static final int TIMEOUT_TICKS = 20 * 5;
    /**
     * Outstanding queries keyed by request id. Entries are removed only by accept, on a matching
     * reply, or by tick, once the deadline is reached.
     */
    private static final Map<UUID, PendingQuery> PENDING = new HashMap<>();

    private ClientModQueryService() { }

    /** Sends the client-side probe and registers a timeout for the response. */
    public static void request(final CommandSourceStack source, final ServerPlayer target) {
        // A fresh id on each call lets the same source query the same player several times, each
        // query with its own timeout.
        final UUID requestId = UUID.randomUUID();
        // The entry is registered before the packet is sent, so a reply always finds it. The
        // target name is stored so that the timeout message can be built without a live player
        // object.
        PENDING.put(requestId, new PendingQuery(
                source,
                target.getUUID(),
                target.getGameProfile().getName(),
                source.getServer().getTickCount() + TIMEOUT_TICKS));
        PacketDistributor.sendToPlayer(target, new ClientModListRequestPayload(requestId));
        source.sendSuccess(() -> Component.literal("Requested client-reported mods from " + target.getGameProfile().getName() + "."), false);
    }

    /** Validates a response against the original target and reports it to the requesting source. */
    public static void accept(final ServerPlayer sender, final ClientModListResponsePayload response) {
        // A reply is ignored, and the entry left in place, if its id is unknown (already answered,
        // expired or never issued) or if it comes from a player other than the one queried. So a
        // reply from the wrong player cannot consume someone else's query.
        final PendingQuery query = PENDING.get(response.requestId());
        if (query == null || !query.targetId().equals(sender.getUUID())) {
            return;
        }
        // Removed before reporting, so a second reply carrying the same id finds nothing.
        PENDING.remove(response.requestId());
        report(query, response.mods());
    }

    /** Expires unanswered queries so the originating source receives feedback. */
    public static void tick(final MinecraftServer server) {
        final int tick = server.getTickCount();
        PENDING.entrySet().removeIf(entry -> {
            final PendingQuery query = entry.getValue();
            // An entry survives only while its deadline is strictly ahead of the current tick.
            // With deadline 1100, tick 1099 keeps it and tick 1100 sends the failure and removes
            // it.
            if (query.deadlineTick() > tick) {
                return false;
            }
            query.source().sendFailure(Component.literal(
                "No client mod-list response was received from " + query.targetName() + "."));
            return true;
        });
    }

    private static void report(final PendingQuery query, final List<ClientModListResponsePayload.ModEntry> reportedMods) {
        // Client entries with blank ids are dropped. On duplicate ids the merge function keeps the
        // first entry, so toMap never throws on a repeated key; two entries with id foo reduce to
        // the first one.
        final Map<String, ClientModListResponsePayload.ModEntry> clientMods = reportedMods.stream()
                .filter(mod -> !mod.id().isBlank())
                .collect(Collectors.toMap(
                        ClientModListResponsePayload.ModEntry::id,
                        Function.identity(),
                        (first, ignored) -> first));
        // Maps each server mod id to its version string, again keeping the first entry if an id
        // repeats.
        final Map<String, String> serverVersions = ModList.get().getMods().stream()
                .collect(Collectors.toMap(IModInfo::getModId, info -> info.getVersion().toString(), (first, ignored) -> first));

        // Both lists are sorted by id, so the output order does not depend on the order the client
        // sent.
        final List<ClientModListResponsePayload.ModEntry> clientOnly = clientMods.values().stream()
                .filter(mod -> !serverVersions.containsKey(mod.id()))
                .sorted(Comparator.comparing(ClientModListResponsePayload.ModEntry::id))
                .toList();
        // A mod present on both sides is listed only when the two version strings differ exactly,
        // so 1.0 and 1.0.0 count as different.
        final List<ClientModListResponsePayload.ModEntry> versionDifferences = clientMods.values().stream()
                .filter(mod -> serverVersions.containsKey(mod.id()) && !serverVersions.get(mod.id()).equals(mod.version()))
                .sorted(Comparator.comparing(ClientModListResponsePayload.ModEntry::id))
                .toList();

        final CommandSourceStack source = query.source();
        // The count line is sent even when the count is zero. The version-difference section
        // appears only when it is non-empty.
        source.sendSuccess(() -> Component.literal(query.targetName() + " reported " + clientOnly.size() + " client-only mod(s)."), false);
        for (final ClientModListResponsePayload.ModEntry mod : clientOnly) {
            // Every client-supplied string goes through safe before it is shown.
            source.sendSuccess(() -> Component.literal("- " + safe(mod.name()) + " " + safe(mod.version()) + " (" + safe(mod.id()) + ")"), false);
        }
        if (!versionDifferences.isEmpty()) {
            source.sendSuccess(() -> Component.literal("Version differences:"), false);
            for (final ClientModListResponsePayload.ModEntry mod : versionDifferences) {
                source.sendSuccess(() -> Component.literal("- " + safe(mod.id()) + ": client " + safe(mod.version()) + ", server " + safe(serverVersions.get(mod.id()))), false);
            }
        }
    }

    /**
     * Replaces each ISO control character with '?', so a\nb becomes a?b and client text cannot
     * break the chat lines. It works per UTF-16 unit, so a surrogate pair is appended unit by unit
     * and comes out intact.
     */
    private static String safe(final String value) {
        return value.chars()
                .map(character -> Character.isISOControl(character) ? '?' : character)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)
                .toString();
    }

    /**
     * deadlineTick is an absolute server tick count, which tick compares against getTickCount.
     */
    private record PendingQuery(CommandSourceStack source, UUID targetId, String targetName, int deadlineTick) {
    }
}
