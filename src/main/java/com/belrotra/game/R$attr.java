package com.belrotra.game;

/**
 * Holds no attribute IDs. The values must match the packaged resources.
 */
public final class R$attr {
		
}
