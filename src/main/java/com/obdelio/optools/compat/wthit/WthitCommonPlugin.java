/*
 * Server half of the WTHIT integration. For every OnlineDetectorBlockEntity it writes the owner
 * name into the data sent to clients, under the key that WthitClientPlugin reads.
 */
package com.obdelio.optools.compat.wthit;

import com.obdelio.optools.block.OnlineDetectorBlockEntity;

import mcp.mobius.waila.api.ICommonRegistrar;
import mcp.mobius.waila.api.IDataProvider;
import mcp.mobius.waila.api.IDataWriter;
import mcp.mobius.waila.api.IPluginConfig;
import mcp.mobius.waila.api.IServerAccessor;
import mcp.mobius.waila.api.IWailaCommonPlugin;

public final class WthitCommonPlugin implements IWailaCommonPlugin {

    @Override
    public void register(ICommonRegistrar registrar) {
        registrar.blockData(OwnerDataProvider.INSTANCE, OnlineDetectorBlockEntity.class);
    }

    private enum OwnerDataProvider implements IDataProvider<OnlineDetectorBlockEntity> {
        INSTANCE;

        @Override
        public void appendData(IDataWriter data, IServerAccessor<OnlineDetectorBlockEntity> accessor, IPluginConfig config) {
            // Concatenating with an empty string turns whatever getOwnerName returns into a String
            // before it is stored.
            data.raw().putString(WthitTooltipData.OWNER_NAME, "" + accessor.getTarget().getOwnerName());
        }
    }
}
