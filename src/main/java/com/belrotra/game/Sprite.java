/*
 * Plain holder for label, speed, width, height, col, row and the active flag, which start as null,
 * zero or false.
 */
package com.belrotra.game;

public class Sprite {
	String label;
	int speed = 0;
	int width = 0;
	int height = 0;

	boolean active = false;
	int col;
	int row;

	public Sprite() {

	}
}
