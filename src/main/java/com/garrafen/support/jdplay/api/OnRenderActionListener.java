package com.garrafen.support.jdplay.api;

/**
 * The UPnP renderer's callback object, handed to the native layer by DMR.setOnActionListener.
 * The native side calls it; the app's own code calls none of its methods.
 */
public interface OnRenderActionListener {
}
