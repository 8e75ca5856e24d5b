/*
 * Creates deferred registers for blocks, items and block entities under the mod id, declares the
 * online detector in all three, and attaches the registers to the mod event bus so the game fills
 * them at registration time. The item and block entity suppliers both call ONLINE_DETECTOR.get().
 * This works because suppliers run lazily during registration, after the block holder is bound.
 * Calling get() on any of these holders before registration has run would fail.
 */
package com.obdelio.optools;

import com.obdelio.optools.block.OnlineDetectorBlock;
import com.obdelio.optools.block.OnlineDetectorBlockEntity;

import javax.annotation.Nonnull;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Mod blocks, items and block entities. */
public final class ModContent
{
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(OpTools.MODID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(OpTools.MODID);
    /**
     * Block entity types use the generic register with an explicit registry key, because there is
     * no dedicated helper like createBlocks or createItems for them.
     */
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, OpTools.MODID);

    /** Metal detector block that reports whether a selected player or team is online. */
    public static final DeferredBlock<OnlineDetectorBlock> ONLINE_DETECTOR = BLOCKS.register(
        "online_detector",
        () -> new OnlineDetectorBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL)
            .strength(3.5F)
            .sound(SoundType.METAL)));
    /** Block item for the online detector. */
    public static final DeferredItem<BlockItem> ONLINE_DETECTOR_ITEM = ITEMS.register(
        "online_detector",
        () -> new BlockItem(ONLINE_DETECTOR.get(), new Item.Properties()));
    /** Persistent block entity for online detector settings and emitted signal. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<OnlineDetectorBlockEntity>> ONLINE_DETECTOR_ENTITY = BLOCK_ENTITIES.register(
        "online_detector",
        () -> BlockEntityType.Builder.of(OnlineDetectorBlockEntity::new, ONLINE_DETECTOR.get()).build(null));

    /**
     * Private so the class only serves as a static holder.
     */
    private ModContent()
    {
    
    }
    /**
     * Registers mod content during construction.
     *
     * @param bus mod event bus
     */
    public static void register(@Nonnull final IEventBus bus)
    {
        // Each register must be attached to the bus, or its holders are never bound and any later
        // get() on them fails.
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
    }
}
