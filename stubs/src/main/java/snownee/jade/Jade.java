// Stand-in for Jade: registers the @WailaPlugin classes and builds the tooltip lines a player sees for a block.
package snownee.jade;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class Jade implements IWailaCommonRegistration, IWailaClientRegistration {
    private static final Jade INSTANCE = new Jade();
    private static final IPluginConfig CONFIG = new IPluginConfig() { };
    /**
     * Both maps are keyed by provider, so registering one provider for a second class replaces the
     * first here; Jade keeps each pairing.
     */
    private final Map<IServerDataProvider<BlockAccessor>, Class<? extends BlockEntity>> dataProviders = new LinkedHashMap<>();
    private final Map<IBlockComponentProvider, Class<? extends Block>> components = new LinkedHashMap<>();

    public static void load(List<Class<?>> pluginClasses) throws ReflectiveOperationException {
        for (Class<?> pluginClass : pluginClasses) {
            // Here registerClient is called right after register for every plugin; Jade calls
            // registerClient only on a physical client.
            IWailaPlugin plugin = (IWailaPlugin) pluginClass.getDeclaredConstructor().newInstance();
            plugin.register(INSTANCE);
            plugin.registerClient(INSTANCE);
        }
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass) {
        dataProviders.put(provider, blockEntityClass);
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        components.put(provider, blockClass);
    }

    /** The server half writes the data, then the player's client turns it into lines. */
    public static List<Component> look(ServerPlayer player, BlockPos pos) {
        List<Component> lines = new ArrayList<>();
        BlockState state = player.level().getBlockState(pos);
        if (state == null) {
            return lines;
        }
        BlockAccessor accessor = new Accessor(player.level().getBlockEntity(pos), new CompoundTag());
        INSTANCE.dataProviders.forEach((provider, type) -> {
            if (type.isInstance(accessor.getBlockEntity())) {
                provider.appendServerData(accessor.getServerData(), accessor);
            }
        });
        // Here providers run in registration order with an empty config; Jade orders them by
        // priority and skips those disabled in its config.
        player.client.run(() -> INSTANCE.components.forEach((provider, type) -> {
            if (type.isInstance(state.getBlock())) {
                provider.appendTooltip(lines::add, accessor, CONFIG);
            }
        }));
        return lines;
    }

    private record Accessor(BlockEntity getBlockEntity, CompoundTag getServerData) implements BlockAccessor {
    }
}
