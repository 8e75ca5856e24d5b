/*
 * Serves as the mod entry point. The constructor registers content, network payloads and creative
 * tab contents on the mod event bus, then subscribes this instance to the game event bus. Game
 * events then drive command registration, a per-tick call into the client mod query service, login
 * recording in the seen-player registry, and releasing that registry once the server stops.
 */
package com.obdelio.optools;

import com.obdelio.optools.command.ClientModQueryService;
import com.obdelio.optools.command.OpToolsCommands;
import com.obdelio.optools.seen.PlayerSeenRegistry;
import com.mojang.logging.LogUtils;

import java.io.IOException;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

/**
 * Mod entry point; registers content, network payloads, commands and server event handlers.
 */
@Mod(OpTools.MODID)
public class OpTools {
    public static final String MODID = "optools";
    public static final Logger LOGGER = LogUtils.getLogger();

    public OpTools(@Nonnull final IEventBus modEventBus) {
        ModContent.register(modEventBus);
        modEventBus.addListener(ModNetwork::register);
        modEventBus.addListener(this::addCreative);
        // Without this, none of the @SubscribeEvent methods below would receive game events.
        NeoForge.EVENT_BUS.register(this);
    }

    private void addCreative(final BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.REDSTONE_BLOCKS) {
            event.accept(ModContent.ONLINE_DETECTOR_ITEM.get());
        }
    }

    @SubscribeEvent
    public void registerCommands(final RegisterCommandsEvent event) {
        OpToolsCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void serverTick(final ServerTickEvent.Post event) {
        ClientModQueryService.tick(event.getServer());
    }

    @SubscribeEvent
    public void playerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            try {
                PlayerSeenRegistry.get(player.getServer()).recordLogin(player);
            } catch (final IOException exception) {
                LOGGER.error("Could not save login record for {} ({})", player.getGameProfile().getName(), player.getUUID(), exception);
            }
        }
    }

    @SubscribeEvent
    public void serverStopped(final ServerStoppedEvent event) {
        // Counterpart of the PlayerSeenRegistry.get calls made while the server ran.
        PlayerSeenRegistry.release(event.getServer());
    }
}
