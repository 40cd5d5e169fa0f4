/*
 * Runs three rounds of a pick-three-digits game: the player turns a wheel through 0 to 9 and
 * confirms a digit three times per round. The picks are then scored from GameConstants.SCORE_TABLE
 * and a result animation chosen by the running total plays. drawFrame dispatches on state: 0 draws
 * the wheel, 2 blinks after each pick, 3 runs paintSequence. painted marks both a new round, since
 * drawFrame increments step when it is false, and a fresh result screen. After the third round, or
 * once total reaches 140, scores are saved and the level select is shown.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoundScreen extends StatusPanel {
	String roundText;
	int points;
	String[] bgNames = {"BG","Mix2","Pf","ing"};
	Image[] bgImages = new Image[bgNames.length];
	Image[] mixImages = new Image[6];
	Image[] ausImages = new Image[3];
	Image[] kImages = new Image[3];
	Image[] rImages = new Image[7];
	final int[][] rPositions = {{0,94},{12,49},{94,123},{88,111},{89,111},{89,51},{88,51}};
	final int[][] aPositions = {{98,126},{82,124},{110,126},{111,124},{110,119},{106,111}};
	final int[][] kPositions = {{77,124},{63,117},{52,112}};
	final int[][] ausPositions = {{92,125},{91,125},{91,125}};

	/**
	 * Digit under the wheel, 0 to 9, wrapping at both ends.
	 */
	byte wheel = 0;
	byte wheelStep = 72;
	boolean painted = false;
	byte[] chosen = {0,0,0};
	/**
	 * Pick bitmasks of earlier rounds, one per step, so a repeated set of digits scores nothing.
	 */
	int[] seen = new int[3];
	byte chosenCount = 0;
	/**
	 * 0 while picking, 2 while blinking after a pick, 3 while showing the result.
	 */
	byte state;
	int total = 0;

	byte tickCounter = 0;
	int waitTicks = 0;
	byte phase = 0;
	int baseX = 0;
	int baseY = 0;
	boolean actionDone = false;
	boolean toggle = true;
	byte blinkCounter = 0;
	
	public RoundScreen(GameCanvas c) {
		super(c);
		for(int a = 0; a < 4; a++) {
			bgImages[a] = GameGraphics.loadImage("2/"+bgNames[a]);
			if(a < 3) {
				kImages[a] = GameGraphics.loadImage("2/K"+(a+1));
				ausImages[a] = GameGraphics.loadImage("2/Aus"+(a+1));
			}
		}
		for(int a = 0; a < 7; a++) {
			rImages[a] = GameGraphics.loadImage("2/R"+(a+1));
			if(a < 6) {
				mixImages[a] = GameGraphics.loadImage("2/a"+(a+1));
			}
		}
		GameGraphics.loadRoundImages();
		SoundManager.loadSounds(2);
	}
	void releaseImages() {
		for(int a = 0; a < 4; a++) {
			bgImages[a] = null;
			if(a < 3) {
				kImages[a] = null;
				ausImages[a] = null;						
			}
		}
		for(int a = 0; a < 7; a++) {
			rImages[a] = null;
			if(a < 6) {
				mixImages[a] = null;
			}
		}
		System.gc();
	}
	void keyReleased(int keyCode) {
		// busy comes from StatusPanel; it is set on a pick, and no key is handled while it is
		// true.
		if(busy)
			return;
		int key = mapKey(keyCode);
		switch(key) {
		case GameCanvas.KEY_SOFT_LEFT:
		case GameCanvas.KEY_FIRE:
		case GameCanvas.KEY_NUM5:
			busy = true;
			if(chosenCount < 3)
				chosen[chosenCount++] = wheel;
			state = 2;
			SoundManager.playMix();
			canvas.startRepaintThread();
			break;
		case GameCanvas.KEY_LEFT:
		case GameCanvas.KEY_NUM4:
			// wheel is a byte, so stepping left from 0 gives -1, which wraps to 9.
			if(--wheel < 0)
				wheel = 9;
			SoundManager.playSelect();
			canvas.repaint();
			break;
		case GameCanvas.KEY_RIGHT:
		case GameCanvas.KEY_NUM6:
			if(++wheel > 9)
				wheel = 0;
			SoundManager.playSelect();
			canvas.repaint();
			break;
		}
	}
	
	byte[] toDigits(byte[] nums) {
		int bits = 0;
		byte[] digits = {-1,-1,-1};
		int a;
		for(a = 0; a < nums.length; a++) {
			// The first copy of digit n sets bit n+1 and a second copy sets bit n+11; a third copy
			// sets n+11 again and is lost. For example, {3,3,7} sets bits 4, 14 and 8.
			if((bits & (0x01<<nums[a]+1)) != 0)
				bits |= (0x01<<nums[a]+11);
			else
				bits |= (0x01<<nums[a]+1);
		}
		for(a = 0; a < seen.length; a++) { // avoid duplicate entries
			if(bits == seen[a])
				return digits;
		}
		// step is 1 to 3 while scoring, so each round writes its own entry.
		seen[step-1] = bits;
		int b = 0;
		// Reads set bits from low to high, so single digits come out ascending and second copies
		// follow: {3,3,7} gives 3, 7, 3, and {5,5,5} gives 5, 5, -1.
		for(a = 0; a < 20; a++) {
			if((bits & (0x01<<a+1)) != 0) {
				if(a > 9)
					digits[b] = (byte)(a-10);
				else
					digits[b] = (byte)a;
				b++;
				if(b > 2)
					return digits;
			}
		}
		return digits;
	}
	void scoreRound() {
		byte[] nums = toDigits(chosen);
		state = 3;
		painted = false;
		points = 0;
		// Sums the table over each pair of valid digits: three digits give three pairs, two give
		// one pair, and a repeated set gives 0.
		for(int a = 0; a < 3; a++) {
			if(nums[a]>=0) {
				for(int b = a+1; b < 3; b++) {
					if(nums[b]>=0) {
						points += GameConstants.SCORE_TABLE[nums[a]][nums[b]];
					}
				}
			}
		}
		total += points;
	}
	void paintWheel(Graphics g) {
		// The strip moves 72 per digit; at 0 and 9 a second copy is drawn above or below, so the
		// wheel seems to wrap.
		GameGraphics.drawImageAligned(g, bgImages[3], 176, (66-wheel*wheelStep), Graphics.RIGHT|Graphics.TOP);
		if(wheel == 0)
			GameGraphics.drawImageAligned(g, bgImages[3], 176, 66-wheel*wheelStep, Graphics.RIGHT|Graphics.BOTTOM);
		else if(wheel == 9)
			GameGraphics.drawImageAligned(g, bgImages[3], 176, 66+wheelStep, Graphics.RIGHT|Graphics.TOP);
		GameGraphics.drawImageAligned(g, bgImages[2], 162, 104, Graphics.RIGHT|Graphics.VCENTER);		
	}
	void paintTotal(Graphics g) {
		GameGraphics.drawScoreNumbers(g, step, points, total);
	}
	void paintSequence(Graphics g) {
		if(!painted) {
			painted = true;
			g.setColor(0xffffff);
			g.fillRect(0,0,176,208);
			g.setColor(0x333333);
			paintTotal(g);
		}
		if(phase == 0) {
			// The sound reset happens once, only in rounds 1 and 2.
			if(step != 3 && step < 3 && step > 0 && !actionDone) {
				actionDone = true;
				SoundManager.resetSounds();
			}
			// Phase 0 shows the seven R frames, one every second call, for 14 calls, then clears
			// the screen for phase 1.
			if(tickCounter%2 == 0)
				GameGraphics.drawImageAligned(g, rImages[tickCounter/2], baseX + rPositions[tickCounter/2][0], baseY + rPositions[tickCounter/2][1], Graphics.LEFT|Graphics.TOP);
			if(++tickCounter >= rImages.length * 2) {
				phase++;
				tickCounter = 0;
				painted = false;
			}
		} else if(phase == 1) {
			actionDone = false;
			if(tickCounter == 0)
				GameGraphics.drawImageAligned(g, rImages[tickCounter/2], baseX + rPositions[tickCounter/2][0], baseY + rPositions[tickCounter/2][1], Graphics.LEFT|Graphics.TOP);
			if(tickCounter%2 == 0) {
				// Only the first four mix frames show unless total is above 54.
				if(total > 54 || tickCounter/2 < 4)
					GameGraphics.drawImageAligned(g, mixImages[tickCounter/2], baseX + aPositions[tickCounter/2][0], baseY + aPositions[tickCounter/2][1], Graphics.LEFT|Graphics.TOP); // a-ANIMATION
			}
			if(++tickCounter >= mixImages.length * 2) {
				phase++;
				tickCounter = 0;
				painted = false;
			}
		} else if(phase == 2) {
			paintTotal(g);
			// Below 140, the next round starts after thirty calls; painted set to false makes
			// drawFrame advance step.
			if(++waitTicks > 30 && total < 140) {
				state = 0;
				phase = 0;
				waitTicks = 0;
				painted = false;
				tickCounter = 0;
				return;
			}
			if(tickCounter == 0)
				GameGraphics.drawImageAligned(g, rImages[tickCounter/2], baseX + rPositions[tickCounter/2][0], baseY + rPositions[tickCounter/2][1], Graphics.LEFT|Graphics.TOP);
			// The last animation depends on total: below 55 none, 55 to 119 the Aus frames, 120 to
			// 139 the K loop, and 140 or more the K loop followed by the end of the game. The
			// sounds play only in round 3.
			if(total < 55)
				return;
			else if(total < 120) {
				if(!actionDone && step == 3) {
					SoundManager.playStartAgain();
					actionDone = true;
				}
				if(tickCounter%4 == 0) {
					GameGraphics.drawImageAligned(g, ausImages[tickCounter/4], baseX + ausPositions[tickCounter/4][0], baseY + ausPositions[tickCounter/4][1], Graphics.LEFT|Graphics.TOP);					
				}
				if(++tickCounter >= ausImages.length * 4) {
					// 17 is never a multiple of 4, and the next increment sets the counter back to
					// 17, so the three frames play once and then stop.
					tickCounter = 17;
				}
			} else if(total < 140) {
				// The loop stops at its next wrap once waitTicks passes 10.
				if(tickCounter == 0 && waitTicks > 10)
					return;
				if(!actionDone && step == 3) {
					SoundManager.playKotz(1);
					actionDone = true;
				}
				if(tickCounter%2 == 0) {
					GameGraphics.drawImageAligned(g, kImages[tickCounter/2], baseX + kPositions[tickCounter/2][0], baseY + kPositions[tickCounter/2][1], Graphics.LEFT|Graphics.TOP);
				}
				if(++tickCounter >= kImages.length * 2) {
					tickCounter = 0;
				}
			} else {
				if(!actionDone && step == 3) {
					SoundManager.playKotz(4);
					actionDone = true;
				}
				if(tickCounter%2 == 0) {
					GameGraphics.drawImageAligned(g, kImages[tickCounter/2], baseX + kPositions[tickCounter/2][0], baseY + kPositions[tickCounter/2][1], Graphics.LEFT|Graphics.TOP);
				}
				if(++tickCounter >= kImages.length * 2) {
					tickCounter = 0;
				}
				// A total of 140 or more ends the game here after 65 calls, even before the third
				// round.
				if(waitTicks > 65) {
					GameGraphics.updateScores(1, total);
					GameCanvas.state = GameCanvas.STATE_LEVEL_SELECT;
					stopFrames();
					canvas.repaint();
				}
			}
		}
	}
	void drawFrame(Graphics g) {
		/* paint sequence */
		if(state == 3) {
			paintSequence(g);
			return;
		/* selection animation */
		} else if(state == 2) {
			if(toggle)
				GameGraphics.drawImageAligned(g, bgImages[1], 20, 3, Graphics.LEFT|Graphics.TOP);
			else
				GameGraphics.drawImageAligned(g, bgImages[0], 0, 207, Graphics.LEFT|Graphics.BOTTOM);
			toggle = !toggle; // blink
			// After 16 blink frames, the third pick scores the round and earlier picks return to
			// picking.
			if(++blinkCounter > 15) {
				if(chosenCount >= 3) {
					blinkCounter = 0;
					chosenCount = 0;
					scoreRound();
					return;
				}
				stopFrames();
				canvas.repaint();
				blinkCounter = 0;
				state = 0;
			}
			return;
		}
		/* initial painting */
		if(!painted) {
			painted = true;
			// painted is false only at the start of a round, so step counts rounds, and a fourth
			// start ends the game.
			step++;
			if(step > 3) {
				GameGraphics.updateScores(1, total);
				GameCanvas.state = GameCanvas.STATE_LEVEL_SELECT;
				stopFrames();
				canvas.repaint();
				return;
			}
			GameGraphics.drawImageAligned(g, bgImages[0], 0, 207, Graphics.LEFT|Graphics.BOTTOM);
		}
		paintWheel(g);
		roundText = "";
		for(int a = 0; a < step; a++)
			roundText += "I";
		GameGraphics.drawLabel(g, "Runde "+roundText);
		g.setColor(0x000000);
		// One black mark for each pick still open.
		for(int a = 0; a < 3-chosenCount; a++)
			GameGraphics.fillRectOriented(g, 28+a*8, 74, 6, 5);
		// Draws a single frame; key handlers repaint for the next one.
		stopFrames();
	}
}
