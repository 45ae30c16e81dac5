/*
 * Plays one animated sprite over frame data held in frameData. setState picks an animation and
 * resets its counters, update steps them once per call through frameData.advance, and draw renders
 * the current pose from the parts images. The same pose also drives collision, because
 * computeHitBox and the offset getters read box offsets for it. frameInfo is the shared cursor:
 * slot 0 holds the pose, slot 1 the state, slot 2 the sub-state, and slot 3 is cleared with slot
 * 2.
 */
package com.belrotra.game;

public class Sprite2 {
	public javax.microedition.graphics.Image[] parts;
	public boolean flipped;
	public int hitWidth;
	public int posX;
	public int posY;
	public AnimationData frameData;
	private boolean disabled;
	private boolean animationEnded;
	private boolean blocked;
	private boolean pendingReset;
	private int forcedFrame = -1;
	private int[] frameInfo = new int[4];
	private boolean loop = true;
	private short[] hitBox = new short[4];
	private short[] drawBox = new short[4];

	/**
	 * Touching edges count as overlap because the tests use >= and <=: boxes at x 0 width 10 and
	 * at x 10 meet.
	 */
	public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x2 + w2 >= x1 && x2 <= x1 + w1 && y2 + h2 >= y1 && y2 <= y1 + h1;
	}

	public boolean isAnimationEnded() {
		return this.animationEnded;
	}

	public void update() {
		// Skips one advance after setState, so the first frame of a new state stays up for a whole
		// update.
		if (this.pendingReset) {
			this.pendingReset = false;
		} else {
			this.animationEnded = this.frameData.advance(this.frameInfo, this.loop);
		}

	}

	public int getState() {
		return this.frameInfo[1];
	}

	public int getSubState() {
		return this.frameInfo[2];
	}

	public void setState(int state, boolean force, boolean loopAtEnd) {
		// The non-short-circuit | lets force restart the current state from its first frame.
		if (state != this.frameInfo[1] | force) {
			this.frameInfo[1] = state;
			this.frameInfo[3] = this.frameInfo[2] = 0;
			this.frameInfo[0] = this.frameData.getFrame(this.frameInfo[1], this.frameInfo[2]);
			this.animationEnded = false;
			this.forcedFrame = -1;
			this.loop = loopAtEnd;
			this.pendingReset = true;
		}

	}

	public void draw(javax.microedition.graphics.Graphics g, int x, int y, int pose, boolean flipX, boolean flipY, boolean mirrored) {
		if (!this.disabled) {
			this.frameData.draw(g, this.parts, x, y, pose, flipX, flipY, mirrored);
		}

	}

	public void draw(javax.microedition.graphics.Graphics g, int x, int y, boolean flipX, boolean flipY, boolean mirrored) {
		if (!this.disabled) {
			int pose = this.forcedFrame != -1 ? this.forcedFrame : this.frameInfo[0];
			this.draw(g, x, y, pose, flipX, flipY, mirrored);
		}

	}

	/**
	 * Takes two boxes as corner pairs; a box whose corners coincide counts as empty and never
	 * hits. Unlike overlaps, the tests are strict, so [0,10] and [10,20] do not touch.
	 */
	public boolean intersects(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		if (!this.blocked && !this.disabled && (x1 != x2 || y1 != y2) && (x3 != x4 || y3 != y4)) {
			return x3 < x2 && y3 < y2 && x4 > x1 && y4 > y1;
		} else {
			return false;
		}
	}

	/**
	 * One array is reused, so the next call overwrites the box returned earlier; each value is
	 * cast to short.
	 */
	public short[] computeHitBox(boolean flip) {
		int pose = this.frameInfo[0];
		this.hitBox[0] = (short)(this.frameData.getOffset(pose, 0, flip) + this.posX);
		this.hitBox[1] = (short)(this.frameData.getOffset(pose, 1, flip) + this.posY);
		this.hitBox[2] = (short)(this.frameData.getOffset(pose, 2, flip) + this.posX);
		this.hitBox[3] = (short)(this.frameData.getOffset(pose, 3, flip) + this.posY);
		return this.hitBox;
	}

	public int getHitOffset(int index, boolean flip) {
		return this.frameData.getOffset(this.frameInfo[0], index, flip);
	}

	public int getBodyOffset(int index, boolean flip) {
		return this.frameData.getAltOffset(this.frameInfo[0], index, flip);
	}
}
