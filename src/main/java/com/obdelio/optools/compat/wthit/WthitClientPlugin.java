/*
 * Client half of the WTHIT integration. When an OnlineDetectorBlock is targeted, it reads the
 * owner name that WthitCommonPlugin wrote under the shared WthitTooltipData key and adds it as a
 * body line.
 */
package com.obdelio.optools.compat.wthit;

import com.obdelio.optools.block.OnlineDetectorBlock;

import mcp.mobius.waila.api.IBlockAccessor;
import mcp.mobius.waila.api.IBlockComponentProvider;
import mcp.mobius.waila.api.IClientRegistrar;
import mcp.mobius.waila.api.IPluginConfig;
import mcp.mobius.waila.api.ITooltip;
import mcp.mobius.waila.api.IWailaClientPlugin;

import net.minecraft.network.chat.Component;

public final class WthitClientPlugin implements IWailaClientPlugin {

    @Override
    public void register(IClientRegistrar registrar) {
        registrar.body(OwnerComponentProvider.INSTANCE, OnlineDetectorBlock.class);
    }

    private enum OwnerComponentProvider implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public void appendBody(ITooltip tooltip, IBlockAccessor accessor, IPluginConfig config) {
            // A missing key gives an empty string, so a block whose data never reached the client
            // shows no owner line.
            String ownerName = accessor.getData().raw().getString(WthitTooltipData.OWNER_NAME);
            if (!ownerName.isBlank()) {
                tooltip.addLine(Component.translatable("tooltip.optools.online_detector.owner", ownerName));
            }
        }
    }
}
