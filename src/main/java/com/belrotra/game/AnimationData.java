/*
 * Loads sprite animations from a binary stream, steps their timers and draws their frames. Call
 * load first, because it builds every table the other methods read. A frame is a list of placed
 * cells, and each cell points at a source rectangle in frameData. An animation is a list of
 * (frame, duration) steps. Each animated object keeps a four-int state array and passes it to
 * advance once per tick, and advance writes the frame to draw into slot 0.
 */
package com.belrotra.game;

import java.io.DataInputStream;
import java.io.IOException;

//draw image for specified animation frame
public class AnimationData implements GameEventHandler {
		/**
		 * Five shorts per cell: index into the sprites array, source x, source y, width, height.
		 */
		private short[] frameData;
		/**
		 * One array per frame, with four shorts per placed cell: flag bits (1 flip x, 2 flip y, 4
		 * rotate), cell index into frameData, x offset, y offset.
		 */
		private short[][] frameCells;
		private short[][] offsetsA;
		private short[][] offsetsB;
		private byte[] frameCounts;
		/**
		 * One array per animation, with two shorts per step: the frame index, then how many
		 * advance calls the step lasts.
		 */
		private short[][] frameTimings;
		public int typeFlags;
		public int[] spriteIds;
		private byte[] flags;

		public AnimationData() {
		}
		
		/**
		 * stateData is [frame to draw, animation, step, ticks in step]. A step with duration 3
		 * moves on at the third call when ticks start at 0. Past the last step, the step wraps to
		 * 0 if loopAtEnd is set and otherwise stays on the last step; that call returns true.
		 * Without looping, every later expiry returns true again. Slot 0 changes only when the
		 * step changes, so the caller must set the first frame itself.
		 */
		public boolean advance(int[] stateData, boolean loopAtEnd) {
			boolean animationEnded = false;
			stateData[3]++;
			
			if (stateData[3] >= frameTimings[stateData[1]][(stateData[2] << 1) + 1]) {
				stateData[2]++;
				
				if (stateData[2] > frameCounts[stateData[1]] - 1) {
					if (loopAtEnd)
						stateData[2] = 0;
					else
						stateData[2]--;
					animationEnded = true;
				} else {
					animationEnded = false;
				}
				stateData[0] = getFrame(stateData[1], stateData[2]);
				stateData[3] = 0;
			}
			return animationEnded;
		}
		
		/**
		 * When mirrored, components 0 and 2 swap and change sign: stored [-10, 5, 20, 30] reads
		 * -20 for 0 and 10 for 2. Components 1 and 3 are unchanged, and getAltOffset does the same
		 * on offsetsB.
		 */
		public short getOffset(int index, int component, boolean mirrored) {
			short value = offsetsA[index][component];
			
			if (!mirrored) {
				return value;
			} else {
				if (component == 0)
					return (short) -offsetsA[index][2];
				if (component == 2)
					return (short) -offsetsA[index][0];
				return value;
			}
		}
		
		public short getAltOffset(int index, int component, boolean mirrored) {
			short value = offsetsB[index][component];
			
			if (!mirrored) {
				return value;
			} else {
				if (component == 0)
					return (short) -offsetsB[index][2];
				if (component == 2)
					return (short) -offsetsB[index][0];
				return value;
			}
		}
		
		public int getFrame(int animationIndex, int frameIndex) {
			return frameTimings[animationIndex][frameIndex << 1] & 255;
		}
		
		/*
		 * 
		 * Loads animation configuration data from a stream
		 */
		public void load(DataInputStream stream) throws IOException {
			// Fields are read in a fixed order. Each size code is passed to readValue (0 byte, 1
			// short, anything else int) for the data that follows it.
			typeFlags = stream.readInt();
			int cellType = readValue(stream, 0, true);
			int cellCount = readValue(stream, 1, true);
			int offsetType = readValue(stream, 0, true);
			int frameCount = readValue(stream, 1, true);
			int partType = readValue(stream, 0, true);
			int timingType = readValue(stream, 0, true);
			int animationCount = readValue(stream, 1, true);
			int flagType = readValue(stream, 0, true);
			int spriteCount = readValue(stream, 0, true);
			spriteIds = new int[spriteCount];
			
			for (int i = 0; i < spriteCount; i++) {
				spriteIds[i] = stream.readUnsignedShort();
			}
			
			
			frameData = new short[cellCount * 5];
			for (int i = 0; i < cellCount * 5; i++) {
				frameData[i] = (short) readValue(stream, cellType, true);
			}
			
			
			frameCells = new short[frameCount][];
			offsetsA = new short[frameCount][];
			offsetsB = new short[frameCount][];
			for (int go = 0; go < frameCount; go++) {
				// A nonzero high nibble means four offsetsA values follow, and a nonzero low
				// nibble means four offsetsB values follow. Offsets that are absent stay zero.
				int header = readValue(stream, 0, false);
				offsetsA[go] = new short[4];
				offsetsB[go] = new short[4];
				
				if ((header >> 4 & 0xff) > 0) {
					for (int c = 0; c < 4; c++)
						offsetsA[go][c] = (short) readValue(stream, offsetType, false);
				}
				if ((header & 0xf) > 0) {
					for (int c = 0; c < 4; c++)
						offsetsB[go][c] = (short) readValue(stream, offsetType, false);
				}
				
				
				int nc = readValue(stream, 1, true);
				frameCells[go] = new short[nc * 4];
				
				
				for (int i = 0; i < nc * 4; i++) {
					
					if (i % 4 == 0) {
						frameCells[go][i] = (short) readValue(stream, 0, true);
						
					} else {
						frameCells[go][i] = (short) readValue(stream, partType, false);
					}
					
				}
			}
			
			frameTimings = new short[animationCount][];
			frameCounts = new byte[animationCount];
			flags = new byte[animationCount * 5];
		
			for (int go = 0; go < animationCount; go++) {
				
				
				int fc = readValue(stream, 1, false);
				frameCounts[go] = (byte) fc;
				frameTimings[go] = new short[fc * 2];
				
				for (int i = 0; i < fc; i++) {
					frameTimings[go][i * 2] = (short) readValue(stream, timingType, false);
					frameTimings[go][i * 2 + 1] = (short) readValue(stream, 0, false);
				}
				
				int header = readValue(stream, 0, false);
				// Slot 0 gets the high nibble. Slots 1 to 4 are read only when the low nibble is
				// nonzero; otherwise they stay zero.
				flags[go * 5 + 0] = (byte) ((header & 0xf0) >> 4);
				if ((header & 0xf) != 0) {
					for (int i = 1; i < 5; i++) {
						flags[go * 5 + i] = (byte) readValue(stream, flagType, false);
						
					}
					
					
				}
			}
		}
		
		public byte[] getFlags() {
			return flags;
		}
		
		
		private static int readValue(DataInputStream stream, int sizeType, boolean unsigned) throws IOException {
			
			if (sizeType == 0) {
				if (unsigned) {
					
					return stream.readUnsignedByte();
				} else {
					
					return stream.readByte();
				}
			}
			if (sizeType == 1) {
				if (unsigned) {
					
					return stream.readUnsignedShort();
				} else {
					
					return stream.readShort();
				}
			}
			
			return stream.readInt();
		}
		
		public void draw(javax.microedition.graphics.Graphics graphics, javax.microedition.graphics.Image[] sprites, int originX, int originY, int frameIndex, 
				boolean flipX, boolean flipY, boolean mirrored) {
			short[] cells = frameCells[frameIndex];
			
			int clipWidth = graphics.getClipWidth();
			int clipHeight = graphics.getClipHeight();
			
			for (int idx = 0; idx < cells.length; idx += 4) {
				int cellIndex = cells[idx + 1];
				int base = cellIndex * 5;
				int flagsByte = cells[idx] & 0xff;
				short imageIndex = frameData[base];
				short srcX = frameData[base + 1];
				short srcY = frameData[base + 2];
				short cellW = frameData[base + 3];
				short cellH = frameData[base + 4];
				
				boolean xflip = flipX ^ (flagsByte & 1) != 0;
				boolean yflip = flipY ^ (flagsByte & 2) != 0;
				boolean rotated = (flagsByte & 4) != 0;
				
				int drawX = flipX ? originX - cells[idx + 2] : originX + cells[idx + 2];
				int drawY = flipY ? originY - cells[idx + 3] : originY + cells[idx + 3];
				
				short offX = rotated ? cellH : cellW;
				short offY = rotated ? cellW : cellH;
				
				// With offset 10, width 16 and only flipX set, drawX = originX-10-16 = originX-26.
				// The cell then spans originX-26 to originX-10, the mirror of originX+10 to
				// originX+26. The x shift is skipped when xflip equals rotated.
				if (xflip == rotated) offX = 0;
				drawX -= offX;
				if (!yflip) offY = 0;
				drawY -= offY;
				
				if (Sprite2.overlaps(drawX, drawY, cellW, cellH, 0, 0, clipWidth, clipHeight)) {
					// Transform codes run 0 to 7. Unrotated: 2 for an x flip plus 1 for a y flip.
					// Rotated: 4, plus 1 unless x is flipped, plus 2 for a y flip.
					int rotation = rotated ? (xflip ? 0 : 1) + (yflip ? 2 : 0) + 4 : (xflip ? 2 : 0) + (yflip ? 1 : 0);
					GameScreen.drawImageAnchored(
							graphics, sprites[imageIndex], srcX, srcY, cellW, cellH, rotation, drawX, drawY, 0, mirrored, originX, originY);
				}
			}
		}
	    
	    
	}
