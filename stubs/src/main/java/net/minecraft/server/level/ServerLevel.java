// Stand-in for Minecraft 1.21.1: the server's overworld, saved as one gzipped NBT file in the world folder.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class ServerLevel extends Level {
    /**
     * Has no registries, whereas the game hands block entities the level's registry access when
     * they load and save.
     */
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };
    private final MinecraftServer server;
    private final Path file;

    public ServerLevel(MinecraftServer server, Path file) {
        this.server = server;
        this.file = file;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    /** Advances the game time, then runs each block entity's ticker. */
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            tickBlockEntity(blockEntity);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        BlockState state = getBlockState(pos);
        if (state != null && state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, pos, state, blockEntity);
            }
        }
    }

    /**
     * Reads the listed blocks back from one NBT file instead of the game's region files; a missing
     * file leaves the level as it is.
     */
    public void load() throws IOException {
        if (!Files.exists(file)) {
            return;
        }
        CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        gameTime = tag.getLong("Time");
        ListTag blocks = tag.getList("Blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag entry = blocks.getCompound(i);
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(entry.getString("Id")));
            BlockState state = block.defaultBlockState();
            CompoundTag properties = entry.getCompound("Properties");
            for (Property<?> property : block.getStateDefinition().getProperties()) {
                state = state.setValueFromString(property, properties.getString(property.getName()));
            }
            BlockPos pos = new BlockPos(entry.getInt("X"), entry.getInt("Y"), entry.getInt("Z"));
            setBlock(pos, state, 0);
            BlockEntity blockEntity = getBlockEntity(pos);
            if (blockEntity != null) {
                blockEntity.loadWithComponents(entry.getCompound("BlockEntity"), REGISTRIES);
            }
        }
    }

    public void save() throws IOException {
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> block : states.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putInt("X", block.getKey().getX());
            entry.putInt("Y", block.getKey().getY());
            entry.putInt("Z", block.getKey().getZ());
            entry.putString("Id", BuiltInRegistries.BLOCK.getKey(block.getValue().getBlock()).toString());
            CompoundTag properties = new CompoundTag();
            block.getValue().getValues().forEach((property, value) -> properties.putString(property.getName(), value.toString()));
            entry.put("Properties", properties);
            BlockEntity blockEntity = getBlockEntity(block.getKey());
            if (blockEntity != null) {
                entry.put("BlockEntity", blockEntity.saveWithoutMetadata(REGISTRIES));
            }
            blocks.add(entry);
        }
        CompoundTag tag = new CompoundTag();
        tag.putLong("Time", gameTime);
        tag.put("Blocks", blocks);
        Files.createDirectories(file.getParent());
        NbtIo.writeCompressed(tag, file);
    }
}
