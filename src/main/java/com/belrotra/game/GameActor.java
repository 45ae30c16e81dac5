/*
 * Runs the per-tick behaviour, combat and drawing of every actor in the game. One class covers all
 * of them, and the integer kind chooses the branch: scripted sequences and triggers (0 to 3), the
 * player (4), our units walking right (5 to 10), enemy units walking left (11 to 20), short-lived
 * strike and projectile actors (21 to 24, 27 to 33), the two bases (25, 26) and gold drops (34).
 * createActor binds frame data for a kind, initByKind fills its stats, and updateActor then
 * dispatches once per tick to that kind's routine, while drawActor renders it with a health gauge.
 * Combat has no separate system: each routine scans GameScreen.spriteList, tests box overlap or
 * horizontal distance, subtracts health directly, and sets the victim's stateCode to 3 when health
 * reaches zero. Actors that are done are marked with status flag 64, and nearly all shared state
 * (player, sprite list, keyframe tables, cooldowns, level) lives in static GameScreen fields.
 */
package com.belrotra.game;

import com.game.GameBalance;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.Image;

/**
 * Sprite2 supplies the position, animation state, frame data and drawing this class builds on, and
 * implementing GameBalance lets stat tables such as UNIT_CONFIG, ENEMY_STATS and ARCHER_STATS be
 * read by plain name.
 */
public class GameActor extends Sprite2 implements GameBalance {

	public static int actorCount = 0;
	/**
	 * Written by countBlockers in mode 2 with the last regular foe (kinds 11 to 20) found ahead;
	 * updateMoveAttack reads it as its aim when that count comes back 0.
	 */
	GameActor foeInRange;
	static boolean paused = false;
	static int spawnCounter = 0;
	/**
	 * Set to this actor each time it activates another actor from a trigger, a script or the end
	 * of a sequence.
	 */
	GameActor target;
	/**
	 * Assigned by createActor; triggers and selectTarget copy the activated actor's id into their
	 * own targetId.
	 */
	int actorId;
	/**
	 * Matched against GameScreen.scriptOwnerIds to pick a script group, and against animIndexes to
	 * pick the animation set this actor drives.
	 */
	public int spawnId;
	/**
	 * Picks the branch in updateActor, drawActor, initByKind and activate, and decides which side
	 * of a fight an actor is on in every scan of spriteList.
	 */
	int kind;
	/**
	 * Read only by setAnimState in altAnimMode: an odd value forces odd animation states, and zero
	 * skips loadAnimFrame.
	 */
	int variant;
	/**
	 * Cleared when no foe is near (nearbySide 3). While it is false, updateCombat restarts the
	 * combo at its first step instead of advancing it.
	 */
	boolean attacking = false;
	int health = 0;
	int maxHealth = 0;
	int mana = 0;
	int maxMana = 0;
	int energy = 0;
	int maxEnergy = 0;
	int healthRegen = 0;
	int manaRegen = 0;
	int energyRegen = 0;
	int manaRegenDelay = 0;
	int energyRegenDelay = 0;
	int attackPower = 0;
	int moveSpeed = 0;
	int baseReward = 0;
	int reserveW = 0;
	/**
	 * Gold carried. Enemies get it from ENEMY_GOLD_DROPS and pass it to the kind 34 drop they
	 * spawn on death, and collectGoldDrops adds it to GameScreen.gold.
	 */
	int dropAmount = 0;
	/**
	 * Percent chance, compared against randomInt(0, 100), that a player-side hit deals 150 percent
	 * damage.
	 */
	int criticalChance = 0;
	/**
	 * Ticks of hit stun left while stateCode is 4, loaded from ENEMY_STUN_TICKS.
	 */
	int hitTimer = 0;
	/**
	 * Chooses one of two animation sets. Kinds 5 and 6 use states skinIndex*4+1 and +2, and the
	 * enemy melee kinds use skinIndex*5 plus 1, 2 or 4.
	 */
	int skinIndex = 0;
	/**
	 * Horizontal reach used by kinds 7, 8, 13, 14, 15 and 19, filled from ARCHER_STATS[0] or
	 * MAGE_STATS[0] in initByKind.
	 */
	int attackRange = 0;
	int nextLevelExp = 0;
	/**
	 * Behaviour code: 0 idle (player), 1 walking (enemies), 2 walking (our units), 3 dead, 4
	 * stunned, 94 to 96 player skill casts, 97 attacking, and 98 and 99 dashing left and right.
	 */
	int stateCode = 0;
	/**
	 * Bit flags. 1 mirrors the sprite, its boxes and velocityX; 2 is passed to draw; 8 stops
	 * updateActor right after the animation step; 16 or 64 (mask 80) stops update and drawing; 32
	 * lets triggers rearm; 64 marks a finished actor; 128 freezes the sprite animation; 4 on the
	 * player holds back idleCheck.
	 */
	int statusFlags = 0;
	/**
	 * State held before the last setAnimState that took effect.
	 */
	int prevState;
	int scaleFactor = 1;
	/**
	 * Ground line. Keyframes and triggers reset it, and buildBoundsA anchors the trigger box on it
	 * rather than on posY.
	 */
	int targetY;
	/**
	 * Per-state motion values loaded by loadAnimFrame from the frame data and read by
	 * updateEffects. Keyframe playback also writes velocityX and velocityY for the sequence
	 * driver.
	 */
	int velocityX;
	int velocityY;
	int moveY;
	int driftX;
	int driftY;
	int driftZ;
	/**
	 * -1 while nothing has fired. Otherwise it holds the id of the activated actor, or, for
	 * trigger mode 3, the mode number, so each trigger fires once until status 32 rearms it.
	 */
	int targetId = -1;
	/**
	 * Actor indexes into GameScreen.actorList, read through getSkillTarget, with -1 marking an
	 * empty slot. openDialog and trigger mode 3 read other data from the same array.
	 */
	short[] skillSlots;
	/**
	 * Set to 0, 0, 1, 1 by createActor when frame flag 2 is set.
	 */
	short[] boundsInit = new short[4];
	/**
	 * Scratch array that buildBounds refills and returns on every call.
	 */
	short[] bodyBox = new short[4];
	/**
	 * Offsets of the trigger box that buildBoundsA adds to posX and targetY; createActor fills it
	 * with -1.
	 */
	short[] boundsBase = new short[4];
	short[] boundsLast = new short[4];
	/**
	 * Scratch array that buildBoundsA refills and returns on every call.
	 */
	short[] boundsOut = new short[4];
	boolean pendingA = false;
	boolean pendingB = false;
	/**
	 * Counts key-mode ticks since the last attack input; above 5, with the animation finished, the
	 * player drops back to idle.
	 */
	public int idleTicks = 0;
	/**
	 * Step of the four-hit combo, 0 to 3. The animation played is comboCount + 4 facing left or
	 * comboCount + 8 facing right.
	 */
	public int comboCount = 0;
	public int rewardCount = 0;
	int budget = 500;
	int lastTarget = -1;
	/**
	 * Index of the current 10-byte keyframe record in this actor's track; resetEncounter sets it
	 * to 0 and applyKeyframe only moves it forward.
	 */
	int keyIndex = 0;
	/**
	 * Aim point for kind 9's heal bolt, chosen in updateRangeSkill.
	 */
	int lockX = 0;
	int lockY = 0;
	/**
	 * Aim point for the shot from spawnArrowAt (kind 8), chosen in updateMoveAttack.
	 */
	int castX = 0;
	int castY = 0;
	/**
	 * Aim point for enemy ranged shots, 30 px below the target's posY.
	 */
	int hitPosX = 0;
	int hitPosY = 0;
	final byte kindOne;
	final byte kindTwo;
	final byte kindThree;
	final byte kindFour;
	/**
	 * 1 faces left (lower x) and 2 faces right; the constructor starts every actor at 2.
	 */
	byte facing;
	/**
	 * 2 lets updateCombat chain the combo each time a step's animation ends; 1 plays the single
	 * state 6 or 10 attack.
	 */
	byte attackType;
	final byte tierOne;
	final byte tierTwo;
	/**
	 * Set while a dash key is held; both attack choosers do nothing while either dash flag is set.
	 */
	boolean dashingRight;
	boolean dashingLeft;

	/**
	 * Kind 0 driver for a keyframed sequence. Each call plays one frame of GameScreen.animSet
	 * through applyKeyframe, or every remaining frame at once when animSkip is set. When animTimer
	 * reaches animFrames[animSet] the sequence ends: this actor parks itself with status 8, the
	 * shared loading and skip state is cleared, and the actor in skill slot 1, if any, is
	 * activated to carry on.
	 */
	public void updateSequence() {
		if (!GameScreen.animPaused) {
			if (GameScreen.animSkip) {
				while (GameScreen.animTimer < GameScreen.animFrames[GameScreen.animSet]) {
					applyKeyframe(GameScreen.animTimer);
					++GameScreen.animTimer;
				}
				// Only the skip path calls setSceneActor here; the per-frame path relies on
				// updateActor's kind 0 branch doing it before each call.
				GameScreen.setSceneActor(this, true);
			} else if (GameScreen.animTimer < GameScreen.animFrames[GameScreen.animSet]) {
				applyKeyframe(GameScreen.animTimer);
				++GameScreen.animTimer;
			}

			// Checked after both paths, so the tick that plays the last frame also ends the
			// sequence. Status 8 makes updateActor return early from then on, which stops further
			// calls.
			if (GameScreen.animTimer >= GameScreen.animFrames[GameScreen.animSet]) {
				setStatusFlag(8, true);
				GameScreen.isLoading = false;
				GameScreen.animSkip = false;
				GameScreen.animTarget = null;
				velocityY = 0;
				velocityX = 0;
				// Slot 1 names the actor that takes over once the sequence has finished.
				GameActor nextActor = getSkillTarget(1);
				if (nextActor != null) {
					nextActor.activate();
					setStatusFlag(8, true);
					target = this;
				}
			}

		}
	}

	// Moves every actor of the current animation set to the given frame; each keyframe is 10 bytes.
	private void applyKeyframe(int frameIndex) {
		// Sprite state 1 of the driver starts a level 1 screen shake once, and state 0 ends it;
		// other states leave any shake running.
		if (getState() == 1) {
			if (!GameScreen.shakeActive) {
				GameScreen.startShake(1);
			}
		} else if (getState() == 0) {
			GameScreen.endShake();
		}

		// Each slot of the set is one actor's track: animIndexes gives its entity id and animData
		// its keyframe bytes.
		for (int slot = 0; slot < GameScreen.animLengths[GameScreen.animSet]; ++slot) {
			GameActor actor = GameScreen.findEntity(GameScreen.animIndexes[GameScreen.animSet][slot]);
			// Entries of kind -1 or 4 stand for the player, so those tracks move
			// GameScreen.player.
			if (actor.kind == -1 || actor.kind == 4) {
				actor = GameScreen.player;
			}

			if (actor != null) {
				// Actors of kind 0 in the set have their sprite animation advanced once per played
				// frame.
				if (actor != null && actor.kind == 0) {
					actor.update();
				}

				byte[] frameData = GameScreen.animData[GameScreen.animSet][slot];
				// Record layout, 10 bytes each: frame number as a short at 0, sprite state at 2, x
				// at 5, y at 7, and a flag byte at 9. Byte 4 is not read here.
				int frameCount = frameData.length / 10;

				while (true) {
					int offset = actor.keyIndex * 10;
					// Landing exactly on a keyframe snaps the actor to it. Flag bit 1 sets status
					// 1 (mirrored), bit 2 sets status 16, and state, position and ground line are
					// copied from the record.
					if (frameIndex == GameScreen.readShort(frameData, offset + 0)) {
						byte flags = GameScreen.readByte(frameData, offset + 9);
						actor.setStatusFlag(1, (flags & 1) != 0);
						actor.setStatusFlag(16, (flags & 2) != 0);
						actor.setState(GameScreen.readShort(frameData, offset + 2), true, true);
						actor.posX = GameScreen.readShort(frameData, offset + 5);
						actor.posY = GameScreen.readShort(frameData, offset + 7);
						actor.targetY = actor.posY;
					} else if (frameIndex <= GameScreen.readShort(frameData, frameData.length - 10 + 0)
							&& (frameIndex <= GameScreen.readShort(frameData, offset + 0)
									|| frameIndex >= GameScreen.readShort(frameData, offset + 0 + 10))) {
						// While the frame lies at or before the last keyframe and at or past the
						// next one, keyIndex moves forward and the record is tested again. A
						// keyframe that was jumped over is therefore passed, not snapped to.
						if (frameIndex >= GameScreen.readShort(frameData, offset + 0 + 10)) {
							++actor.keyIndex;
						}
						continue;
					}

					// interpolate toward the next keyframe
					if (actor.keyIndex < --frameCount) {
						short nx = GameScreen.readShort(frameData, offset + 5 + 10);
						short ny = GameScreen.readShort(frameData, offset + 7 + 10);
						int span = GameScreen.readShort(frameData, offset + 0 + 10)
								- GameScreen.readShort(frameData, offset + 0);
						short px = GameScreen.readShort(frameData, offset + 5);
						// offset now points at the current record's y field; ny was read from the
						// next record before offset moved.
						offset += 7;
						short py = GameScreen.readShort(frameData, offset);
						// Integer division gives a fixed step per frame. For x from 100 to 130
						// over frames 0 to 10 the step is 3, and since the snap frame also steps,
						// frame 9 reaches 130 before frame 10 snaps to it. For 100 to 125 the step
						// is 2, so the actor sits at 120 until the snap jumps it to 125.
						int dx = (nx - px) / span;
						int dy = (ny - py) / span;
						actor.posX += dx;
						actor.posY += dy;
						// targetY follows the keyframe's y, not the interpolated posY.
						actor.targetY = py;
						// Only the driver keeps the step as its velocity; the other actors in the
						// track just move.
						if (actor == this) {
							velocityX = dx;
							velocityY = dy;
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Per-tick state machine for our melee units (kinds 5, 6 and 10). stateCode 2 loops the walk
	 * animation, 3 plays the death animation once and then sets status 64, and 97 loops the attack
	 * animation while applying full attackPower to one overlapping foe on every tick. After the
	 * switch it chooses between 97 and 2 from body overlap with any foe, except on ticks that
	 * returned after a hit, which stay in 97.
	 */
	public void updateAttackStance() {
		int colIndex = 0;
		switch (stateCode) {
		case 2:
			// With skinIndex 0 the walk is state 1 and the attack state 2; with skinIndex 1 they
			// are 5 and 6. Kind 10 keeps skinIndex 0 because initByKind does not set it.
			if (getState() != skinIndex * 4 + 1) {
				setState(skinIndex * 4 + 1, true, true);
			} else if (isAnimationEnded()) {
				setAnimState(skinIndex * 4 + 1, true);
			}
			break;
		case 3:
			if (getState() != 3) {
				setState(3, true, true);
				// liveUnitCounts[kind - 5] is decremented only on the tick the death animation
				// starts, because later ticks find state 3 already set.
				--GameScreen.liveUnitCounts[kind - 5];
			} else if (isAnimationEnded()) {
				setStatusFlag(64, true);
			}
			break;
		case 97:
			if (getState() != skinIndex * 4 + 2) {
				setState(skinIndex * 4 + 2, true, true);
			} else if (isAnimationEnded()) {
				setState(skinIndex * 4 + 2, true, true);
			}

			for (int i = 0; i < GameScreen.spriteList.size; i++) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				switch (enemy.kind) {
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 25:
					// Skipped when both this unit and the foe carry frame flag 4, or when this
					// unit's hit box from computeHitBox misses the foe's body.
					if ((frameData.typeFlags & 4) != 0 && (enemy.frameData.typeFlags & 4) != 0
							|| !overlaps(computeHitBox(false), enemy.buildBounds())) {
						break;
					}
					// countBlockers mode 1 gives 2 when this unit overlaps a flagged regular foe
					// (11 to 20) and the kind 25 base at once. Then a regular foe takes the hit;
					// if the foe being examined is the base, the first regular foe in the list is
					// hit in its place, and with none the scan moves on. Any other result hits the
					// overlapped foe itself.
					switch (countBlockers(this, 1)) {
					case 2:
						if (enemy.kind != 25) {
							enemy.health -= attackPower;
							if (enemy.health <= 0) {
								enemy.stateCode = 3;
							}
							// Each tick lands at most one hit and returns, which skips the
							// re-evaluation below, so the unit stays in 97.
							return;
						}
						for (int j = 0; j < GameScreen.spriteList.size; ++j) {
							GameActor enemy2 = (GameActor) GameScreen.spriteList.get(j);
							if (enemy2.kind == 11 || enemy2.kind == 12 || enemy2.kind == 13
									|| enemy2.kind == 14 || enemy2.kind == 15 || enemy2.kind == 16
									|| enemy2.kind == 17 || enemy2.kind == 18 || enemy2.kind == 19
									|| enemy2.kind == 20) {
								enemy2.health -= attackPower;
								if (enemy2.health <= 0) {
									enemy2.stateCode = 3;
								}
								return;
							}
						}
						continue;
					default:
						enemy.health -= attackPower;
						if (enemy.health <= 0) {
							enemy.stateCode = 3;
						}
						return;
					}
				default:
					break;
				}
			}
			break;
		default:
			break;
		}

		// Dead units are not re-evaluated. Otherwise any foe whose body overlaps this unit's body
		// keeps it attacking; with none it walks (2), and updateActor moves it right.
		if (stateCode != 3) {
			for (; colIndex < GameScreen.spriteList.size; ++colIndex) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(colIndex);
				switch (enemy.kind) {
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 25:
					if (overlaps(buildBounds(), enemy.buildBounds())) {
						stateCode = 97;
					} else {
						stateCode = 2;
					}

					if (stateCode == 97) {
						return;
					}
					break;
				default:
					break;
				}
			}

			stateCode = 2;
		}
	}

	/**
	 * Returns the largest posX among the player and our units (kinds 4 to 8 and 10; kind 9 is left
	 * out), or 0 when there are none or all sit at x 0 or less. updateRangeSkill uses it to let
	 * kind 9 walk on while everyone else is well ahead.
	 */
	public int frontmostAllyX() {
		int maxXVal = 0;

		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			if ((enemy.kind == 4 || enemy.kind == 10 || enemy.kind == 8 || enemy.kind == 7 || enemy.kind == 6
					|| enemy.kind == 5) && enemy.posX > maxXVal) {
				maxXVal = enemy.posX;
			}
		}

		return maxXVal;
	}

	// Returns the highest-priority wounded kind in range (2..7), or 1 when none is wounded.
	public int woundedAllyPriority() {
		boolean dpsSupp = false;
		boolean elemSupp = false;
		boolean healSupp = false;
		boolean ctrlSupp = false;
		boolean elemAttack = false;
		boolean dpsAttack = false;

		// Each kind has a single flag, so several wounded actors of one kind count once; healAlly
		// or updateRangeSkill later decides which of them is healed.
		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			if (enemy.kind == 4) {
				if (enemy.health < enemy.maxHealth && enemy.stateCode != 3 && enemy.posX - posX >= 0
						&& enemy.posX - posX <= ARCHER_STATS[0]) {
					dpsAttack = true;
				}
			} else if (enemy.kind == 10) {
				if (enemy.health < enemy.maxHealth && enemy.stateCode != 3 && enemy.posX - posX >= 0
						&& enemy.posX - posX <= ARCHER_STATS[0]) {
					elemAttack = true;
				}
			} else if (enemy.kind == 8) {
				if (enemy.health < enemy.maxHealth && enemy.stateCode != 3 && enemy.posX - posX >= 0
						&& enemy.posX - posX <= ARCHER_STATS[0]) {
					ctrlSupp = true;
				}
			} else if (enemy.kind == 7) {
				if (enemy.health < enemy.maxHealth && enemy.stateCode != 3 && enemy.posX - posX >= 0
						&& enemy.posX - posX <= ARCHER_STATS[0]) {
					healSupp = true;
				}
			} else if (enemy.kind == 6) {
				if (enemy.health < enemy.maxHealth && enemy.stateCode != 3 && enemy.posX - posX >= 0
						&& enemy.posX - posX <= ARCHER_STATS[0]) {
					elemSupp = true;
				}
			} else if (enemy.kind == 5
					&& (enemy.health < enemy.maxHealth && enemy.stateCode != 3 && enemy.posX - posX >= 0)
					&& enemy.posX - posX <= ARCHER_STATS[0]) {
				dpsSupp = true;
			}
		}

		// Priority runs kinds 4, 10, 8, 7, 6, 5 for results 2 to 7. Only actors ahead of this one
		// by 0 to ARCHER_STATS[0], alive and below maxHealth count, and kind 9 is never considered.
		int result = 1;
		if (dpsAttack) {
			result = 2;
		} else if (!dpsAttack && elemAttack) {
			result = 3;
		} else if (!dpsAttack && !elemAttack && ctrlSupp) {
			result = 4;
		} else if (!dpsAttack && !elemAttack && !ctrlSupp && healSupp) {
			result = 5;
		} else if (!dpsAttack && !elemAttack && !ctrlSupp && !healSupp
				&& elemSupp) {
			result = 6;
		} else if (!dpsAttack && !elemAttack && !ctrlSupp && !healSupp
				&& !elemSupp && dpsSupp) {
			result = 7;
		}

		return result;
	}

	/**
	 * Automatic attack choice for the player, used in touch mode from updateActor. chooseAttackKey
	 * holds the same logic for the key-driven path. Nothing happens while dead, casting (94 to 96)
	 * or dashing.
	 */
	public void chooseAttackTouch() {
		if (stateCode != 3 && stateCode != 96 && stateCode != 95 && stateCode != 94
				&& !dashingRight && !dashingLeft) {
			// nearbySide 0 turns the player left, 1 turns it right, 2 keeps the current facing, and
			// 3 drops out of attack.
			switch (nearbySide(GameScreen.player)) {
			case 0:
				GameScreen.player.facing = 1;

				// countFoesAhead 0 (near only) and 2 (near and far) start the combo, 1 (far only)
				// plays the single attack, and -1 changes nothing.
				switch (countFoesAhead(GameScreen.player, GameScreen.player.facing)) {
				case 0:
					// attackType 2 lets updateCombat chain the steps. The combo starts at state 4
					// facing left or 8 facing right, and a combo already running in 4 to 7 or 8 to
					// 11 is not restarted.
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				case 1:
					attackType = 1;
					// The far-only attack always clears comboCount and restarts its animation only
					// when the state is not already 6 or 10.
					comboCount = 0;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 6) {
							setState(6, true, true);
						}
						break;
					}
					if (facing == 2 && getState() != 10) {
						setState(10, true, true);
					}
					break;
				case 2:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				default:
					break;
				}
				break;
			case 1:
				GameScreen.player.facing = 2;

				switch (countFoesAhead(GameScreen.player, GameScreen.player.facing)) {
				case 0:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				case 1:
					attackType = 1;
					comboCount = 0;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 6) {
							setState(6, true, true);
						}
						break;
					}
					if (facing == 2 && getState() != 10) {
						setState(10, true, true);
					}
					break;
				case 2:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (countFoesAhead(GameScreen.player, GameScreen.player.facing)) {
				case 0:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				case 1:
					attackType = 1;
					comboCount = 0;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 6) {
							setState(6, true, true);
						}
						break;
					}
					if (facing == 2 && getState() != 10) {
						setState(10, true, true);
					}
					break;
				case 2:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				default:
					break;
				}
				break;
			case 3:
				// No foe within HERO_STATS[0][8] on either side: the combo ends and the player
				// goes idle, which updateCombat shows as state 0 or 1.
				comboCount = 0;
				attacking = false;
				GameScreen.player.stateCode = 0;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Plays one sound per combo step when its animation reaches the hit sub-frame: sound 1 at
	 * sub-state 3 of state 4 or 8, 2 at sub-state 3 of 5 or 9, 3 at sub-state 5 of 6 or 10, and 4
	 * at sub-state 6 of 7 or 11. The nested negations select at most one of these; other states
	 * play nothing.
	 */
	public void playSoundForAnim() {
		if (getState() != 4 && getState() != 8 || getSubState() != 3) {
			if (getState() != 5 && getState() != 9 || getSubState() != 3) {
				if (getState() != 6 && getState() != 10 || getSubState() != 5) {
					if ((getState() == 7 || getState() == 11) && getSubState() == 6) {
						GameScreen.soundManager.playSound(4, 0);
					}
				} else {
					GameScreen.soundManager.playSound(3, 0);
				}
			} else {
				GameScreen.soundManager.playSound(2, 0);
			}
		} else {
			GameScreen.soundManager.playSound(1, 0);
		}

	}

	/**
	 * Key-mode attack choice, called by updateLifeAndState on the attack input. Its caller has
	 * already set the player's stateCode to 97, so a count of -1 leaves the player in 97 with
	 * whatever animation is playing.
	 */
	public void chooseAttackKey() {
		if (stateCode != 3 && stateCode != 96 && stateCode != 95 && stateCode != 94
				&& !dashingRight && !dashingLeft) {
			switch (nearbySide(GameScreen.player)) {
			case 0:
				GameScreen.player.facing = 1;

				switch (countFoesAhead(GameScreen.player, GameScreen.player.facing)) {
				case 0:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				// Far foes only: a single attack in state 6 facing left or 10 facing right, with
				// the combo counter cleared.
				case 1:
					attackType = 1;
					comboCount = 0;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 6) {
							setState(6, true, true);
						}
						break;
					}
					if (facing == 2 && getState() != 10) {
						setState(10, true, true);
					}
					break;
				case 2:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				default:
					break;
				}
				break;
			case 1:
				GameScreen.player.facing = 2;

				switch (countFoesAhead(GameScreen.player, GameScreen.player.facing)) {
				case 0:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				case 1:
					attackType = 1;
					comboCount = 0;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 6) {
							setState(6, true, true);
						}
						break;
					}
					if (facing == 2 && getState() != 10) {
						setState(10, true, true);
					}
					break;
				case 2:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (countFoesAhead(GameScreen.player, GameScreen.player.facing)) {
				case 0:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				case 1:
					attackType = 1;
					comboCount = 0;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 6) {
							setState(6, true, true);
						}
						break;
					}
					if (facing == 2 && getState() != 10) {
						setState(10, true, true);
					}
					break;
				case 2:
					attackType = 2;
					GameScreen.player.stateCode = 97;
					if (facing == 1) {
						if (getState() != 4 && getState() != 5 && getState() != 6 && getState() != 7) {
							setState(4, true, true);
							attacking = true;
						}
						break;
					}
					if (facing == 2 && getState() != 8 && getState() != 9 && getState() != 10 && getState() != 11) {
						setState(8, true, true);
						attacking = true;
					}
					break;
				default:
					break;
				}
				break;
			// Nothing near on either side cancels the 97 set by the caller and returns the player
			// to idle.
			case 3:
				comboCount = 0;
				attacking = false;
				GameScreen.player.stateCode = 0;
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Tick entry point for every kind. Nothing runs while inputLocked2 is set, while a flash is
	 * active (except for kind 1 script runners), or while the actor has status 16 or 64 (mask 80).
	 * The sprite animation advances first unless status 128 or flipped is set, and an actor parked
	 * with status 8 still animates but skips its behaviour.
	 */
	public void updateActor() {
		if (!GameScreen.inputLocked2 && (!GameScreen.flashActive || kind == 1) && !hasStatus(80)) {
			if (!hasStatus(128) && !flipped) {
				update();
			}

			if (hasStatus(8)) {
				return;
			}

			switch (kind) {
			// Sequence driver: it registers itself as the scene actor on every tick before playing
			// a frame.
			case 0:
				GameScreen.setSceneActor(this, true);
				updateSequence();
				break;
			case 1:
				updateIdle();
				break;
			case 2:
				// Triggers wait while a sequence is loading; resetEncounter sets isLoading and
				// updateSequence clears it.
				if (!GameScreen.isLoading) {
					updateTrigger();
				}
				break;
			case 3:
				useItemSlot();
				break;
			// Player tick in order: touch-mode attack choice, sound, input and life, combat, then
			// gold pickup. updateCombat acts on the stateCode that the earlier calls have just
			// set.
			case 4:
				if (GameScreen.touchEnabled) {
					chooseAttackTouch();
				}

				if (GameScreen.isSoundOn) {
					playSoundForAnim();
				}
				updateLifeAndState();
				updateCombat();
				collectGoldDrops(this);
				// Player death opens the menu unless the ending is showing.
				if (stateCode == 3 && !GameScreen.endingShown) {
					GameScreen.menuVisible = true;
				}
				break;
			// Our units walk right by moveSpeed unless their routine left them attacking (97) or
			// dead (3); enemies below also stand still while stunned (4). The walk code is set
			// after the routine, so a routine ending in 2 or 1 always leads to movement.
			case 5:
			case 6:
			case 10:
				clampToScreen();
				updateAttackStance();
				if (stateCode != 97 && stateCode != 3) {
					stateCode = 2;
					posX += moveSpeed;
				}
				break;
			case 7:
				clampToScreen();
				updateMoveAttack(this);
				if (stateCode != 97 && stateCode != 3) {
					stateCode = 2;
					posX += moveSpeed;
				}
				break;
			case 8:
				clampToScreen();
				updateMoveAttack(this);
				if (stateCode != 97 && stateCode != 3) {
					stateCode = 2;
					posX += moveSpeed;
				}
				break;
			case 9:
				clampToScreen();
				updateRangeSkill();
				if (stateCode != 97 && stateCode != 3) {
					stateCode = 2;
					posX += moveSpeed;
				}
				break;
			case 11:
			case 12:
			case 16:
				// clampEdge sets status 64 once the enemy is past x 0 and keeps it at or left of
				// mapWidth - 55.
				clampEdge(this);
				updateMeleeAttack(this);
				if (stateCode != 97 && stateCode != 3 && stateCode != 4) {
					stateCode = 1;
					posX -= moveSpeed;
				}
				break;
			case 13:
			case 14:
			case 15:
				clampEdge(this);
				updateRangedAttack(this);
				if (stateCode != 97 && stateCode != 3 && stateCode != 4) {
					stateCode = 1;
					posX -= moveSpeed;
				}
				break;
			case 17:
				clampEdge(this);
				updateMeleeAttack(this);
				if (stateCode != 97 && stateCode != 3 && stateCode != 4) {
					stateCode = 1;
					posX -= moveSpeed;
				}
				break;
			case 18:
			case 20:
				clampEdge(this);
				updateMeleeAttack(this);
				if (stateCode != 97 && stateCode != 3 && stateCode != 4) {
					stateCode = 1;
					posX -= moveSpeed;
				}
				break;
			case 19:
				clampEdge(this);
				updateRangedAttack(this);
				if (stateCode != 97 && stateCode != 3 && stateCode != 4) {
					stateCode = 1;
					posX -= moveSpeed;
				}
				break;
			case 21:
				frontStrike();
				// Kind 21 travels right by ARCHER_STATS[1] per tick, and kind 27 travels left by the
				// same amount.
				posX += ARCHER_STATS[1];
				break;
			// Kind 22, the shot from spawnArrowAt: it hits one foe and removes itself, or expires
			// when its animation ends.
			case 22:
				sweepStrike();
				if (isAnimationEnded()) {
					setStatusFlag(64, true);
				}
				break;
			case 23:
				if (isAnimationEnded()) {
					setStatusFlag(64, true);
				}
				break;
			// Kind 24 heals; it expires only at the end of animation state 2 or 3, so other states
			// keep it alive.
			case 24:
				healAlly();
				if ((getState() == 2 || getState() == 3) && isAnimationEnded()) {
					setStatusFlag(64, true);
				}
				break;
			// Kind 25 base. Its death on a milestone level spawns the boss BOSS_KINDS[(level + 1)
			// / 5] where the base stood instead of winning: level 0 gives index 0, 4 gives 1, 9
			// gives 2, 14 gives 3 and 19 gives 4. On any other level it sets levelWon.
			case 25:
				if (stateCode == 3 && isAnimationEnded()) {
					if (MILESTONE_LEVELS[GameScreen.level]) {
						GameScreen.spawnActorAt(BOSS_KINDS[(GameScreen.level + 1) / 5], 0, posX, posY);
						// The listed boss levels also clear their bossDefeated slot, pick a
						// gameStage, and move the player to mapWidth - 150 with the camera at the
						// map's right edge. With mapWidth 1000 and screenWidth 240 the player
						// lands at 850 and cameraX2 at 760.
						if (GameScreen.level == 0) {
							GameScreen.bossDefeated[0] = false;
							GameScreen.gameStage = 5;
							GameScreen.player.posX = GameScreen.mapWidth - 150;
							GameScreen.cameraX2 = GameScreen.mapWidth - GameScreen.screenWidth;
							GameScreen.player.setAnimState(1, false);
							GameScreen.waveResetPending = true;
						} else if (GameScreen.level == 4) {
							GameScreen.bossDefeated[3] = false;
							GameScreen.gameStage = 3;
							GameScreen.player.posX = GameScreen.mapWidth - 150;
							GameScreen.cameraX2 = GameScreen.mapWidth - GameScreen.screenWidth;
							GameScreen.player.setAnimState(1, false);
							GameScreen.waveResetPending = true;
						} else if (GameScreen.level == 9) {
							GameScreen.bossDefeated[6] = false;
							GameScreen.gameStage = 0;
							GameScreen.player.posX = GameScreen.mapWidth - 150;
							GameScreen.cameraX2 = GameScreen.mapWidth - GameScreen.screenWidth;
							GameScreen.player.setAnimState(1, false);
							GameScreen.waveResetPending = true;
						} else if (GameScreen.level == 14) {
							GameScreen.bossDefeated[7] = false;
							GameScreen.gameStage = 3;
							GameScreen.player.posX = GameScreen.mapWidth - 150;
							GameScreen.cameraX2 = GameScreen.mapWidth - GameScreen.screenWidth;
							GameScreen.player.setAnimState(1, false);
							GameScreen.waveResetPending = true;
						} else if (GameScreen.level == 19) {
							GameScreen.bossDefeated[8] = false;
							GameScreen.gameStage = 3;
							GameScreen.player.posX = GameScreen.mapWidth - 150;
							GameScreen.cameraX2 = GameScreen.mapWidth - GameScreen.screenWidth;
							GameScreen.player.setAnimState(1, false);
							GameScreen.waveResetPending = true;
						}
					} else {
						GameScreen.levelWon = true;
					}

					setStatusFlag(64, true);
				}
				break;
			// Kind 26, the other base: its finished death sets loseFlag.
			case 26:
				if (stateCode == 3 && isAnimationEnded()) {
					GameScreen.loseFlag = true;
					setStatusFlag(64, true);
				}
				break;
			case 27:
				lineStrike();
				posX -= ARCHER_STATS[1];
				break;
			case 28:
				spinStrike();
				if (isAnimationEnded()) {
					setStatusFlag(64, true);
				}
				break;
			case 29:
				waveStrike();
				if (isAnimationEnded()) {
					setStatusFlag(64, true);
				}
				break;
			// Kind 30, the projectile from spawnFacingProjectile. The end check does not return,
			// so it still slashes on the tick it expires, and it moves 5 px a tick in its facing
			// direction.
			case 30:
				if (isAnimationEnded()) {
					setStatusFlag(64, true);
				}

				areaSlash();
				if (facing == 1) {
					posX -= 5;
				} else if (facing == 2) {
					posX += 5;
				}
				break;
			case 31:
				if (isAnimationEnded()) {
					setStatusFlag(64, true);
				}
				break;
			case 32:
				pierceStrike();
				if (isAnimationEnded()) {
					setStatusFlag(64, true);
				}
				break;
			case 33:
				jumpStrike();
				if (isAnimationEnded()) {
					setStatusFlag(64, true);
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Sets status 64 once posX leaves the range 0 to mapWidth. The position itself is not changed,
	 * so units walking off either edge are ended rather than stopped.
	 */
	public void clampToScreen() {
		if (posX > GameScreen.mapWidth || posX < 0) {
			setStatusFlag(64, true);
		}

	}

	/**
	 * Player combat by stateCode: 0 idles, 3 loops the death animation, 94 strikes with the
	 * STRIKE_SKILL_TIERS skill, 95 and 96 cast the SUMMON and STORM skills, and 97 runs the combo.
	 * It switches on GameScreen.player.stateCode while writing this.stateCode; these are the same
	 * field because it is called from the player's branch of updateActor. Damage is checked on
	 * every tick the hit box overlaps a foe, so one animation can land several hits.
	 */
	public void updateCombat() {
		switch (GameScreen.player.stateCode) {
		case 0:
			// Idle is state 0 facing left and 1 facing right, restarted through setAnimState
			// whenever it ends so that its motion values reload.
			if (facing == 1) {
				if (getState() != 0) {
					setState(0, true, true);
				} else if (isAnimationEnded()) {
					setAnimState(0, true);
				}
			} else if (facing == 2) {
				if (getState() != 1) {
					setState(1, true, true);
				} else if (isAnimationEnded()) {
					setAnimState(1, true);
				}
			}
			break;
		case 3:
			// Death loops animation 14 for as long as the player's stateCode stays 3.
			if (getState() != 14) {
				setState(14, true, true);
			} else if (isAnimationEnded()) {
				setAnimState(14, true);
			}
			break;
		case 94:
			if (facing == 1) {
				if (getState() != 17) {
					setState(17, true, true);
				} else if (isAnimationEnded()) {
					stateCode = 0;
				}
			} else if (facing == 2) {
				if (getState() != 18) {
					setState(18, true, true);
				} else if (isAnimationEnded()) {
					stateCode = 0;
				}
			}

			for (int k1 = 0; k1 < GameScreen.spriteList.size; k1++) {
				GameActor oTarget = (GameActor) GameScreen.spriteList.get(k1);
				switch (oTarget.kind) {
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
					// The skill strike hits every overlapping regular foe (kinds 11 to 20, not the
					// base) on each tick. Damage is attackPower times the tier multiplier over 10,
					// then a roll of 80 to 100 percent: with attackPower 50 and multiplier 15 that
					// is 75, a roll of 90 gives 67, and a critical makes it 100.
					if (overlaps(computeHitBox(false), oTarget.buildBounds())) {
						int attackDamage = attackPower * STRIKE_SKILL_TIERS[GameScreen.levelBytes[2]][0] / 10
								* GameScreen.randomInt(80, 100) / 100;
						if (GameScreen.randomInt(0, 100) < criticalChance) {
							attackDamage = attackDamage * 150 / 100;
							GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, true);
						} else {
							GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, false);
						}

						oTarget.health -= attackDamage;
						// The strike also stuns: stateCode 4 with hitTimer from
						// ENEMY_STUN_TICKS[kind - 11], which the enemy's update counts down. A
						// kill overrides the stun with 3.
						oTarget.stateCode = 4;
						oTarget.hitTimer = ENEMY_STUN_TICKS[oTarget.kind - 11];
						if (oTarget.health <= 0) {
							oTarget.stateCode = 3;
						}

						showHitEffect(oTarget);
					}
					break;
				default:
					break;
				}
			}
			break;
		case 95:
			if (facing == 1) {
				if (getState() != 15) {
					setState(15, true, true);
				} else {
					// Sub-state 3 of the cast spawns a kind 24 healing actor at the player; energy
					// is only clamped to maxEnergy here.
					if (getSubState() == 3) {
						spawnTrap(this);
						if (energy > maxEnergy) {
							energy = maxEnergy;
						}
					}

					if (isAnimationEnded()) {
						stateCode = 0;
					}
				}
			} else if (facing == 2) {
				if (getState() != 16) {
					setState(16, true, true);
				} else {
					if (getSubState() == 3) {
						spawnTrap(this);
						if (energy > maxEnergy) {
							energy = maxEnergy;
						}
					}

					if (isAnimationEnded()) {
						stateCode = 0;
					}
				}
			}
			break;
		case 96:
			if (facing == 1) {
				if (getState() != 15) {
					setState(15, true, true);
					// startShake(6) runs only on the tick the cast animation starts.
					GameScreen.startShake(6);
				} else {
					// Sub-state 1 of the cast launches the kind 30 projectile in the facing
					// direction.
					if (getSubState() == 1) {
						spawnFacingProjectile(this);
					}

					if (isAnimationEnded()) {
						stateCode = 0;
					}
				}
			} else if (facing == 2) {
				if (getState() != 16) {
					setState(16, true, true);
					GameScreen.startShake(6);
				} else {
					if (getSubState() == 1) {
						spawnFacingProjectile(this);
					}

					if (isAnimationEnded()) {
						stateCode = 0;
					}
				}
			}
			break;
		case 97:
			if (facing == 1) {
				// The final combo step (state 7 or 11) shakes the screen at sub-state 6.
				if (getSubState() == 6 && getState() == 7) {
					GameScreen.startShake(3);
				}

				// With attackType 2, each finished step moves comboCount through 0, 1, 2, 3 and
				// back to 0, then plays state comboCount + 4. A player not yet marked attacking
				// starts at step 0, and a step finishing at 3 restarts at state 4.
				if (isAnimationEnded() && attackType == 2) {
					if (comboCount < 3) {
						++comboCount;
					} else {
						comboCount = 0;
					}

					if (!attacking) {
						comboCount = 0;
						attacking = true;
					}

					setAnimState(comboCount + 4, true);
				}

				for (int k2 = 0; k2 < GameScreen.spriteList.size; k2++) {
					GameActor oTarget = (GameActor) GameScreen.spriteList.get(k2);
					switch (oTarget.kind) {
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 25:
						if (overlaps(computeHitBox(false), oTarget.buildBounds())) {
							int attackDamage;
							// Damage by combo step, each a random percentage of attackPower: step
							// 1 (4 or 8) 80 to 100, step 2 (5 or 9) 85 to 100, step 3 (6 or 10) 90
							// to 100, and step 4 (7 or 11) 140 to 180 facing left. With
							// attackPower 40, a step 4 roll of 150 deals 60, or 90 on a critical.
							if (getState() == 4 || getState() == 8) {
								attackDamage = attackPower * GameScreen.randomInt(80, 100) / 100;
								if (GameScreen.randomInt(0, 100) < criticalChance) {
									attackDamage = attackDamage * 150 / 100;
									GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, true);
								} else {
									GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, false);
								}

								oTarget.health -= attackDamage;
							} else if (getState() != 5 && getState() != 9) {
								if (getState() == 6 || getState() == 10) {
									attackDamage = attackPower * GameScreen.randomInt(90, 100) / 100;
									if (GameScreen.randomInt(0, 100) < criticalChance) {
										attackDamage = attackDamage * 150 / 100;
										GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, true);
									} else {
										GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, false);
									}

									oTarget.health -= attackDamage;
								} else if (getState() == 7 || getState() == 11) {
									attackDamage = attackPower * GameScreen.randomInt(140, 180) / 100;
									if (GameScreen.randomInt(0, 100) < criticalChance) {
										attackDamage = attackDamage * 150 / 100;
										GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, true);
									} else {
										GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, false);
									}

									oTarget.health -= attackDamage;
								}
							} else {
								attackDamage = attackPower * GameScreen.randomInt(85, 100) / 100;
								if (GameScreen.randomInt(0, 100) < criticalChance) {
									attackDamage = attackDamage * 150 / 100;
									GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, true);
								} else {
									GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, false);
								}

								oTarget.health -= attackDamage;
							}

							// Unlike the skill strike, combo hits do not stun, and they also reach
							// the kind 25 base.
							if (oTarget.health <= 0) {
								oTarget.stateCode = 3;
							}

							showHitEffect(oTarget);
						}
						break;
					default:
						break;
					}
				}
			} else if (facing == 2) {
				if (getSubState() == 6 && getState() == 11) {
					GameScreen.startShake(3);
				}

				if (isAnimationEnded() && attackType == 2) {
					if (comboCount < 3) {
						++comboCount;
					} else {
						comboCount = 0;
					}

					if (!attacking) {
						comboCount = 0;
						attacking = true;
					}

					setAnimState(comboCount + 8, true);
				}

				for (int k2 = 0; k2 < GameScreen.spriteList.size; k2++) {
					GameActor oTarget = (GameActor) GameScreen.spriteList.get(k2);
					switch (oTarget.kind) {
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 25:
						if (overlaps(computeHitBox(false), oTarget.buildBounds())) {
							int attackDamage;
							if (getState() == 4 || getState() == 8) {
								attackDamage = attackPower * GameScreen.randomInt(80, 100) / 100;
								if (GameScreen.randomInt(0, 100) < criticalChance) {
									attackDamage = attackDamage * 150 / 100;
									GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, true);
								} else {
									GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, false);
								}

								oTarget.health -= attackDamage;
							} else if (getState() != 5 && getState() != 9) {
								if (getState() == 6 || getState() == 10) {
									attackDamage = attackPower * GameScreen.randomInt(90, 100) / 100;
									if (GameScreen.randomInt(0, 100) < criticalChance) {
										attackDamage = attackDamage * 150 / 100;
										GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, true);
									} else {
										GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, false);
									}

									oTarget.health -= attackDamage;
								} else if (getState() == 7 || getState() == 11) {
									// Facing right, the final step rolls 150 to 200 percent
									// instead of 140 to 180.
									attackDamage = attackPower * GameScreen.randomInt(150, 200) / 100;
									if (GameScreen.randomInt(0, 100) < criticalChance) {
										attackDamage = attackDamage * 150 / 100;
										GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, true);
									} else {
										GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, false);
									}

									oTarget.health -= attackDamage;
								}
							} else {
								attackDamage = attackPower * GameScreen.randomInt(85, 100) / 100;
								if (GameScreen.randomInt(0, 100) < criticalChance) {
									attackDamage = attackDamage * 150 / 100;
									GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, true);
								} else {
									GameScreen.showDamageNumber(oTarget.posX, oTarget.posY, attackDamage, false);
								}

								oTarget.health -= attackDamage;
							}

							if (oTarget.health <= 0) {
								oTarget.stateCode = 3;
							}

							showHitEffect(oTarget);
						}
						break;
					default:
						break;
					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Player input and life handler. Zero health sets stateCode 3 and skips everything else,
	 * including updateEffects. Input is read only while the sprite shows an idle, dash, combo or
	 * cast state (0 to 11, 15, 16), so keys are ignored during the death (14) and strike (17, 18)
	 * animations. At most one input acts per tick, in the order skill keys 4096, 256 and 8192,
	 * then right dash (1026), left dash (513), then attack.
	 */
	public void updateLifeAndState() {
		if (health <= 0) {
			stateCode = 3;
		} else {
			if (stateCode == 3 && !GameScreen.endingShown) {
				GameScreen.menuVisible = true;
			}

			switch (getState()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 15:
			case 16:
				// In touch mode skills and dashes are handled here, while the attack itself is
				// chosen in chooseAttackTouch from updateActor.
				if (GameScreen.touchEnabled) {
					if (GameScreen.isKeyPressed(4096)) {
						// A skill needs mana of at least column 2 of its tier row and a clear
						// cooldown flag. The cost is paid and the flag set at once, so a held key
						// casts only once until the flag is cleared: mana 30 with cost 20 leaves
						// 10 and sets stateCode 96.
						if (mana >= STORM_SKILL_TIERS[GameScreen.levelBytes[0]][2] && !GameScreen.cooldownActive0) {
							mana -= STORM_SKILL_TIERS[GameScreen.levelBytes[0]][2];
							stateCode = 96;
							GameScreen.cooldownActive0 = true;
						}
						break;
					}

					if (GameScreen.isKeyPressed(256)) {
						if (mana >= SUMMON_SKILL_TIERS[GameScreen.levelBytes[1]][2] && !GameScreen.cooldownActive1) {
							mana -= SUMMON_SKILL_TIERS[GameScreen.levelBytes[1]][2];
							// Skill B also raises energy by the table's first column, capped at
							// maxEnergy.
							energy += SUMMON_SKILL_TIERS[GameScreen.levelBytes[1]][0];
							if (energy > maxEnergy) {
								energy = maxEnergy;
							}

							stateCode = 95;
							GameScreen.cooldownActive1 = true;
						}
						break;
					}

					if (GameScreen.isKeyPressed(8192)) {
						if (mana >= STRIKE_SKILL_TIERS[GameScreen.levelBytes[2]][2] && !GameScreen.cooldownActive2) {
							mana -= STRIKE_SKILL_TIERS[GameScreen.levelBytes[2]][2];
							GameScreen.cooldownActive2 = true;
							stateCode = 94;
						}
						break;
					}

					// Touch dash right clears comboCount and moves the player 5 px; past mapWidth
					// - 55 it is pulled back to mapWidth - 65 (945 and 935 on a 1000-wide map).
					// The dash is refused while skill 96 is casting.
					if (GameScreen.isKeyHeld(1026)) {
						comboCount = 0;
						if (GameScreen.player.stateCode != 96) {
							GameScreen.player.stateCode = 99;
							if (getState() != 3) {
								setState(3, true, true);
							}

							dashingRight = true;
							facing = 2;
							posX += 5;
							if (GameScreen.player.posX > GameScreen.mapWidth - 55) {
								GameScreen.player.posX = GameScreen.mapWidth - 65;
							}
						}
						break;
					}

					// The left dash mirrors it and stops at x 15.
					if (GameScreen.isKeyHeld(513)) {
						comboCount = 0;
						if (GameScreen.player.stateCode != 96) {
							GameScreen.player.stateCode = 98;
							if (getState() != 2) {
								setState(2, true, true);
							}

							dashingLeft = true;
							facing = 1;
							posX -= 5;
							if (GameScreen.player.posX < 15) {
								GameScreen.player.posX = 15;
							}
						}
						break;
					}

					// With no input, an active skill or death keeps its stateCode; otherwise
					// dashing ends and, unless an attack is running, the player goes idle.
					if (stateCode == 3 || stateCode == 96 || stateCode == 95
							|| stateCode == 94) {
						return;
					}

					dashingRight = false;
					dashingLeft = false;
					if (GameScreen.player.stateCode != 97) {
						GameScreen.player.stateCode = 0;
					}
					break;
				}

				// Key mode counts idle ticks from here, and an attack input resets the count.
				++idleTicks;
				if (GameScreen.isKeyPressed(4096)) {
					if (mana >= STORM_SKILL_TIERS[GameScreen.levelBytes[0]][2] && !GameScreen.cooldownActive0) {
						mana -= STORM_SKILL_TIERS[GameScreen.levelBytes[0]][2];
						stateCode = 96;
						GameScreen.cooldownActive0 = true;
					}
					break;
				}

				if (GameScreen.isKeyPressed(256)) {
					if (mana >= SUMMON_SKILL_TIERS[GameScreen.levelBytes[1]][2] && !GameScreen.cooldownActive1) {
						mana -= SUMMON_SKILL_TIERS[GameScreen.levelBytes[1]][2];
						energy += SUMMON_SKILL_TIERS[GameScreen.levelBytes[1]][0];
						if (energy > maxEnergy) {
							energy = maxEnergy;
						}

						stateCode = 95;
						GameScreen.cooldownActive1 = true;
					}
					break;
				}

				if (GameScreen.isKeyPressed(8192)) {
					if (mana >= STRIKE_SKILL_TIERS[GameScreen.levelBytes[2]][2] && !GameScreen.cooldownActive2) {
						mana -= STRIKE_SKILL_TIERS[GameScreen.levelBytes[2]][2];
						GameScreen.cooldownActive2 = true;
						stateCode = 94;
					}
					break;
				}

				// Key dash right: the 5 px move happens even while skill 96 blocks the state
				// change, and the return skips updateEffects.
				if (GameScreen.isKeyHeld(1026)) {
					if (GameScreen.player.stateCode != 96) {
						GameScreen.player.stateCode = 99;
						if (getState() != 3) {
							setState(3, true, true);
						}

						dashingRight = true;
						facing = 2;
					}

					posX += 5;
					return;
				}

				if (GameScreen.isKeyHeld(513)) {
					if (GameScreen.player.stateCode != 96) {
						GameScreen.player.stateCode = 98;
						if (getState() != 2) {
							setState(2, true, true);
						}

						dashingLeft = true;
						facing = 1;
					}

					posX -= 5;
					return;
				}

				// The attack key or flag 144 resets the idle count and picks the attack through
				// chooseAttackKey.
				if (GameScreen.isKeyPressed(144) || GameScreen.isKeyHeld(144)) {
					idleTicks = 0;
					GameScreen.player.stateCode = 97;
					chooseAttackKey();
					return;
				}

				// Casting or dead: stateCode is left for updateCombat to finish.
				if (stateCode == 3 || stateCode == 96 || stateCode == 95 || stateCode == 94) {
					return;
				}

				dashingRight = false;
				dashingLeft = false;
				if (GameScreen.player.stateCode != 97) {
					GameScreen.player.stateCode = 0;
					comboCount = 0;
				}

				// After more than 5 idle ticks with a finished animation, the combo is dropped and
				// input flags reset; resetFlags also runs on every idle tick below.
				if (idleTicks > 5 && isAnimationEnded()) {
					GameScreen.player.stateCode = 0;
					comboCount = 0;
					GameScreen.resetFlags();
				}

				GameScreen.resetFlags();
				break;
			default:
				break;
			}

			updateEffects();
		}
	}

	// 0: foes only near, 1: foes only farther out, 2: both, -1: none.
	public int countFoesAhead(GameActor ref, byte facingDir) {
		boolean nearPresent = false;
		boolean farPresent = false;
		int result = -1;
		if (facingDir == 1) {
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				// Only regular enemies (11 to 20) and the kind 25 base are counted.
				if (enemy.kind != 11 && enemy.kind != 12 && enemy.kind != 13 && enemy.kind != 14
						&& enemy.kind != 15 && enemy.kind != 16 && enemy.kind != 18 && enemy.kind != 19
						&& enemy.kind != 20 && enemy.kind != 17 && enemy.kind != 25) {
					continue;
				}

				// Mode 1 measures from this actor toward lower x; mode 2 measures from ref toward
				// higher x. A foe exactly HERO_STATS[0][7] away counts as near. With 40 and 90, a
				// foe 30 px away is near, 60 px is far and 100 px is neither.
				if (posX - enemy.posX >= 0 && posX - enemy.posX <= HERO_STATS[0][7]) {
					nearPresent = true;
				} else if (posX - enemy.posX >= 0 && (posX - enemy.posX) <= HERO_STATS[0][8] && posX - enemy.posX >= HERO_STATS[0][7]) {
					farPresent = true;
				}
			}
		} else if (facingDir == 2) {
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				if (enemy.kind != 11 && enemy.kind != 12 && enemy.kind != 13 && enemy.kind != 14
						&& enemy.kind != 15 && enemy.kind != 16 && enemy.kind != 18 && enemy.kind != 19
						&& enemy.kind != 20 && enemy.kind != 17 && enemy.kind != 25) {
					continue;
				}

				if (enemy.posX - ref.posX >= 0 && enemy.posX - ref.posX <= HERO_STATS[0][7]) {
					nearPresent = true;
				} else if (enemy.posX - ref.posX >= 0 && enemy.posX - ref.posX <= HERO_STATS[0][8] && enemy.posX - ref.posX > HERO_STATS[0][7]) {
					farPresent = true;
				}
			}
		}

		if (nearPresent && !farPresent) {
			result = 0;
		} else if (nearPresent && farPresent) {
			result = 2;
		} else if (!nearPresent && farPresent) {
			result = 1;
		}

		return result;
	}

	/**
	 * Uses the same 0/1/2/-1 encoding as countFoesAhead: kinds 4 to 10 set near and kind 26 sets
	 * far. Type 1 tests body overlap. Type 2 tests distance ahead of ref up to ARCHER_STATS[0], and
	 * only for actors whose frame data has flag 4.
	 */
	public int countTargetsByType(GameActor ref, int typeId) {
		boolean nearPresent = false;
		boolean farPresent = false;
		int result = -1;
		switch (typeId) {
		case 1:
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				// Mode 1 ignores frame flag 4 and needs the candidate's body to overlap ref's
				// body; updateMeleeAttack uses it to choose between our units and our base.
				if (overlaps(enemy.buildBounds(), ref.buildBounds())
						&& (enemy.kind == 5 || enemy.kind == 6 || enemy.kind == 7
						|| enemy.kind == 8 || enemy.kind == 9 || enemy.kind == 10
						|| enemy.kind == 4)) {
					nearPresent = true;
				} else if (overlaps(enemy.buildBounds(), ref.buildBounds())
						&& enemy.kind == 26) {
					farPresent = true;
				}
			}
			break;
		case 2:
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				// Mode 2 looks only at actors with frame flag 4 that stand from 0 to
				// ARCHER_STATS[0] ahead of ref.
				if ((enemy.frameData.typeFlags & 4) != 0) {
					if (enemy.posX - ref.posX >= 0 && (enemy.posX - ref.posX) <= ARCHER_STATS[0]
							&& (enemy.kind == 5 || enemy.kind == 6
							|| enemy.kind == 7 || enemy.kind == 8
							|| enemy.kind == 9 || enemy.kind == 10
							|| enemy.kind == 4)) {
						nearPresent = true;
					} else if (enemy.posX - ref.posX >= 0
							&& (enemy.posX - ref.posX) <= ARCHER_STATS[0]
							&& enemy.kind == 26) {
						farPresent = true;
					}
				}
			}
			break;
		default:
			break;
		}

		if (nearPresent && farPresent) {
			result = 2;
		} else if (nearPresent && !farPresent) {
			result = 0;
		} else if (!nearPresent && farPresent) {
			result = 1;
		}

		return result;
	}

	/**
	 * Binds a fresh actor to kind: frame data comes from GameScreen.animCache[kind], and each part
	 * image from GameScreen.spriteImages by the frame's sprite ids. Slots and bounds are reset to
	 * -1, and the starting state is set through Sprite2 directly, so no motion values are loaded.
	 * Stats stay zero until initByKind runs, and the actor is returned for chaining.
	 */
	public GameActor createActor(int uniqueId, int kind, int animIndex, int scrIndex) {
		this.actorId = uniqueId;
		this.kind = kind;
		this.frameData = GameScreen.animCache[kind];
		this.parts = new Image[frameData.spriteIds.length];

		for (int i = 0; i < frameData.spriteIds.length; ++i) {
			parts[i] = GameScreen.spriteImages[frameData.spriteIds[i]];
		}

		this.skillSlots = new short[] { -1, -1, -1, -1 };
		this.boundsBase = new short[] { -1, -1, -1, -1 };
		this.boundsLast = new short[] { -1, -1, -1, -1 };
		this.targetId = -1;
		super.setState(animIndex, true, true);
		// Frame flag 2 gives a unit box at the origin in boundsInit.
		if ((this.frameData.typeFlags & 2) != 0) {
			this.boundsInit[0] = 0;
			this.boundsInit[1] = 0;
			this.boundsInit[2] = 1;
			this.boundsInit[3] = 1;
		}

		return this;
	}

	/**
	 * Kind 3 activation. skillSlots holds dialog data here: slot 0 is passed through as is, and
	 * slots 1, 2, 4, 6 and 8 are string ids for readString.
	 */
	public void openDialog() {
		GameScreen.getInstance().setDialog(skillSlots[0], GameScreen.readString(skillSlots[1]),
				GameScreen.readString(skillSlots[2]), GameScreen.readString(skillSlots[4]),
				GameScreen.readString(skillSlots[6]), GameScreen.readString(skillSlots[8]));
	}

	/**
	 * Sets or clears every bit of flag, so a multi-bit mask such as 92 in activate changes all its
	 * bits in one call.
	 */
	public void setStatusFlag(int flag, boolean value) {
		if (value) {
			statusFlags |= flag;
		} else {
			statusFlags &= ~flag;
		}
	}

	/**
	 * Launches the kind 30 projectile 20 px in front of the actor with the same facing, so
	 * updateActor moves it 5 px a tick that way. Its attackPower is the caster's times the STORM
	 * tier multiplier over 10: 50 with multiplier 12 gives 60.
	 */
	public void spawnFacingProjectile(GameActor actor) {
		if (actor.facing == 1) {
			GameActor spawned = GameScreen.spawnActorAt(30, 0, actor.posX - 20, actor.posY);
			spawned.attackPower = actor.attackPower * STORM_SKILL_TIERS[GameScreen.levelBytes[0]][0] / 10;
			spawned.facing = 1;
		} else if (actor.facing == 2) {
			GameActor spawned = GameScreen.spawnActorAt(30, 0, actor.posX + 20, actor.posY);
			spawned.attackPower = actor.attackPower * STORM_SKILL_TIERS[GameScreen.levelBytes[0]][0] / 10;
			spawned.facing = 2;
		}

	}

	/**
	 * Kind 14 fires this at sub-state 8: a kind 28 actor 20 px above the aim point carrying the
	 * shooter's attackPower, which spinStrike resolves.
	 */
	public void spawnProjectileAt(GameActor actor, int x, int y) {
		GameActor spawned = GameScreen.spawnActorAt(28, 0, x, y - 20);
		spawned.attackPower = actor.attackPower;
	}

	/**
	 * Skipped under mask 80. Kind 4 shows GameScreen.player's gauge. Kinds 5 to 10 use
	 * HEALTH_BAR_COLORS[0][1] and kinds 11 to 20 use HEALTH_BAR_COLORS[1][1].
	 */
	public void drawActor(Graphics g) {
		if (!hasStatus(80)) {
			// World to screen by subtracting the camera. The gauge sits 14 px left of and 65 px
			// above the anchor, 27 by 5 px.
			int sx = posX - GameScreen.cameraX2;
			int sy = posY - GameScreen.cameraY2;
			switch (kind) {
			case 4:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, GameScreen.player.health, GameScreen.player.maxHealth, sx - 14, sy - 65, 27, 5,
						HEALTH_BAR_COLORS[0][0]);
				break;
			case 5:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[0][1]);
				break;
			case 6:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[0][1]);
				break;
			case 7:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[0][1]);
				break;
			case 8:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[0][1]);
				break;
			case 9:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[0][1]);
				break;
			case 10:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[0][1]);
				break;
			case 11:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][1]);
				break;
			case 12:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][1]);
				break;
			case 13:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][1]);
				break;
			case 14:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][1]);
				break;
			case 15:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][1]);
				break;
			case 16:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][1]);
				break;
			case 17:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][1]);
				break;
			case 18:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][1]);
				break;
			case 19:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][1]);
				break;
			case 20:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][1]);
				break;
			// The two bases have their own colours, HEALTH_BAR_COLORS[1][2] for 25 and [0][2] for
			// 26; other kinds are drawn without a gauge.
			case 25:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[1][2]);
				break;
			case 26:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				drawGauge(g, health, maxHealth, sx - 14, sy - 65, 27, 5, HEALTH_BAR_COLORS[0][2]);
				break;
			default:
				draw(g, sx, sy, hasStatus(1), hasStatus(2), flipped);
				break;
			}

			// debug outlines: red contact box, green body box, blue anchor box
			if (GameScreen.debugDraw && frameData != null) {
				// The red box is the trigger box from buildBoundsA, anchored on targetY, so it
				// separates from the body box when posY leaves the ground line.
				short left = buildBoundsA()[0];
				short top = buildBoundsA()[1];
				short right = buildBoundsA()[2];
				short bottom = buildBoundsA()[3];
				g.setClip(0, 0, 240, 320);
				g.setColor(16711680);
				g.drawRect(left - GameScreen.cameraX2, top - GameScreen.cameraY2,
						right - GameScreen.cameraX2 - (left - GameScreen.cameraX2),
						bottom - GameScreen.cameraY2 - (top - GameScreen.cameraY2));
				int bodyLeft = getBodyOffset(0, hasStatus(1)) + posX;
				int bodyTop = getBodyOffset(1, hasStatus(1)) + posY;
				int bodyRight = getBodyOffset(2, hasStatus(1)) + posX;
				int bodyBottom = getBodyOffset(3, hasStatus(1)) + posY;
				g.setClip(0, 0, 240, 320);
				g.setColor(65280);
				g.drawRect(bodyLeft - GameScreen.cameraX2, bodyTop - GameScreen.cameraY2,
						bodyRight - GameScreen.cameraX2 - (bodyLeft - GameScreen.cameraX2),
						bodyBottom - GameScreen.cameraY2 - (bodyTop - GameScreen.cameraY2));
				int anchorLeft = getHitOffset(0, hasStatus(1)) + posX;
				int anchorTop = getHitOffset(1, hasStatus(1)) + posY;
				int anchorRight = getHitOffset(2, hasStatus(1)) + posX;
				int anchorBottom = getHitOffset(3, hasStatus(1)) + posY;
				g.setClip(0, 0, 240, 320);
				g.setColor(255);
				g.drawRect(anchorLeft - GameScreen.cameraX2, anchorTop - GameScreen.cameraY2,
						anchorRight - GameScreen.cameraX2 - (anchorLeft - GameScreen.cameraX2),
						anchorBottom - GameScreen.cameraY2 - (anchorTop - GameScreen.cameraY2));
			}

		}
	}

	/**
	 * Fills value * width / max pixels and outlines the full width: 30 of 120 health on a 27 px
	 * gauge fills 6 px. A negative value draws nothing, and max must not be 0.
	 */
	public void drawGauge(Graphics g, int value, int max, int x, int y, int width, int height, int color) {
		if (value >= 0) {
			g.setColor(color);
			g.fillRect(x + 1, y - 1, value * width / max, height - 1);
			g.setColor(0);
			g.drawRect(x, y - 1, width, height - 1);
		}
	}

	/**
	 * True when any bit of mask is set, so hasStatus(80) holds with status 16 or 64 alone.
	 */
	public boolean hasStatus(int mask) {
		return (statusFlags & mask) != 0;
	}

	/**
	 * Trigger box: the boundsBase offsets are added to posX and targetY and written into the
	 * shared boundsOut array, so a second call on the same actor overwrites the first result. With
	 * the -1 offsets from createActor, the box collapses to the point posX - 1, targetY - 1.
	 */
	private short[] buildBoundsA() {
		boundsOut[0] = (short) (boundsBase[0] + posX);
		boundsOut[1] = (short) (boundsBase[1] + targetY);
		boundsOut[2] = (short) (boundsBase[2] + posX);
		boundsOut[3] = (short) (boundsBase[3] + targetY);
		return boundsOut;
	}

	/**
	 * Boxes are left, top, right, bottom arrays, and the test is delegated to intersects.
	 */
	public boolean overlaps(short[] bounds1, short[] bounds2) {
		return intersects(bounds1[0], bounds1[1], bounds1[2], bounds1[3], bounds2[0], bounds2[1],
				bounds2[2], bounds2[3]);
	}

	/**
	 * Body box from getBodyOffset, mirrored when status 1 is set, placed at posX and posY. The same
	 * bodyBox array is returned on every call, so overlaps(a.buildBounds(), b.buildBounds())
	 * only compares two boxes when a and b are different actors.
	 */
	private short[] buildBounds() {
		this.bodyBox[0] = (short) (getBodyOffset(0, hasStatus(1)) + posX);
		this.bodyBox[1] = (short) (getBodyOffset(1, hasStatus(1)) + posY);
		this.bodyBox[2] = (short) (getBodyOffset(2, hasStatus(1)) + posX);
		this.bodyBox[3] = (short) (getBodyOffset(3, hasStatus(1)) + posY);
		return this.bodyBox;
	}

	/**
	 * Only actors with frame flag 4 count. Kinds 11 to 20 count as near and kind 25 as far, using
	 * body overlap in mode 1 and distance ahead up to ARCHER_STATS[0] in mode 2. Results use the same
	 * 0/1/2/-1 encoding as countTargetsByType.
	 */
	public int countBlockers(GameActor ref, int modeType) {
		boolean nearPresent = false;
		boolean farPresent = false;
		int result = -1;
		switch (modeType) {
		case 1:
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				// Mode 1 finds flagged foes whose body overlaps ref's; updateAttackStance uses it
				// to decide whether to spare the base.
				if ((enemy.frameData.typeFlags & 4) != 0) {
					if (overlaps(enemy.buildBounds(), ref.buildBounds())
							&& (enemy.kind == 11 || enemy.kind == 12 || enemy.kind == 13
							|| enemy.kind == 14 || enemy.kind == 15 || enemy.kind == 16
							|| enemy.kind == 18 || enemy.kind == 19 || enemy.kind == 20
							|| enemy.kind == 17)) {
						nearPresent = true;
					} else if (overlaps(enemy.buildBounds(), ref.buildBounds())
							&& enemy.kind == 25) {
						farPresent = true;
					}
				}
			}
			break;
		case 2:
			for (int j = 0; j < GameScreen.spriteList.size; ++j) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(j);
				if ((enemy.frameData.typeFlags & 4) != 0) {
					if (enemy.kind != 11 && enemy.kind != 12 && enemy.kind != 13 && enemy.kind != 14
							&& enemy.kind != 15 && enemy.kind != 16 && enemy.kind != 18 && enemy.kind != 19
							&& enemy.kind != 20 && enemy.kind != 17) {
						// Mode 2 counts flagged actors from 0 to ARCHER_STATS[0] ahead of ref
						// (higher x): the base sets far, and regular foes set near.
						if (enemy.posX - ref.posX >= 0 && enemy.posX - ref.posX <= ARCHER_STATS[0] && enemy.kind == 25) {
							farPresent = true;
						}
					} else if (enemy.posX - ref.posX >= 0 && (enemy.posX - ref.posX) <= ARCHER_STATS[0]) {
						// Every qualifying foe overwrites foeInRange, so it ends as the last one
						// in list order.
						this.foeInRange = enemy;
						nearPresent = true;
					}
				}
			}
			break;
		default:
			break;
		}

		if (nearPresent && farPresent) {
			result = 2;
		} else if (nearPresent && !farPresent) {
			result = 0;
		} else if (!nearPresent && farPresent) {
			result = 1;
		}

		return result;
	}

	/**
	 * Kind 3 tick. While GameScreen.textReady is false it parks itself (status 8, so later ticks
	 * skip it) and activates the actor for textIndex: 0 uses slot 3, 1 slot 5, 2 slot 7 and 3 slot
	 * 9. Any other index only parks it.
	 */
	public void useItemSlot() {
		if (!GameScreen.textReady) {
			setStatusFlag(8, true);
			switch (GameScreen.getInstance().textIndex) {
			case 0: {
				GameActor targetGate = getSkillTarget(3);
				if (targetGate != null) {
					targetGate.activate();
					target = this;
				}
				break;
			}
			case 1: {
				GameActor targetGate = getSkillTarget(5);
				if (targetGate != null) {
					targetGate.activate();
					target = this;
				}
				break;
			}
			case 2: {
				GameActor targetGate = getSkillTarget(7);
				if (targetGate != null) {
					targetGate.activate();
					target = this;
				}
				break;
			}
			case 3: {
				GameActor targetGate = getSkillTarget(9);
				if (targetGate != null) {
					targetGate.activate();
					target = this;
				}
				break;
			}
			default:
				break;
			}

		}
	}

	/**
	 * Starts the script owned by targetId. The first scriptOwnerIds match becomes scriptGroup, and
	 * an earlier value stays if none matches. This actor parks with status 8, the entity is
	 * activated, and the script runs from step 0 with this actor's spawnId; the field targetId
	 * then holds the entity's actorId.
	 */
	public void selectTarget(int targetId) {
		setStatusFlag(8, true);

		for (int i = 0; i < GameScreen.scriptOwnerIds.length; ++i) {
			if (GameScreen.scriptOwnerIds[i] == targetId) {
				GameScreen.scriptGroup = i;
				break;
			}
		}

		GameActor targetActor = GameScreen.findEntity(targetId);
		target = this;
		targetActor.activate();
		GameScreen.scriptRunning = true;
		GameScreen.scriptStep = 0;
		this.targetId = targetActor.actorId;
		if (GameScreen.scriptGroup >= 0) {
			GameScreen.startScript(GameScreen.scriptGroup, spawnId);
		}
	}

	/**
	 * Changes the sprite state and, when sync is set or the state did not take, remembers the old
	 * state in prevState and reloads motion values with loadAnimFrame. In altAnimMode an odd
	 * variant turns the target odd (4 becomes 5), and variant 0 skips the motion reload.
	 */
	public void setAnimState(int targetState, boolean sync) {
		int origState = getState();
		if (GameScreen.altAnimMode) {
			if ((variant & 1) != 0) {
				targetState |= 1;
			}

			super.setState(targetState, sync, true);
			if (sync || getState() != targetState) {
				prevState = origState;
				if (variant != 0) {
					loadAnimFrame();
				}
			}
		} else {
			super.setState(targetState, sync, true);
			if (sync || getState() != targetState) {
				prevState = origState;
				loadAnimFrame();
			}
		}

	}

	/**
	 * Spawns a kind 23 spark 10 px right of and 20 px above the target; it ends itself when its
	 * animation finishes.
	 */
	public void showHitEffect(GameActor actor) {
		if (GameScreen.showSparks) {
			GameScreen.spawnActorAt(23, 0, actor.posX + 10, actor.posY - 20);
		}

	}

	/**
	 * Kind 19's spells are kind 32 here and kind 33 in spawnBlastAt, both 20 px above the aim
	 * point. Each hits every overlapping actor of ours on each tick until its animation ends.
	 */
	public void spawnLaserAt(GameActor actor, int x, int y) {
		GameActor spawned = GameScreen.spawnActorAt(32, 0, x, y - 20);
		spawned.attackPower = actor.attackPower;
	}

	/**
	 * Resolves a slot to GameScreen.actorList by index; a missing array, a slot past its end or a
	 * negative entry gives null.
	 */
	public GameActor getSkillTarget(int slotIndex) {
		GameActor actor = null;
		if (this.skillSlots != null && slotIndex < this.skillSlots.length) {
			short actorIndex = this.skillSlots[slotIndex];
			if (actorIndex >= 0) {
				actor = GameScreen.actorList[actorIndex];
			}
		}

		return actor;
	}

	/**
	 * Hook that initByKind calls for kind 2; it does nothing.
	 */
	public void onInit() {
	}

	/**
	 * Kind 13's shot: a kind 27 at this actor's posX + 20 and posY - 20, which updateActor moves
	 * left and lineStrike resolves.
	 */
	public void spawnLeftShot(GameActor actor) {
		GameActor spawned = GameScreen.spawnActorAt(27, 0, posX + 20, posY - 20);
		spawned.attackPower = actor.attackPower;
	}

	/**
	 * Kind 15's shot: a kind 29 20 px above the aim point, hitting one overlapping actor of ours
	 * per tick until its animation ends.
	 */
	public void spawnShotAt(GameActor actor, int x, int y) {
		GameActor spawned = GameScreen.spawnActorAt(29, 0, x, y - 20);
		spawned.attackPower = actor.attackPower;
	}

	/**
	 * Kind 2 activation: evaluates the trigger at once unless the player has status 4.
	 */
	public void idleCheck() {
		if (!GameScreen.player.hasStatus(4)) {
			updateTrigger();
		}

	}

	/**
	 * Kind 7's shot: a kind 21 that travels right and removes itself on its first hit.
	 */
	public void spawnRightShot(GameActor actor) {
		GameActor spawned = GameScreen.spawnActorAt(21, 0, posX + 20, posY - 20);
		spawned.attackPower = actor.attackPower;
	}

	public void spawnBlastAt(GameActor actor, int x, int y) {
		GameActor spawned = GameScreen.spawnActorAt(33, 0, x, y - 20);
		spawned.attackPower = actor.attackPower;
	}

	/**
	 * Kind 2 trigger whose own sprite state picks the mode. Mode 0 fires on box contact, mode 1 on
	 * contact plus the attack input, mode 2 at once, and mode 3 when the watched actor gains a
	 * status bit. Firing activates the actor in slot 1 and records it in targetId, so the trigger
	 * does not fire again until status 32 lets it rearm.
	 */
	public void updateTrigger() {
		switch (getState()) {
		case 0: {
			GameActor actor1 = getSkillTarget(0);
			if (actor1 == null) {
				actor1 = GameScreen.player;
			}

			if (this.targetId == -1) {
				// Contact compares the trigger boxes (buildBoundsA) of this trigger and of slot
				// 0's actor, or the player when slot 0 is empty; slot 1's actor must be parked
				// with status 8 to be fired.
				if (overlaps(buildBoundsA(), actor1.buildBoundsA())) {
					GameActor actor3 = getSkillTarget(1);
					if (actor3.hasStatus(8) && this.targetId == -1) {
						// A fired actor away from its ground line is put on this trigger's targetY
						// with its horizontal motion stopped.
						if (actor3.posY != actor3.targetY) {
							actor3.posY = targetY;
							actor3.velocityX = 0;
						}

						target = this;
						actor3.activate();
						this.targetId = actor3.actorId;
					}
				}
				break;
			}

			// With status 32 the trigger rearms as soon as contact is lost.
			if (hasStatus(32) && !overlaps(buildBoundsA(), actor1.buildBoundsA())) {
				this.targetId = -1;
			}
			break;
		}
		case 1: {
			GameActor actor1 = getSkillTarget(0);
			GameActor actor2 = actor1 == null ? GameScreen.player : actor1;
			// Mode 1 also needs the attack input (144) and no pending attack, and it clears the
			// input flags after firing.
			if (!GameScreen.attackPending && overlaps(buildBoundsA(), actor2.buildBoundsA())
					&& GameScreen.isKeyPressed(144)) {
				GameActor actor4 = getSkillTarget(1);
				if (actor4.hasStatus(8) && this.targetId == -1) {
					target = this;
					actor4.activate();
					if (actor4.posY != actor4.targetY) {
						actor4.posY = targetY;
						actor4.velocityX = 0;
					}

					this.targetId = actor4.actorId;
					GameScreen.resetFlags();
					break;
				}

				if (hasStatus(32)) {
					this.targetId = -1;
				}
			}
			break;
		}
		case 2: {
			GameActor actor1 = getSkillTarget(0);
			if (actor1 == null) {
				actor1 = GameScreen.player;
			}

			// Mode 2 fires on its first tick, then parks itself with status 8 so that updateActor
			// stops calling it.
			if (this.targetId != getState()) {
				setStatusFlag(8, true);
				GameActor actor5 = getSkillTarget(1);
				target = this;
				actor5.activate();
				this.targetId = -1;
			}
			break;
		}
		case 3: {
			GameActor actor1 = getSkillTarget(0);
			if (actor1 != null) {
				if (this.targetId != getState()) {
					// Mode 3 watches bit skillSlots[3] of slot 0's statusFlags; a value of 3 tests
					// mask 8. Once fired, targetId holds 3 until status 32 rearms it.
					if ((actor1.statusFlags & 1 << this.skillSlots[3]) != 0) {
						GameActor actor6 = getSkillTarget(1);
						target = this;
						if (actor6 != null) {
							if (actor6.posY != actor6.targetY) {
								actor6.posY = targetY;
								actor6.velocityX = 0;
							}

							actor6.activate();
							this.targetId = getState();
						}
					}
				} else if (hasStatus(32)) {
					this.targetId = -1;
				}
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Spawns a kind 24 in animation state 3 at the actor's position; as a kind 24 it heals through
	 * healAlly and expires when that animation ends.
	 */
	public void spawnTrap(GameActor actor) {
		GameScreen.spawnActorAt(24, 3, actor.posX, actor.posY);
	}

	/**
	 * Kind 8's shot: a kind 22 exactly at the aim point, with no 20 px lift, removing itself on
	 * its first hit.
	 */
	public void spawnArrowAt(GameActor actor, int x, int y) {
		GameActor spawned = GameScreen.spawnActorAt(22, 0, x, y);
		spawned.attackPower = actor.attackPower;
	}

	/**
	 * Hook that initByKind calls for kind 0; it does nothing.
	 */
	public void onStart() {
	}

	/**
	 * Ranged logic for our kinds 7 and 8. stateCode 2 shows walk state 1, 3 plays death and
	 * decrements liveUnitCounts[kind - 5] on its first tick, and 97 holds attack state 2 and fires
	 * when its sub-frame comes up (kind 8 at 6, kind 7 at 4). Aim and the choice between walking
	 * and attacking then come from countBlockers mode 2, which looks ahead up to ARCHER_STATS[0].
	 */
	public void updateMoveAttack(GameActor actor) {
		switch (stateCode) {
		case 2:
			if (getState() != 1) {
				setState(1, true, true);
			}
			break;
		case 3:
			if (getState() != 3) {
				setState(3, true, true);
				--GameScreen.liveUnitCounts[kind - 5];
			} else if (isAnimationEnded()) {
				setStatusFlag(64, true);
			}
			break;
		case 97:
			if (getState() != 2) {
				setState(2, true, true);
			} else if (actor.kind == 8) {
				if (actor.getSubState() == 6 && actor.getState() == 2) {
					// The shot lands on castX, castY, which the aim logic below set on an earlier
					// tick.
					spawnArrowAt(actor, castX, castY);
				}
			} else if (actor.kind == 7) {
				if (actor.getSubState() == 4 && actor.getState() == 2) {
					spawnRightShot(actor);
				}
			}
			break;
		default:
			break;
		}

		if (stateCode != 3) {
			// Choice of aim point: -1 walks; 0 aims 8 px past foeInRange; 1 aims 30 px below the
			// last kind 25 in the list; 2 attacks at once, updating the aim only if the first
			// regular foe is within attackRange.
			targetScan: switch (countBlockers(this, 2)) {
			case -1:
				stateCode = 2;
				break;
			case 0:
				stateCode = 97;
				castX = foeInRange.posX + 8;
				castY = foeInRange.posY;
				break;
			case 1:
				for (int i = 0; i < GameScreen.spriteList.size; ++i) {
					GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
					if (enemy.kind == 25) {
						castX = enemy.posX;
						castY = enemy.posY + 30;
						stateCode = 97;
					}
				}
				break;
			case 2:
				for (int j = 0; j < GameScreen.spriteList.size; ++j) {
					GameActor enemy = (GameActor) GameScreen.spriteList.get(j);
					switch (enemy.kind) {
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
						if (enemy.posX - posX >= 0 && enemy.posX - posX <= actor.attackRange) {
							castX = enemy.posX;
							castY = enemy.posY;
						}

						stateCode = 97;
						break targetScan;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Kind 9's heal bolt: a kind 24 in state 2 at the locked ally's position.
	 */
	public void spawnBoltAt(GameActor actor, int x, int y) {
		GameActor spawned = GameScreen.spawnActorAt(24, 2, x, y);
		spawned.attackPower = actor.attackPower;
	}

	/**
	 * Kind 0 activation. It clears status 8 so updateActor resumes calling updateSequence, claims
	 * animTarget, restarts animTimer, and sets isLoading, which holds kind 2 triggers until the
	 * sequence ends. It then selects the animation set that contains this spawnId, the last such
	 * set if several do, and resets keyIndex and motion of every actor in every set.
	 */
	public void resetEncounter() {
		setStatusFlag(8, false);
		GameScreen.animTarget = this;
		GameScreen.isLoading = true;
		GameScreen.animPaused = false;
		GameScreen.animSkip = false;
		GameScreen.animTimer = 0;

		for (int i = 0; i < GameScreen.animCount; ++i) {
			for (int j = 0; j < GameScreen.animLengths[i]; ++j) {
				if (GameScreen.animIndexes[i][j] == spawnId && GameScreen.animSet != i) {
					GameScreen.animSet = i;
				}

				this.driftY = 0;
				this.moveY = 0;
				this.velocityY = 0;
				this.velocityX = 0;
				GameActor actor = GameScreen.findEntity(GameScreen.animIndexes[i][j]);
				if (actor.kind == -1 || actor.kind == 4) {
					actor = GameScreen.player;
				}

				actor.keyIndex = 0;
				actor.driftY = 0;
				actor.moveY = 0;
				actor.velocityY = 0;
				actor.velocityX = 0;
			}
		}

		// The slot 0 actor, if any, is passed to setSceneActor.
		GameActor targetActor = getSkillTarget(0);
		if (targetActor != null) {
			GameScreen.setSceneActor(targetActor, true);
		}

	}

	/**
	 * Enemy ranged logic for kinds 13, 14, 15 and 19: walk, death, stun countdown and firing by
	 * stateCode, then a fresh choice of target among our actors behind it (lower x) within
	 * attackRange. The aim, hitPosX and hitPosY, is 30 px below the target's posY.
	 */
	public void updateRangedAttack(GameActor actor) {
		int allyIndex = 0;
		switch (stateCode) {
		case 1:
			if (getState() != 1) {
				setState(1, true, true);
			}
			break;
		case 3:
			// The first death tick pays out the live count, experience and a gold drop; later
			// ticks wait for the animation to end and then set status 64.
			if (getState() != 3) {
				setState(3, true, true);
				--GameScreen.liveEnemyCounts[kind - 11];
				GameScreen.addExperience(baseReward);
				this.spawnDrop(this);
				break;
			}

			if (isAnimationEnded()) {
				setStatusFlag(64, true);
				break;
			}

			// Kind 19 on level 14 sets levelWon on each tick while its death animation is still
			// playing.
			if (actor.kind == 19 && GameScreen.level == 14) {
				GameScreen.levelWon = true;
			}
			break;
		case 4:
			// Stun holds state 4 while hitTimer counts down one per tick, then returns to walking:
			// with hitTimer 12 the enemy stands for 12 ticks and walks on the 13th.
			if (actor.hitTimer > 0) {
				if (actor.getState() != 4) {
					actor.setState(4, true, true);
				}

				--actor.hitTimer;
			} else {
				actor.stateCode = 1;
				hitTimer = 0;
			}
			break;
		case 97:
			if (getState() != 2) {
				setState(2, true, true);
			} else if (actor.kind == 13) {
				if (actor.getSubState() == 4 && actor.getState() == 2) {
					spawnLeftShot(actor);
				}
			} else if (actor.kind == 14) {
				if (actor.getSubState() == 8) {
					spawnProjectileAt(actor, hitPosX, hitPosY);
				}
			} else if (actor.kind == 15) {
				if (actor.getSubState() == 8) {
					spawnShotAt(actor, hitPosX, hitPosY);
				}
			} else if (actor.kind == 19 && actor.getSubState() == 4) {
				// Kind 19 picks one of its two spells at random each time the firing sub-frame
				// comes up.
				int spell = GameScreen.randomInt(0, 1);
				if (spell == 0) {
					spawnLaserAt(actor, hitPosX, hitPosY);
				} else if (spell == 1) {
					spawnBlastAt(actor, hitPosX, hitPosY);
				} else {
					GameScreen.logMessage("随机魔法出错");
				}
			}
			break;
		default:
			break;
		}

		if (stateCode != 3 && stateCode != 4) {
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				switch (enemy.kind) {
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 26:
					// The target must be alive and at most attackRange behind: with posX 300 and
					// attackRange 120, a unit at 200 qualifies and one at 170 does not.
					if (posX - enemy.posX >= 0 && (posX - enemy.posX) <= actor.attackRange
							&& enemy.stateCode != 3) {
						// When countBlockers also sees a regular foe and the kind 25 base ahead, a
						// base target is swapped for one of our units. Each match overwrites
						// hitPos, so the last one in list order is aimed at.
						switch (countBlockers(this, 2)) {
						case 2:
							if (enemy.kind != 26) {
								hitPosX = enemy.posX;
								hitPosY = enemy.posY + 30;
								stateCode = 97;
								break;
							}
							for (; allyIndex < GameScreen.spriteList.size; ++allyIndex) {
								GameActor enemy2 = (GameActor) GameScreen.spriteList.get(allyIndex);
								if (enemy2.kind == 5 || enemy2.kind == 6 || enemy2.kind == 7
										|| enemy2.kind == 8 || enemy2.kind == 9
										|| enemy2.kind == 4
										|| enemy2.kind == 10 && enemy2.stateCode != 3) {
									hitPosX = enemy2.posX;
									hitPosY = enemy2.posY + 30;
									stateCode = 97;
								}
							}
							return;
						default:
							hitPosX = enemy.posX;
							hitPosY = enemy.posY + 30;
							stateCode = 97;
							break;
						}
					} else {
						stateCode = 1;
					}

					if (stateCode == 97) {
						return;
					}
					break;
				default:
					break;
				}
			}

			// Nothing in range: updateActor turns this 2 into 1 and moves the enemy left.
			stateCode = 2;
		}

	}

	/**
	 * Actors face right (2) until told otherwise, and the kind and tier constants are fixed per
	 * instance.
	 */
	public GameActor() {
		kindOne = 1;
		kindTwo = 2;
		kindThree = 3;
		kindFour = 4;
		facing = 2;
		attackType = 0;
		tierOne = 1;
		tierTwo = 2;
		dashingRight = false;
		dashingLeft = false;
	}

	/**
	 * Kind 1 repeats the current script step every tick. Once scriptRunning clears, it activates slot 0
	 * (never the player) and sets status 8 to stop.
	 */
	public void updateIdle() {
		GameScreen.repeatCurrentStep();
		if (!GameScreen.scriptRunning) {
			GameActor actor2 = getSkillTarget(0);
			if (actor2 == null) {
				actor2 = GameScreen.player;
			}

			if (actor2 != null) {
				target = this;
				if (actor2 != GameScreen.player) {
					actor2.activate();
				}

				this.targetId = -1;
				setStatusFlag(8, true);
			}

		}
	}

	/**
	 * Enemy bounds: sets status 64 on this actor once it passes x 0, and caps the given actor's
	 * posX at mapWidth - 55 (945 on a 1000-wide map).
	 */
	public void clampEdge(GameActor actor) {
		if (posX < 0) {
			setStatusFlag(64, true);
		}

		if (actor.posX > GameScreen.mapWidth - 55) {
			actor.posX = GameScreen.mapWidth - 55;
		}

	}

	// 0: blockers only behind, 1: only ahead, 2: both sides, 3: none.
	public int nearbySide(GameActor ref) {
		boolean leftBlocked = false;
		boolean rightBlocked = false;
		int result = 3;

		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			if ((enemy.frameData.typeFlags & 4) != 0) {
				// Any actor with frame flag 4 within HERO_STATS[0][8] counts, whatever its kind.
				// One at the same x counts as behind.
				if (ref.posX - enemy.posX >= 0 && ref.posX - enemy.posX <= HERO_STATS[0][8]) {
					leftBlocked = true;
				} else if (enemy.posX - ref.posX >= 0 && enemy.posX - ref.posX <= HERO_STATS[0][8]) {
					rightBlocked = true;
				}
			}
		}

		if (leftBlocked && rightBlocked) {
			result = 2;
		} else if (leftBlocked && !rightBlocked) {
			result = 0;
		} else if (!leftBlocked && rightBlocked) {
			result = 1;
		}

		return result;
	}

	// Each state has 5 bytes: a flag byte followed by the motion values it enables.
	public void loadAnimFrame() {
		byte[] src = frameData.getFlags();
		int n = getState() * 5;

		byte flags = src[n + 0];
		// Bit 1 loads velocityX (negated when status 1 mirrors the actor), bit 2 velocityY, bit 4
		// moveY, and bit 8 driftY from the record's last byte. Values are signed bytes, -128 to
		// 127, and unset bits keep the old values; state 3 reads bytes 15 to 19.
		if ((flags & 0x1) != 0) {
			velocityX = src[1 + n];
			if (hasStatus(1)) {
				velocityX = -velocityX;
			}
		}

		if ((flags & 0x2) != 0) {
			velocityY = src[2 + n];
		}

		if ((flags & 0x4) != 0) {
			moveY = src[3 + n];
		}

		if ((flags & 0x8) != 0) {
			n += 4;
			driftY = src[n];
		}
	}

	// Computes the next position; the result is not applied.
	public void updateEffects() {
		int nx = posX;
		int ny = targetY;
		int n = velocityX;
		int n2 = moveY;
		int n3 = velocityY;
		int n5 = driftX;
		int n6 = driftZ;
		int n7 = driftY;
		nx = nx + n + n5;
		ny = posY + n2 + n7;
		n = targetY + n3 + n6;
		if ((frameData.typeFlags & 0x4) != 0 && boundsLast[0] == boundsLast[1] && boundsLast[2] == boundsLast[3]
				&& boundsLast[1] == boundsLast[2]) {
			short lastBoundsLast = boundsLast[0];
		}
	}

	/**
	 * Fills stats once per actor by kind. Our units use upgrade levels: base + extraBytes[kind -
	 * 5] * gain from UNIT_CONFIG, so base health 100, gain 20 and level 3 give 160. Enemies use
	 * the level's enemy level, base + (ENEMY_LEVELS[level] - 1) * gain from ENEMY_STATS, with a
	 * reward of ENEMY_EXP times that level. Unknown kinds only log a message.
	 */
	public void initByKind() {
		switch (kind) {
		case 0:
			this.onStart();
			break;
		case 1:
			this.onDeath();
			break;
		case 2:
			this.onInit();
			break;
		case 4:
			GameScreen.player = this;
			break;
		case 5:
			health = UNIT_CONFIG[0][0][0] + GameScreen.extraBytes[0] * UNIT_CONFIG[0][1][0];
			attackPower = UNIT_CONFIG[0][0][1] + GameScreen.extraBytes[0] * UNIT_CONFIG[0][1][1];
			moveSpeed = UNIT_CONFIG[0][0][2] + GameScreen.extraBytes[0] * UNIT_CONFIG[0][1][2];
			maxHealth = UNIT_CONFIG[0][0][0] + GameScreen.extraBytes[0] * UNIT_CONFIG[0][1][0];
			// Kinds 5 and 6 pick skinIndex 0 or 1 at random, choosing between their two animation
			// sets.
			skinIndex = GameScreen.randomInt(0, 1);
			break;
		case 6:
			health = UNIT_CONFIG[1][0][0] + GameScreen.extraBytes[1] * UNIT_CONFIG[1][1][0];
			attackPower = UNIT_CONFIG[1][0][1] + GameScreen.extraBytes[1] * UNIT_CONFIG[1][1][1];
			moveSpeed = UNIT_CONFIG[1][0][2] + GameScreen.extraBytes[1] * UNIT_CONFIG[1][1][2];
			maxHealth = UNIT_CONFIG[1][0][0] + GameScreen.extraBytes[1] * UNIT_CONFIG[1][1][0];
			skinIndex = GameScreen.randomInt(0, 1);
			break;
		case 7:
			health = UNIT_CONFIG[2][0][0] + GameScreen.extraBytes[2] * UNIT_CONFIG[2][1][0];
			attackPower = UNIT_CONFIG[2][0][1] + GameScreen.extraBytes[2] * UNIT_CONFIG[2][1][1];
			moveSpeed = UNIT_CONFIG[2][0][2] + GameScreen.extraBytes[2] * UNIT_CONFIG[2][1][2];
			maxHealth = UNIT_CONFIG[2][0][0] + GameScreen.extraBytes[2] * UNIT_CONFIG[2][1][0];
			// Ranged units get their reach here: kind 7 from ARCHER_STATS[0], kind 8 from
			// MAGE_STATS[0].
			attackRange = ARCHER_STATS[0];
			break;
		case 8:
			health = UNIT_CONFIG[3][0][0] + GameScreen.extraBytes[3] * UNIT_CONFIG[3][1][0];
			attackPower = UNIT_CONFIG[3][0][1] + GameScreen.extraBytes[3] * UNIT_CONFIG[3][1][1];
			moveSpeed = UNIT_CONFIG[3][0][2] + GameScreen.extraBytes[3] * UNIT_CONFIG[3][1][2];
			maxHealth = UNIT_CONFIG[3][0][0] + GameScreen.extraBytes[3] * UNIT_CONFIG[3][1][0];
			attackRange = MAGE_STATS[0];
			break;
		case 9:
			health = UNIT_CONFIG[4][0][0] + GameScreen.extraBytes[4] * UNIT_CONFIG[4][1][0];
			attackPower = UNIT_CONFIG[4][0][1] + GameScreen.extraBytes[4] * UNIT_CONFIG[4][1][1];
			moveSpeed = UNIT_CONFIG[4][0][2] + GameScreen.extraBytes[4] * UNIT_CONFIG[4][1][2];
			maxHealth = UNIT_CONFIG[4][0][0] + GameScreen.extraBytes[4] * UNIT_CONFIG[4][1][0];
			break;
		case 10:
			health = UNIT_CONFIG[5][0][0] + GameScreen.extraBytes[5] * UNIT_CONFIG[5][1][0];
			attackPower = UNIT_CONFIG[5][0][1] + GameScreen.extraBytes[5] * UNIT_CONFIG[5][1][1];
			moveSpeed = UNIT_CONFIG[5][0][2] + GameScreen.extraBytes[5] * UNIT_CONFIG[5][1][2];
			maxHealth = UNIT_CONFIG[5][0][0] + GameScreen.extraBytes[5] * UNIT_CONFIG[5][1][0];
			break;
		case 11:
			// At enemy level 1 the base row is used unchanged; enemy level 4 adds three times the
			// gain row.
			this.health = ENEMY_STATS[0][0][0] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[0][1][0];
			this.attackPower = ENEMY_STATS[0][0][1] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[0][1][1];
			this.moveSpeed = ENEMY_STATS[0][0][2] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[0][1][2];
			this.maxHealth = this.health;
			// The reward scales linearly: an ENEMY_EXP[0] of 10 at enemy level 4 gives 40.
			this.baseReward = ENEMY_EXP[0] + ENEMY_EXP[0] * (ENEMY_LEVELS[GameScreen.level] - 1);
			this.dropAmount = ENEMY_GOLD_DROPS[GameScreen.level][0];
			// Counts live enemies of this kind. Death decrements liveEnemyCounts[kind - 11].
			++GameScreen.liveEnemyCounts[0];
			this.skinIndex = GameScreen.randomInt(0, 1);
			break;
		// Table rows do not follow kind order everywhere: kind 12 uses ENEMY_EXP[2] and kind 13
		// ENEMY_EXP[1], kinds 17 to 20 share ENEMY_EXP[6], kind 19 takes ENEMY_STATS[9] and kind
		// 20 ENEMY_STATS[8], and kinds 18 to 20 share gold column 7.
		case 12:
			this.health = ENEMY_STATS[1][0][0] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[1][1][0];
			this.attackPower = ENEMY_STATS[1][0][1] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[1][1][1];
			this.moveSpeed = ENEMY_STATS[1][0][2] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[1][1][2];
			this.maxHealth = this.health;
			++GameScreen.liveEnemyCounts[1];
			this.baseReward = ENEMY_EXP[2] + ENEMY_EXP[2] * (ENEMY_LEVELS[GameScreen.level] - 1);
			this.skinIndex = GameScreen.randomInt(0, 1);
			this.dropAmount = ENEMY_GOLD_DROPS[GameScreen.level][1];
			break;
		case 13:
			this.health = ENEMY_STATS[2][0][0] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[2][1][0];
			this.attackPower = ENEMY_STATS[2][0][1] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[2][1][1];
			this.moveSpeed = ENEMY_STATS[2][0][2] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[2][1][2];
			this.maxHealth = this.health;
			this.baseReward = ENEMY_EXP[1] + ENEMY_EXP[1] * (ENEMY_LEVELS[GameScreen.level] - 1);
			++GameScreen.liveEnemyCounts[2];
			this.attackRange = ARCHER_STATS[0];
			this.dropAmount = ENEMY_GOLD_DROPS[GameScreen.level][2];
			break;
		case 14:
			this.health = ENEMY_STATS[3][0][0] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[3][1][0];
			this.attackPower = ENEMY_STATS[3][0][1] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[3][1][1];
			this.moveSpeed = ENEMY_STATS[3][0][2] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[3][1][2];
			this.maxHealth = this.health;
			this.baseReward = ENEMY_EXP[3] + ENEMY_EXP[3] * (ENEMY_LEVELS[GameScreen.level] - 1);
			++GameScreen.liveEnemyCounts[3];
			this.attackRange = MAGE_STATS[0];
			this.dropAmount = ENEMY_GOLD_DROPS[GameScreen.level][3];
			break;
		case 15:
			this.health = ENEMY_STATS[4][0][0] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[4][1][0];
			this.attackPower = ENEMY_STATS[4][0][1] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[4][1][1];
			this.moveSpeed = ENEMY_STATS[4][0][2] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[4][1][2];
			this.maxHealth = this.health;
			this.attackRange = MAGE_STATS[0];
			++GameScreen.liveEnemyCounts[4];
			this.baseReward = ENEMY_EXP[4] + ENEMY_EXP[4] * (ENEMY_LEVELS[GameScreen.level] - 1);
			this.dropAmount = ENEMY_GOLD_DROPS[GameScreen.level][4];
			break;
		case 16:
			this.health = ENEMY_STATS[5][0][0] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[5][1][0];
			this.attackPower = ENEMY_STATS[5][0][1] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[5][1][1];
			this.moveSpeed = ENEMY_STATS[5][0][2] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[5][1][2];
			this.maxHealth = this.health;
			this.baseReward = ENEMY_EXP[5] + ENEMY_EXP[5] * (ENEMY_LEVELS[GameScreen.level] - 1);
			++GameScreen.liveEnemyCounts[5];
			this.dropAmount = ENEMY_GOLD_DROPS[GameScreen.level][5];
			break;
		case 17:
			this.health = ENEMY_STATS[6][0][0] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[6][1][0];
			this.attackPower = ENEMY_STATS[6][0][1] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[6][1][1];
			this.moveSpeed = ENEMY_STATS[6][0][2] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[6][1][2];
			this.maxHealth = this.health;
			this.baseReward = ENEMY_EXP[6] + ENEMY_EXP[6] * (ENEMY_LEVELS[GameScreen.level] - 1);
			++GameScreen.liveEnemyCounts[6];
			this.dropAmount = ENEMY_GOLD_DROPS[GameScreen.level][6];
			break;
		case 18:
			this.health = ENEMY_STATS[7][0][0] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[7][1][0];
			this.attackPower = ENEMY_STATS[7][0][1] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[7][1][1];
			this.moveSpeed = ENEMY_STATS[7][0][2] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[7][1][2];
			this.maxHealth = this.health;
			this.baseReward = ENEMY_EXP[6] + ENEMY_EXP[6] * (ENEMY_LEVELS[GameScreen.level] - 1);
			this.dropAmount = ENEMY_GOLD_DROPS[GameScreen.level][7];
			break;
		case 19:
			this.health = ENEMY_STATS[9][0][0] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[9][1][0];
			this.attackPower = ENEMY_STATS[9][0][1] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[9][1][1];
			this.moveSpeed = ENEMY_STATS[9][0][2] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[9][1][2];
			this.maxHealth = this.health;
			this.baseReward = ENEMY_EXP[6] + ENEMY_EXP[6] * (ENEMY_LEVELS[GameScreen.level] - 1);
			this.attackRange = MAGE_STATS[0];
			this.dropAmount = ENEMY_GOLD_DROPS[GameScreen.level][7];
			break;
		case 20:
			this.health = ENEMY_STATS[8][0][0] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[8][1][0];
			this.attackPower = ENEMY_STATS[8][0][1] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[8][1][1];
			this.moveSpeed = ENEMY_STATS[8][0][2] + (ENEMY_LEVELS[GameScreen.level] - 1) * ENEMY_STATS[8][1][2];
			this.maxHealth = this.health;
			this.baseReward = ENEMY_EXP[6] + ENEMY_EXP[6] * (ENEMY_LEVELS[GameScreen.level] - 1);
			this.dropAmount = ENEMY_GOLD_DROPS[GameScreen.level][7];
			break;
		case 25:
		case 26:
			// Both bases take their health from BASE_HEALTH for the current level.
			this.health = BASE_HEALTH[GameScreen.level];
			this.maxHealth = this.health;
			break;
		case 30:
			// Kind 30 copies the player's criticalChance, which areaSlash rolls against.
			this.criticalChance = GameScreen.player.criticalChance;
			break;
		// Strike, projectile, effect and drop kinds need no stats; the damaging ones get
		// attackPower from whoever spawns them.
		case 21:
		case 22:
		case 23:
		case 24:
		case 27:
		case 28:
		case 29:
		case 31:
		case 32:
		case 33:
		case 34:
			break;
		default:
			GameScreen.logMessage("怪物属性初始化错误! ID=" + kind);
			break;
		}

	}

	/**
	 * Clears statuses 4, 8, 16 and 64 (mask 92) so the actor is updated and drawn again, then
	 * starts kind-specific behaviour: a sequence for 0, a script for 1, a trigger check for 2 and
	 * a dialog for 3.
	 */
	public void activate() {
		this.setStatusFlag(92, false);
		switch (this.kind) {
		case 0:
			this.resetEncounter();
			break;
		case 1:
			this.resumeAction();
			break;
		case 2:
			this.idleCheck();
			break;
		case 3:
			openDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Kind 30's effect. Every overlapping regular foe (not the base) takes STORM-tier damage on
	 * each tick of overlap and is pushed right by twice its moveSpeed, or once while stunned, so a
	 * foe with moveSpeed 3 moves 6 px. The projectile keeps going after its hits.
	 */
	public void areaSlash() {
		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			switch (enemy.kind) {
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				if (!overlaps(buildBounds(), enemy.buildBounds())) {
					break;
				}

				// Same formula as the skill strike but from STORM_SKILL_TIERS; criticalChance is
				// the player's, copied in initByKind.
				int attackDamage = attackPower * STORM_SKILL_TIERS[GameScreen.levelBytes[0]][0] / 10
						* GameScreen.randomInt(80, 100) / 100;
				if (GameScreen.randomInt(0, 100) < criticalChance) {
					attackDamage = attackDamage * 150 / 100;
					GameScreen.showDamageNumber(enemy.posX, enemy.posY, attackDamage, true);
				} else {
					GameScreen.showDamageNumber(enemy.posX, enemy.posY, attackDamage, false);
				}

				enemy.health -= attackDamage;
				if (enemy.stateCode != 4) {
					enemy.posX += enemy.moveSpeed * 2;
				} else {
					enemy.posX += enemy.moveSpeed;
				}

				if (enemy.health <= 0) {
					enemy.stateCode = 3;
				}

				showHitEffect(enemy);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Kind 27: the first overlapping target takes attackPower and the strike flags itself 64. Our
	 * base (26) is spared while countBlockers gives 2: each of our units (kinds 4 to 10) takes it.
	 */
	public void lineStrike() {
		int allyIndex = 0;
		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			switch (enemy.kind) {
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 26:
				if (overlaps(buildBounds(), enemy.buildBounds())) {
					switch (countBlockers(this, 2)) {
					case 2:
						if (enemy.kind != 26) {
							enemy.health -= attackPower;
							if (enemy.health <= 0) {
								enemy.stateCode = 3;
							}

							this.setStatusFlag(64, true);
							return;
						}
						for (; allyIndex < GameScreen.spriteList.size; ++allyIndex) {
							GameActor enemy2 = (GameActor) GameScreen.spriteList.get(allyIndex);
							if (enemy2.kind == 5 || enemy2.kind == 6 || enemy2.kind == 7
									|| enemy2.kind == 8 || enemy2.kind == 9
									|| enemy2.kind == 4 || enemy2.kind == 10) {
								enemy2.health -= attackPower;
								if (enemy2.health <= 0) {
									enemy2.stateCode = 3;
								}

								this.setStatusFlag(64, true);
							}
						}
						return;
					default:
						enemy.health -= attackPower;
						if (enemy.health <= 0) {
							enemy.stateCode = 3;
						}

						this.setStatusFlag(64, true);
						return;
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Kind 1. The scriptRunning guard keeps a running script from being restarted, and clearing status 8
	 * lets updateIdle run again. If no group matches spawnId, scriptGroup keeps its previous
	 * value.
	 */
	public void resumeAction() {
		int i = 0;
		if (!GameScreen.scriptRunning) {
			this.setStatusFlag(8, false);
			GameScreen.scriptRunning = true;
			GameScreen.scriptStep = 0;

			while (i < GameScreen.scriptOwnerIds.length) {
				if (GameScreen.scriptOwnerIds[i] == this.spawnId) {
					GameScreen.scriptGroup = i;
					break;
				}

				++i;
			}

			if (GameScreen.scriptGroup >= 0) {
				GameScreen.startScript(GameScreen.scriptGroup, this.spawnId);
			}

		}
	}

	/**
	 * The drop (kind 34) is placed at centerY and carries dropAmount as gold for collectGoldDrops.
	 */
	public void spawnDrop(GameActor actor) {
		GameActor drop = GameScreen.spawnActorAt(34, 0, actor.posX, GameScreen.centerY);
		drop.dropAmount = actor.dropAmount;
	}

	/**
	 * Kind 22: the first overlapping foe or enemy base in list order takes attackPower, and the
	 * shot sets status 64 at once, so it hits one target only.
	 */
	public void sweepStrike() {
		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			switch (enemy.kind) {
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 25:
				if (overlaps(buildBounds(), enemy.buildBounds())) {
					enemy.health -= attackPower;
					if (enemy.health <= 0) {
						enemy.stateCode = 3;
					}

					this.setStatusFlag(64, true);
					return;
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Hook that initByKind calls for kind 1; it does nothing.
	 */
	public void onDeath() {
	}

	/**
	 * Kind 21: the same single-hit rule as sweepStrike, checked before updateActor moves it right.
	 */
	public void frontStrike() {
		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			switch (enemy.kind) {
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 25:
				if (overlaps(buildBounds(), enemy.buildBounds())) {
					enemy.health -= attackPower;
					if (enemy.health <= 0) {
						enemy.stateCode = 3;
					}

					this.setStatusFlag(64, true);
					return;
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Collects kind 34 drops that overlap the actor's body: gold rises by dropAmount, doubled when
	 * fadeOut (double gold) is set, and the drop is flagged 64.
	 */
	public void collectGoldDrops(GameActor actor) {
		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			switch (enemy.kind) {
			case 34:
				if (overlaps(actor.buildBounds(), enemy.buildBounds())) {
					if (GameScreen.fadeOut) {
						GameScreen.gold += enemy.dropAmount * 2;
						GameScreen.showRewardPopup(1, enemy.dropAmount * 2);
					} else {
						GameScreen.gold += enemy.dropAmount;
						GameScreen.showRewardPopup(1, enemy.dropAmount);
					}

					GameScreen.soundManager.playSound(8, 0);
					enemy.setStatusFlag(64, true);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Kind 32: every overlapping actor of ours, base included, loses attackPower on each tick of
	 * overlap; it does not end on a hit, only when its animation ends.
	 */
	public void pierceStrike() {
		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			switch (enemy.kind) {
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 26:
				if (overlaps(buildBounds(), enemy.buildBounds())) {
					enemy.health -= attackPower;
					if (enemy.health <= 0) {
						enemy.stateCode = 3;
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Kind 28: one overlapping actor of ours per tick, the first in list order. It stays alive
	 * until its animation ends, so it can hit again on later ticks.
	 */
	public void spinStrike() {
		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			switch (enemy.kind) {
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 26:
				if (overlaps(buildBounds(), enemy.buildBounds())) {
					enemy.health -= attackPower;
					if (enemy.health <= 0) {
						enemy.stateCode = 3;
					}

					return;
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Kind 33: hits every overlapping actor of ours on each tick, like pierceStrike.
	 */
	public void jumpStrike() {
		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			switch (enemy.kind) {
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 26:
				if (overlaps(buildBounds(), enemy.buildBounds())) {
					enemy.health -= attackPower;
					if (enemy.health <= 0) {
						enemy.stateCode = 3;
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Kind 29: one hit per tick, like spinStrike, until its animation ends.
	 */
	public void waveStrike() {
		for (int i = 0; i < GameScreen.spriteList.size; ++i) {
			GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
			switch (enemy.kind) {
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 26:
				if (overlaps(buildBounds(), enemy.buildBounds())) {
					enemy.health -= attackPower;
					if (enemy.health <= 0) {
						enemy.stateCode = 3;
					}

					return;
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Kind 24: heals the first actor in the list of the kind woundedAllyPriority names, by this
	 * healer's attackPower. It heals only on ticks where the healer's animation has ended and the
	 * target is at most ARCHER_STATS[0] ahead; targets behind also pass this test. Health is then
	 * capped at maxHealth, so 90 of 100 plus 25 ends at 100.
	 */
	public void healAlly() {
		healScan: switch (woundedAllyPriority()) {
		case 2:
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				switch (enemy.kind) {
				case 4:
					if (enemy.health < enemy.maxHealth && isAnimationEnded() && (enemy.posX - posX) <= ARCHER_STATS[0]) {
						enemy.health += attackPower;
					}

					if (enemy.health >= enemy.maxHealth) {
						enemy.health = enemy.maxHealth;
					}
					// The labelled break ends the whole heal after the first actor of the chosen
					// kind, wounded or not.
					break healScan;
				default:
					break;
				}
			}
			break;
		case 3:
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				switch (enemy.kind) {
				case 10:
					if (enemy.health < enemy.maxHealth && isAnimationEnded() && (enemy.posX - posX) <= ARCHER_STATS[0]) {
						enemy.health += attackPower;
					}

					if (enemy.health >= enemy.maxHealth) {
						enemy.health = enemy.maxHealth;
					}
					break healScan;
				default:
					break;
				}
			}
			break;
		case 4:
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				switch (enemy.kind) {
				case 8:
					if (enemy.health < enemy.maxHealth && isAnimationEnded() && (enemy.posX - posX) <= ARCHER_STATS[0]) {
						enemy.health += attackPower;
					}

					if (enemy.health >= enemy.maxHealth) {
						enemy.health = enemy.maxHealth;
					}
					break healScan;
				default:
					break;
				}
			}
			break;
		case 5:
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				switch (enemy.kind) {
				case 7:
					if (enemy.health < enemy.maxHealth && isAnimationEnded() && (enemy.posX - posX) <= ARCHER_STATS[0]) {
						enemy.health += attackPower;
					}

					if (enemy.health >= enemy.maxHealth) {
						enemy.health = enemy.maxHealth;
					}
					break healScan;
				default:
					break;
				}
			}
			break;
		case 6:
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				switch (enemy.kind) {
				case 6:
					if (enemy.health < enemy.maxHealth && isAnimationEnded() && (enemy.posX - posX) <= ARCHER_STATS[0]) {
						enemy.health += attackPower;
					}

					if (enemy.health >= enemy.maxHealth) {
						enemy.health = enemy.maxHealth;
					}
					break healScan;
				default:
					break;
				}
			}
			break;
		case 7:
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				switch (enemy.kind) {
				case 5:
					if (enemy.health < enemy.maxHealth && isAnimationEnded() && (enemy.posX - posX) <= ARCHER_STATS[0]) {
						enemy.health += attackPower;
					}

					if (enemy.health >= enemy.maxHealth) {
						enemy.health = enemy.maxHealth;
					}
					break healScan;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Kind 9 support logic: walk (2), death (3) and casting (97) by stateCode. Each time the cast
	 * animation ends it restarts, and it sends a heal bolt to lockX, lockY when anyone is wounded.
	 * The unit stops to cast when one of our actors stands 0 to ARCHER_STATS[0] ahead or a foe
	 * overlaps its body.
	 */
	public void updateRangeSkill() {
		int allyIndex = 0;
		switch (stateCode) {
		case 2:
			if (getState() != 1) {
				setState(1, true, true);
				break;
			}

			if (isAnimationEnded()) {
				setAnimState(1, true);
			}
			break;
		case 3:
			if (getState() != 3) {
				setState(3, true, true);
				--GameScreen.liveUnitCounts[this.kind - 5];
				break;
			}

			if (isAnimationEnded()) {
				setStatusFlag(64, true);
			}
			break;
		case 97:
			if (getState() != 2) {
				setState(2, true, true);
				break;
			}

			if (isAnimationEnded()) {
				setAnimState(2, true);
				if (woundedAllyPriority() != 1) {
					// No bolt is sent while nobody is wounded, so the unit can hold position
					// without healing.
					spawnBoltAt(this, lockX, lockY);
				}
			}
			break;
		default:
			break;
		}

		if (stateCode != 3) {
			for (int i = 0; i < GameScreen.spriteList.size; ++i) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(i);
				switch (enemy.kind) {
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 10:
					if ((frameData.typeFlags & 4) != 0 && (enemy.frameData.typeFlags & 4) != 0) {
						break;
					}

					// Within reach of one of our actors, the highest-priority wounded kind sets
					// the lock. Every matching actor overwrites it, so the last in list order
					// wins, and the player is locked even at full health.
					if (enemy.posX - posX >= 0 && enemy.posX - posX <= ARCHER_STATS[0]) {
						switch (woundedAllyPriority()) {
						case 1:
							// Nobody wounded: it keeps walking only while the frontmost of our
							// actors is beyond reach. With posX 100 and reach 80, an ally at 200
							// lets it walk, and one at 170 holds it in place.
							if (posX + ARCHER_STATS[0] < frontmostAllyX()) {
								stateCode = 2;
								return;
							}
							break;
						case 2:
							for (; allyIndex < GameScreen.spriteList.size; ++allyIndex) {
								GameActor ally = (GameActor) GameScreen.spriteList.get(allyIndex);
								switch (ally.kind) {
								case 4:
									lockX = ally.posX;
									lockY = ally.posY;
									break;
								default:
									break;
								}
							}
							break;
						case 3:
							for (; allyIndex < GameScreen.spriteList.size; ++allyIndex) {
								GameActor ally = (GameActor) GameScreen.spriteList.get(allyIndex);
								switch (ally.kind) {
								case 10:
									if (ally.health < ally.maxHealth) {
										lockX = ally.posX;
										lockY = ally.posY;
									}
									break;
								default:
									break;
								}
							}
							break;
						case 4:
							for (; allyIndex < GameScreen.spriteList.size; ++allyIndex) {
								GameActor ally = (GameActor) GameScreen.spriteList.get(allyIndex);
								switch (ally.kind) {
								case 8:
									if (ally.health < ally.maxHealth) {
										lockX = ally.posX;
										lockY = ally.posY;
									}
									break;
								default:
									break;
								}
							}
							break;
						case 5:
							for (; allyIndex < GameScreen.spriteList.size; ++allyIndex) {
								GameActor ally = (GameActor) GameScreen.spriteList.get(allyIndex);
								switch (ally.kind) {
								case 7:
									if (ally.health < ally.maxHealth) {
										lockX = ally.posX;
										lockY = ally.posY;
									}
									break;
								default:
									break;
								}
							}
							break;
						case 6:
							for (; allyIndex < GameScreen.spriteList.size; ++allyIndex) {
								GameActor ally = (GameActor) GameScreen.spriteList.get(allyIndex);
								switch (ally.kind) {
								case 6:
									if (ally.health < ally.maxHealth) {
										lockX = ally.posX;
										lockY = ally.posY;
									}
									break;
								default:
									break;
								}
							}
							break;
						case 7:
							for (; allyIndex < GameScreen.spriteList.size; ++allyIndex) {
								GameActor ally = (GameActor) GameScreen.spriteList.get(allyIndex);
								switch (ally.kind) {
								case 5:
									if (ally.health < ally.maxHealth) {
										lockX = ally.posX;
										lockY = ally.posY;
									}
									break;
								default:
									break;
								}
							}
							break;
						default:
							break;
						}
						stateCode = 97;
						return;
					}
					stateCode = 2;
					break;
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 25:
					if ((frameData.typeFlags & 4) != 0 && (enemy.frameData.typeFlags & 4) != 0) {
						break;
					}

					if (overlaps(buildBounds(), enemy.buildBounds())) {
						stateCode = 97;
					} else {
						stateCode = 2;
					}

					if (stateCode == 97) {
						return;
					}
					break;
				default:
					break;
				}
			}

			// No actor of ours in reach and no foe touching: walk.
			stateCode = 2;
		}
	}

	/**
	 * Enemy melee logic for kinds 11, 12, 16, 17, 18 and 20. Animations are offset by skinIndex *
	 * 5: walk +1, attack +2, stun +4, so skinIndex 1 walks in 6, attacks in 7 and reels in 9,
	 * while death is always state 3. In 97 every tick of hit-box overlap deals full attackPower,
	 * and afterwards body overlap with any of our actors decides between attacking and walking
	 * (1).
	 */
	public void updateMeleeAttack(GameActor actor) {
		int index = 0;
		switch (actor.stateCode) {
		case 1:
			if (actor.getState() != actor.skinIndex * 5 + 1) {
				actor.setState(actor.skinIndex * 5 + 1, true, true);
			} else if (actor.isAnimationEnded()) {
				actor.setAnimState(actor.skinIndex * 5 + 1, true);
			}
			break;
		case 3:
			if (actor.getState() != 3) {
				actor.setState(3, true, true);
				// The first death tick pays out experience and a gold drop, and shows a popup that
				// is doubled while fadeActive is set.
				--GameScreen.liveEnemyCounts[this.kind - 11];
				GameScreen.addExperience(baseReward);
				this.spawnDrop(this);
				if (GameScreen.fadeActive) {
					GameScreen.showRewardPopup(0, baseReward * 2);
				} else {
					GameScreen.showRewardPopup(0, baseReward);
				}
			} else if (actor.isAnimationEnded()) {
				// Boss deaths win their level once the death animation ends: kind 17 on level 0,
				// 18 on levels 4 and 9, and 20 on level 19.
				if (actor.kind == 17 && GameScreen.level == 0) {
					GameScreen.levelWon = true;
				}

				if (actor.kind == 18 && GameScreen.level == 4) {
					GameScreen.levelWon = true;
				}

				if (actor.kind == 18 && GameScreen.level == 9) {
					GameScreen.levelWon = true;
				}

				if (actor.kind == 20 && GameScreen.level == 19) {
					GameScreen.levelWon = true;
				}

				actor.setStatusFlag(64, true);
			}
			break;
		case 4:
			if (actor.hitTimer > 0) {
				if (actor.getState() != actor.skinIndex * 5 + 4) {
					actor.setState(actor.skinIndex * 5 + 4, true, true);
				}

				--actor.hitTimer;
			} else {
				actor.stateCode = 1;
				this.hitTimer = 0;
			}
			break;
		case 97:
			if (actor.getState() != actor.skinIndex * 5 + 2) {
				actor.setState(actor.skinIndex * 5 + 2, true, true);
			} else if (actor.isAnimationEnded()) {
				actor.setState(actor.skinIndex * 5 + 2, true, true);
			}

			// countTargetsByType mode 1 reports what the body overlaps: 0 only our units, 1 only
			// our base, 2 both. With 0 the first unit or base hit ends the attack, except for
			// kinds 18 and 20, which hit every overlapping one. With 1 the base is hit, and with 2
			// only units are hit and the base is spared.
			switch (countTargetsByType(actor, 1)) {
			case 0:
				for (int j = 0; j < GameScreen.spriteList.size; ++j) {
					GameActor enemy = (GameActor) GameScreen.spriteList.get(j);
					switch (enemy.kind) {
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 26:
						if (overlaps(actor.computeHitBox(false), enemy.buildBounds())) {
							enemy.health -= actor.attackPower;
							if (enemy.health <= 0) {
								enemy.stateCode = 3;
							}

							if (actor.kind != 18 && actor.kind != 20) {
								return;
							}
						}
						break;
					default:
						break;
					}
				}
				break;
			case 1:
				for (int j = 0; j < GameScreen.spriteList.size; ++j) {
					GameActor enemy = (GameActor) GameScreen.spriteList.get(j);
					switch (enemy.kind) {
					case 26:
						if (overlaps(actor.computeHitBox(false), enemy.buildBounds())) {
							enemy.health -= actor.attackPower;
							if (enemy.health <= 0) {
								enemy.stateCode = 3;
							}

							return;
						}
						break;
					default:
						break;
					}
				}
				break;
			case 2:
				for (int j = 0; j < GameScreen.spriteList.size; ++j) {
					GameActor enemy = (GameActor) GameScreen.spriteList.get(j);
					switch (enemy.kind) {
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						if (overlaps(actor.computeHitBox(false), enemy.buildBounds())) {
							enemy.health -= actor.attackPower;
							if (enemy.health <= 0) {
								enemy.stateCode = 3;
							}

							return;
						}
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		if (stateCode != 3 && stateCode != 4) {
			for (; index < GameScreen.spriteList.size; ++index) {
				GameActor enemy = (GameActor) GameScreen.spriteList.get(index);
				switch (enemy.kind) {
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 26:
					// Skipped when both this enemy and the candidate carry frame flag 4.
					if ((frameData.typeFlags & 4) != 0 && (enemy.frameData.typeFlags & 4) != 0) {
						break;
					}

					if (overlaps(buildBounds(), enemy.buildBounds())) {
						stateCode = 97;
					} else {
						stateCode = 1;
					}

					if (stateCode == 97) {
						return;
					}
					break;
				default:
					break;
				}
			}

			// Leaving the loop means no contact: the enemy walks, and updateActor moves it left.
			stateCode = 1;
		}

	}
}
