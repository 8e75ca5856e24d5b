// Stand-in for WTHIT: creates the entrypoints listed in waila_plugins.json and builds the tooltip lines a player sees for a block.
package mcp.mobius.waila;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mcp.mobius.waila.api.IBlockComponentProvider;
import mcp.mobius.waila.api.IClientRegistrar;
import mcp.mobius.waila.api.ICommonRegistrar;
import mcp.mobius.waila.api.IDataProvider;
import mcp.mobius.waila.api.IPluginConfig;
import mcp.mobius.waila.api.IWailaClientPlugin;
import mcp.mobius.waila.api.IWailaCommonPlugin;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class Waila implements ICommonRegistrar, IClientRegistrar {
    private static final Waila INSTANCE = new Waila();
    /**
     * Has no options, unlike WTHIT's plugin config.
     */
    private static final IPluginConfig CONFIG = new IPluginConfig() { };
    private final Map<IDataProvider<?>, Class<?>> dataProviders = new LinkedHashMap<>();
    private final Map<IBlockComponentProvider, Class<?>> bodies = new LinkedHashMap<>();

    public static void load() throws IOException, ReflectiveOperationException {
        for (URL url : Collections.list(Waila.class.getClassLoader().getResources("waila_plugins.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                for (JsonElement plugin : JsonParser.parseReader(reader).getAsJsonObject().asMap().values()) {
                    JsonObject entrypoints = plugin.getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints.has("common")) {
                        ((IWailaCommonPlugin) create(entrypoints.get("common").getAsString())).register(INSTANCE);
                    }
                    if (entrypoints.has("client")) {
                        ((IWailaClientPlugin) create(entrypoints.get("client").getAsString())).register(INSTANCE);
                    }
                }
            }
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    @Override
    public <BE extends BlockEntity> void blockData(IDataProvider<BE> provider, Class<? extends BE> clazz) {
        // Keyed by provider, so a second class for the same provider replaces the first; WTHIT
        // keeps both.
        dataProviders.put(provider, clazz);
    }

    @Override
    public <T> void body(IBlockComponentProvider provider, Class<T> clazz) {
        bodies.put(provider, clazz);
    }

    /** The server half writes the data, then the player's client turns it into lines. */
    public static List<Component> look(ServerPlayer player, BlockPos pos) {
        List<Component> lines = new ArrayList<>();
        BlockState state = player.level().getBlockState(pos);
        if (state == null) {
            return lines;
        }
        BlockEntity blockEntity = player.level().getBlockEntity(pos);
        // One tag is shared in memory, where WTHIT sends the server's data to the client over the
        // network.
        CompoundTag data = new CompoundTag();
        INSTANCE.dataProviders.forEach((provider, type) -> {
            if (type.isInstance(blockEntity)) {
                append(provider, blockEntity, data);
            }
        });
        player.client.run(() -> INSTANCE.bodies.forEach((provider, type) -> {
            // Only the block's class is tested, so body providers registered for a block entity
            // class never match here, unlike WTHIT.
            if (type.isInstance(state.getBlock())) {
                provider.appendBody(lines::add, () -> () -> data, CONFIG);
            }
        }));
        return lines;
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> void append(IDataProvider<T> provider, BlockEntity target, CompoundTag data) {
        provider.appendData(() -> data, () -> (T) target, CONFIG);
    }
}
