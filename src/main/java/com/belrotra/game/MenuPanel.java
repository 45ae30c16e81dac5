package com.belrotra.game;

/**
 * The panel type of GameScreen.mainPanel and subPanel. Nothing reads or writes those fields, so it
 * has no members.
 */
public class MenuPanel {
}
