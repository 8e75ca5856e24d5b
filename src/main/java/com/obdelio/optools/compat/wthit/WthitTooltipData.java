package com.obdelio.optools.compat.wthit;

/** Common tooltip data shared by dedicated-server and client WTHIT classes. */
final class WthitTooltipData {

    /**
     * Both WTHIT plugins use this key; renaming it in only one place hides the tooltip.
     */
    static final String OWNER_NAME = "optools.owner_name";

    private WthitTooltipData() {}
}
