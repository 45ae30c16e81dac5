package com.belrotra.game;

/**
 * The type of GameScreen.world. Nothing reads or writes that field, so it has no members.
 */
class GameWorld {
}
