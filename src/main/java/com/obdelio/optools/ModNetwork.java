/*
 * Registers the mod's network payloads on the mod event bus. The server sends detector settings
 * and client mod list requests to clients, and clients send detector updates and mod list
 * responses back. Each type is bound with its codec and handler.
 */
package com.obdelio.optools;

import com.obdelio.optools.network.ClientModListRequestPayload;
import com.obdelio.optools.network.ClientModListResponsePayload;
import com.obdelio.optools.network.DetectorSettingsPayload;
import com.obdelio.optools.network.UpdateDetectorPayload;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Network payload registration. */
public final class ModNetwork {

    private ModNetwork() {
        //Nothing to do here
    }

    public static void register(final RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string; connections whose payload versions
        // differ are rejected.
        final PayloadRegistrar registrar = event.registrar("3");
        registrar.playToClient(DetectorSettingsPayload.TYPE, DetectorSettingsPayload.STREAM_CODEC, DetectorSettingsPayload::handle);
        registrar.playToServer(UpdateDetectorPayload.TYPE, UpdateDetectorPayload.STREAM_CODEC, UpdateDetectorPayload::handle);
        registrar.playToClient(ClientModListRequestPayload.TYPE, ClientModListRequestPayload.STREAM_CODEC, ClientModListRequestPayload::handle);
        registrar.playToServer(ClientModListResponsePayload.TYPE, ClientModListResponsePayload.STREAM_CODEC, ClientModListResponsePayload::handle);
    }
}
