package com.obdelio.optools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdelio.optools.command.ClientModQueryService;
import com.obdelio.optools.network.ClientModListRequestPayload;
import com.obdelio.optools.network.ClientModListResponsePayload;
import com.obdelio.optools.network.ClientModListResponsePayload.ModEntry;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientModsTest {
    @TempDir
    Path world;

    @Test
    void reportsClientOnlyModsAndVersionDifferences() throws Exception {
        final Game game = new Game(world);
        game.run("join Bob xray=1.2 optools=0.9");
        assertEquals("Requested client-reported mods from Bob.\n", game.run("/optools client-mods Bob"));
        assertEquals("Bob reported 1 client-only mod(s).\n- xray 1.2 (xray)\nVersion differences:\n"
            + "- optools: client 0.9, server 1.0.0\nTicked 2 (game time 2)\n", game.run("tick 2"));
        game.run("join Alice", "/optools client-mods Alice");
        assertTrue(game.run("tick 2").startsWith("Alice reported 0 client-only mod(s).\nTicked"));
        assertEquals("Error: No player was found\n", game.run("/optools client-mods Nobody"));
    }

    @Test
    void unansweredQueriesTimeOutOnceAtTheirDeadline() throws Exception {
        final Game game = new Game(world);
        game.run("join Bob", "/optools client-mods Bob", "leave Bob");
        assertEquals("Ticked 99 (game time 99)\n", game.run("tick 99"));
        assertEquals("Error: No client mod-list response was received from Bob.\nTicked 1 (game time 100)\n", game.run("tick"));
        assertEquals("Ticked 50 (game time 150)\n", game.run("tick 50"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void responsesAreCheckedAndCleaned() throws Exception {
        final Game game = new Game(world);
        // Bob's client keeps the request id instead of answering, so the test answers for it.
        final List<UUID> requests = new ArrayList<>();
        final var original = (PayloadRegistrar.Registration<ClientModListRequestPayload>) PayloadRegistrar.PAYLOADS.get(ClientModListRequestPayload.TYPE.id());
        PayloadRegistrar.PAYLOADS.put(ClientModListRequestPayload.TYPE.id(), new PayloadRegistrar.Registration<>(
            original.version(), true, original.codec(), (payload, context) -> requests.add(payload.requestId())));
        game.run("join Alice", "join Bob", "/optools client-mods Bob", "tick");
        final List<ModEntry> mods = List.of(new ModEntry("x", "X", "1"), new ModEntry("x", "X2", "2"), new ModEntry(" ", "Blank", "1"),
            new ModEntry("bad\nid", "a\u0007b", "1\t"), new ModEntry("minecraft", "Minecraft", "1.21.1"));
        ClientModQueryService.accept(game.player("Alice"), new ClientModListResponsePayload(requests.get(0), mods));
        ClientModQueryService.accept(game.player("Bob"), new ClientModListResponsePayload(UUID.randomUUID(), mods));
        assertEquals("", game.run());
        ClientModQueryService.accept(game.player("Bob"), new ClientModListResponsePayload(requests.get(0), mods));
        ClientModQueryService.accept(game.player("Bob"), new ClientModListResponsePayload(requests.get(0), mods));
        assertEquals("Bob reported 2 client-only mod(s).\n- a?b 1? (bad?id)\n- X 1 (x)\n", game.run());
        assertEquals("Ticked 200 (game time 201)\n", game.run("tick 200"));
    }

    @Test
    void responseCodecRefusesMoreThan2048Mods() {
        final List<ModEntry> tooMany = Collections.nCopies(2049, new ModEntry("a", "A", "1"));
        assertThrows(IllegalArgumentException.class, () -> ClientModListResponsePayload.STREAM_CODEC.encode(
            new RegistryFriendlyByteBuf(Unpooled.buffer()), new ClientModListResponsePayload(UUID.randomUUID(), tooMany)));
        final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        buffer.writeUUID(UUID.randomUUID()).writeVarInt(2049);
        assertThrows(IllegalArgumentException.class, () -> ClientModListResponsePayload.STREAM_CODEC.decode(buffer));
    }
}
