/*
 * Adds the detector owner's name to Jade tooltips in two halves. On the server, the provider
 * copies the owner name from an OnlineDetectorBlockEntity into the synced tag. On the client, the
 * same provider reads that tag back when an OnlineDetectorBlock is looked at. Both registrations
 * use one enum instance, so the tag key and the UID are shared by both halves.
 */
package com.obdelio.optools.compat.jade;

import com.obdelio.optools.block.OnlineDetectorBlock;
import com.obdelio.optools.block.OnlineDetectorBlockEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@WailaPlugin
public final class JadeOnlineDetectorPlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(OwnerProvider.INSTANCE, OnlineDetectorBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(OwnerProvider.INSTANCE, OnlineDetectorBlock.class);
    }

    private enum OwnerProvider implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {
        INSTANCE;

        private static final String OWNER_NAME = "OwnerName";
        private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("optools", "online_detector_owner");

        /**
         * Runs on the server. Any block entity that is not a detector leaves the tag untouched, so
         * the client finds no owner key.
         */
        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            if (accessor.getBlockEntity() instanceof OnlineDetectorBlockEntity detector) {
                data.putString(OWNER_NAME, "" + detector.getOwnerName());
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // A missing key reads as an empty string, which the blank check below turns into no
            // tooltip line.
            String ownerName = accessor.getServerData().getString(OWNER_NAME);
            if (!ownerName.isBlank()) {
                tooltip.add(Component.translatable("tooltip.optools.online_detector.owner", ownerName));
            }
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }
    }
}
