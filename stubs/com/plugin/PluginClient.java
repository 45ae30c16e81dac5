package com.plugin;

/**
 * STAND-IN for an outside plug-in client that can't be had here. GameScreen only declares a field
 * of this type and calls nothing on it, so it has no members.
 */
public class PluginClient {
}
