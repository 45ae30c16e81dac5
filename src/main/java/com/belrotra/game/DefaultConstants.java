/*
 * Empty class whose users get the constants it inherits from GameEventHandler.
 */
package com.belrotra.game;

public class DefaultConstants implements GameEventHandler {
}
