package com.evrirex.meta.modules.plugin.player.rtcbase;

/**
 * Supplies the BaseRtcPlayer that a controller wraps when it is constructed.
 */
public interface RtcPlayerFactory {
  BaseRtcPlayer createRtcPlayer();
}
