/*
 * Runs one arcade round: targets scroll through five slots plus a tree in a sixth, the player's
 * figure moves with the keys, and touching targets changes the score until it passes 99, after
 * which a crash image and a result screen follow. drawFrame is the per-frame entry point. It
 * applies any kick, erases last frame's rectangles stored in cells, spawns, moves and draws each
 * Target, then redraws the player and records its rectangle for the next erase. Targets and the
 * Barrier read and write the outer fields score, scrollSpeed, tilt, offsetY and cells directly, so
 * the order of calls inside drawFrame decides what each one sees.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleScreen extends StatusPanel {
	/**
	 * Slots 0 to 4 hold spawned targets and slot 5 holds the tree, which is created on the first
	 * frame and replaced rather than freed when it leaves.
	 */
	Target[] sprites = new Target[6];
	/**
	 * Live flags for slots 0 to 4 only; the tree in slot 5 has no flag and is moved every frame.
	 */
	boolean[] alive = {false,false,false,false,false};

	int offsetY = 0;
	int baseX = 4;
	int tilt = 0;
	int scrollSpeed = 3;
	Image[] flashImages = new Image[2];
	int flashW;
	int flashH;
	char[] colors = {'C','G','O','P'};
	String[] suffixes = {"1","2","3","_H1","_H2","_H3","_D"};
	Image[][] images = new Image[colors.length][8];
	Image background;
	Image treeImage;
	Image shotImage;
	Image leftImage;
	Image rightImage;
	Image middleImage;
	Random random;
	/**
	 * Erase rectangles as x, y, width, height, colour: rows 0 to 5 follow the sprite slots and row
	 * 6 the player. paintCells fills a row only when its x is above -60, so -77 switches a row
	 * off.
	 */
	int[][] cells = new int[7][5];
	int frame = 0;
	int shotW;
	int shotH;
	Image resultImage;
	Image crashImage;
	Barrier barrier;

	int resultTicks = 0;
	int velX = 0;
	int velY = 0;
	int flip = 0;
	int endTimer = 0;
	int kickIndex = 0;
	boolean kicking = false;
	/**
	 * Added to tilt one entry per frame while a kick runs; the entries sum to zero, so with no
	 * clamping tilt ends where it started. The Barrier also uses the table's length to time its
	 * slowdown.
	 */
	int[] kickTable = {1,2,4,2,0,-2,-4,-2,-1};
	/**
	 * Score change per target type 0 to 3; a negative entry shows "#" instead of "+".
	 */
	int[] scoreTable = {2,1,3,-4};

	int bonusTime = 0;
	int score = 0;

	public BattleScreen(GameCanvas c) {
		super(c);
		for(int a = 0; a < colors.length; a++)
			for(int b = 0; b < suffixes.length; b++) {
				String pic3 = "3/"+colors[a]+suffixes[b];
				// Colour index 1 reuses its first walking image for the second and third walking
				// frames.
				if(a == 1 && (b == 1 || b == 2))
					pic3 = "3/"+colors[a]+"1";
				images[a][b] = GameGraphics.loadImage(pic3);
			}
		flashImages[0] = GameGraphics.loadImage("3/D_");
		flashImages[1] = GameGraphics.loadImage("3/D_2");
		flashW = flashImages[1].getWidth()+3;
		flashH = flashImages[1].getHeight()+3;
		leftImage = GameGraphics.loadImage("3/gr_l");
		rightImage = GameGraphics.loadImage("3/gr_r");
		middleImage = GameGraphics.loadImage("3/gr_m");
		treeImage = GameGraphics.loadImage("3/Baum1");
		shotImage = GameGraphics.loadImage("3/Bs");
		resultImage = GameGraphics.loadImage("zw/res");
		crashImage = GameGraphics.loadImage("3/crash");
		// Row 5 keeps the tree's size, which moveAndDraw reads when it builds the tree's erase
		// rectangle.
		cells[5][2] = treeImage.getWidth();
		cells[5][3] = treeImage.getHeight();
		shotW = shotImage.getWidth();
		shotH = shotImage.getHeight();
		background = GameGraphics.loadImage("3/BG3");
		SoundManager.loadSounds(3);
		// Created only after leftImage and rightImage are loaded, since Barrier's field
		// initialisers read their heights.
		barrier = new Barrier();
		GameGraphics.loadPercImages();
		random = new Random();
		canvas.startRepaintThread();
	}
	void releaseImages() {
		background = null;
		crashImage = null;
		treeImage = null;
		middleImage = null;
		rightImage = null;
		leftImage = null;
		for(int a = 0; a < colors.length; a++)
			for(int b = 0; b < suffixes.length; b++)
				images[a][b] = null;
		System.gc();
	}
	void paintGameOver(Graphics g) {
		// The result screen is drawn only on the first call. Forty calls later control goes back
		// to the level select.
		if(resultTicks++ > 0) {
			if(resultTicks > 40) {
				GameCanvas.state = GameCanvas.STATE_LEVEL_SELECT;
				stopFrames();
				canvas.repaint();
			}
			return;
		}
		g.setColor(0x333333);
		GameGraphics.fillRectOriented(g,0,0,176,208);
		int seconds = frame/8;
		GameGraphics.drawImageAligned(g, resultImage, 112, 34, Graphics.RIGHT|Graphics.TOP);
		// Each bonus pickup adds 10 to bonusTime. For example, 400 frames gives 50, and two
		// bonuses make time 30.
		int time = seconds-bonusTime;
		GameGraphics.drawTimes(g,time,bonusTime,seconds);
		GameGraphics.updateScores(2, time);
		SoundManager.playStartAgain();
	}
	void keyReleased(int keyCode) {
		int key = mapKey(keyCode);
		switch(key) {
		case GameCanvas.KEY_FIRE:
		case GameCanvas.KEY_NUM5:
			// A kick starts when fire or 5 is released, not when it is pressed.
			startKick();
			break;
		case GameCanvas.KEY_RIGHT:
		case GameCanvas.KEY_LEFT:
		case GameCanvas.KEY_NUM4:
		case GameCanvas.KEY_NUM6:
			// Releasing either horizontal key stops horizontal movement, even if the other one is
			// still held.
			velX = 0;
			break;
		case GameCanvas.KEY_DOWN:
		case GameCanvas.KEY_UP:
		case GameCanvas.KEY_NUM2:
		case GameCanvas.KEY_NUM8:
			velY = 0;
			break;
		}
	}
	void keyPressed(int keyCode) {
		int key = mapKey(keyCode);
		switch(key) {
		case GameCanvas.KEY_RIGHT:
		case GameCanvas.KEY_NUM6:
			velX = 2;
			break;
		case GameCanvas.KEY_LEFT:
		case GameCanvas.KEY_NUM4:
			velX = -2;
			break;
		case GameCanvas.KEY_DOWN:
		case GameCanvas.KEY_NUM8:
			// Down lowers tilt and up raises it; tilt moves the player along the first drawing
			// coordinate and shifts the band where targets can be touched.
			velY = -1;
			break;
		case GameCanvas.KEY_UP:
		case GameCanvas.KEY_NUM2:
			velY = 1;
			break;
		}
	}
	void updateTilt() {
		/* user input */
		offsetY += velX;
		// offsetY steps by 2 per frame while a key is held and stays within -32 to 32 around the
		// centre 104.
		if(offsetY > 32)
			offsetY = 32;
		else if(offsetY < -32)
			offsetY = -32;
		// The clamp runs after applyKick, so kick steps are cut here: from 0 the kick gives 1, 3,
		// then 7 clamped to 5.
		tilt += velY;
		if(tilt > 5)
			tilt = 5;
		else if(tilt < -5)
			tilt = -5;
		
	}

	int freeSlot() {
		// Searches only slots 0 to 4 and returns -1 when all five are live, so spawning skips that
		// turn.
		for(int a = 0; a < sprites.length-1; a++)
			if(!alive[a])
				return a;
		return -1;
	}
	void drawFrame(Graphics g) {
		applyKick();

		/* game over screen */
		if(score > 99) {
			// Nothing moves once score passes 99. The second such frame erases and draws the crash
			// at the player's spot, frames 3 to 12 draw nothing, and from the thirteenth on
			// paintGameOver takes over.
			if(++endTimer > 12) {
				paintGameOver(g);
			} else if(endTimer == 2) {				
				g.setColor(cells[6][4]);
				paintCells(g);
				GameGraphics.drawImageAligned(g, crashImage, baseX+tilt*2, offsetY+104, Graphics.LEFT|Graphics.VCENTER);
				SoundManager.playWoohoo();
			}
			return;
		}

		// Counted only while play runs, so the shown time stops when the game ends.
		frame++;

		/* scene init */
		if(!active) {
			active = true;
			g.setColor(0x229922);
			GameGraphics.fillRectOriented(g,0,0,176,208);
			g.setColor(0x555555);
			int offset = 10;
			int width = 30;
			int pos = 104;
			// The tree takes slot 5; its erase row stays off until its first moveAndDraw fills it
			// in.
			sprites[5] = new Target(5, 82, 5);
			cells[5][0] = -77;
			// Seven grey strips at offsets 10 to 190, each 30 wide and growing in height: offset
			// 10 gives h 20, a 40-high strip centred on 104.
			while(offset < 206) {
				int h = width/2 + offset/2;
				GameGraphics.fillRectOriented(g, 176-offset, pos-h,width,h*2);
				offset += 30;
			}
			GameGraphics.drawImageAligned(g, background, 0, 0, Graphics.LEFT|Graphics.TOP);
		}

		/* game loop */
		updateTilt();
		// flip grows by one each frame further down, so a spawn is tried every tenth frame.
		if(flip%10 == 0)
			spawnSprite();
		// Erasing comes before any drawing, so every old rectangle is cleared before its object is
		// redrawn at its new place.
		paintCells(g);
		int a;
		for(a = 0; a < sprites.length-1; a++)
			if(alive[a])
				sprites[a].moveAndDraw(g);
		// Score marks are drawn after all targets have moved, so they lie on top of them.
		for(a = 0; a < sprites.length-1; a++)
			if(alive[a])
				sprites[a].paintScore(g);
		g.setColor(0x229922); // => clear score boxes
		GameGraphics.fillRectOriented(g, 151, 180, 11, 24);
		GameGraphics.fillRectOriented(g, 151, 4, 11, 31);			
		GameGraphics.drawScore(g,score);
		GameGraphics.drawTime(g, frame/8);

		sprites[5].moveAndDraw(g);		
		// Row 6 stores the player's rectangle, padded around the flash image, for the next frame's
		// paintCells to clear.
		cells[6][1] = offsetY+104-flashH/2-2;
		cells[6][0] = baseX+tilt*2-4;
		cells[6][2] = flashW+4;
		cells[6][3] = flashH+6;
		cells[6][4] = 0x555555;
		int idx = flip++ % 2;
		GameGraphics.drawImageAligned(g, flashImages[idx], baseX+tilt*2, offsetY+104, Graphics.LEFT|Graphics.VCENTER);
		// Bar length scales score to 176, so score 50 gives 88.
		drawBar(g,176*score/100);
	}
	void paintCells(Graphics g) {
		int a;
		for(a = 0; a < cells.length; a++) {
			if(cells[a][0] > -60) {
				g.setColor(cells[a][4]);
				GameGraphics.fillRectOriented(g, cells[a][0],cells[a][1],cells[a][2],cells[a][3]);
			}
		}
		if(barrier != null)
			barrier.moveAndDraw(g);
	}
	int randomIndex(int max) {
		if(max == 5) {
			// Draws 0 to 12: values 0 to 11 divided by 3 give types 0 to 3 with three chances
			// each, and 12 gives the bonus type 4; for example, 7 gives type 2.
			int a = Math.abs(random.nextInt())%13;
			if(a == 12)
				return 4;
			return a/3;
		} else {
			return Math.abs(random.nextInt()) % max;
		}
	}
	void spawnSprite() {
		int pos = freeSlot();
		if(pos > -1) {
			// The second argument, 0 to 21, becomes the target's start offset.
			sprites[pos] = new Target(randomIndex(5), randomIndex(22), pos);
			alive[pos] = true;
		}
		// While no barrier exists, each spawn attempt has one chance in four of starting one.
		if(barrier == null && randomIndex(4) == 2)
			barrier = new Barrier();
	}
	void removeSprite(int index) {
		// The tree is never freed: a new one replaces it, with offset 88 on a random side.
		if(index == 5) {
			sprites[5] = new Target(5, 88, 5);
		} else {
			sprites[index] = null;
			alive[index] = false;		
			cells[index][0] = -77;
		}
	}
	/**
	 * Spreads x away from the centre line 88 as y grows. For example, x=100 and y=52 gives 106,
	 * plus y*60/208 when fixedX is set.
	 */
	int computeX(int x, int y, boolean fixedX) {
		int offsetX = 0;
		if(fixedX)
			offsetX = y*60/208;
		return x + offsetX+(x-88)*y/104;
	}
	void startKick() {
		// Ignored while a kick runs, so a second release cannot restart the table midway.
		if(kicking)
			return;
		kicking = true;
		// The kick is also what hits a barrier; onHit ignores it unless the barrier is in range.
		if(barrier != null)
			barrier.onHit();
	}
	void applyKick() {
		if(kicking) {
			// One entry per frame gives nine frames of movement, then a tenth call resets the
			// state for the next kick.
			if(kickIndex < kickTable.length) {
				tilt += kickTable[kickIndex++];
			} else {
				kicking = false;
				kickIndex = 0;
			}
		}
	}
	void clearBarrier() {
		barrier = null;
	}
	/**
	 * A scrolling object: y grows by scrollSpeed each frame, computeX gives its position on the
	 * other axis, and its slot's cells row is updated so it can be erased next frame.
	 */
	class Target {
		int x;
		int y;
		int state;
		int counter;
		int index;
		int frame;
		int type;
		int hitTicks;
		boolean fixedX;
		boolean isTree;
		boolean isBonus;
		boolean active;
		int scoreY;
		int scoreX;

		Target() {
		}
		Target(int enemyType, int xPos, int idx) {
			this.fixedX = enemyType == 2;
			this.isBonus = enemyType == 4;
			this.active = false;
			this.hitTicks = 0;
			// x is still 0 here, so type 2 always starts at 88.
			if(this.fixedX && this.x > -2)
				this.x = 88;
			else {
				if(enemyType == 5) {
					this.isTree = true;
					this.x = 104+xPos;
					if(random.nextInt() < 0)
						this.x = 104-xPos;
				} else 
					this.x = 104+xPos-18;
			}
			this.y = 16;
			this.state = 0;
			this.counter = 0;
			this.index = idx;
			this.type = enemyType;
			this.frame = 0;
		}
		void paintScore(Graphics g) {
			if(!active)
				return;
			// The first call after a hit plays the type's sound and fixes where the mark is drawn.
			if(hitTicks++ == 0) {
				if(type < 4)
					SoundManager.playSoundById(type+1);
				// hitTicks is already 1 here, so scoreX is y-6.
				scoreX = y-hitTicks*2-4;
				scoreY = computeX(x,y,fixedX);
				if(scoreY > 0)
					scoreY -= 6;
				else
					scoreY += 6;
			}
			int color = 0xffffff;
			// The fifth call redraws the mark in grey and ends it.
			if(hitTicks > 4) {
				color = 0x555555;
				active = false;
			}
			g.setFont(GameGraphics.boldSmallFont());
			if(isBonus) {
				g.drawString("-10s", scoreY, scoreX, Graphics.HCENTER|Graphics.TOP);
			} else {
				if(scoreTable[type] < 0)
					GameGraphics.drawText(g, "#", color, scoreX-12, scoreY, Graphics.HCENTER|Graphics.TOP);
				else
					GameGraphics.drawText(g, "+", color, scoreX-12, scoreY, Graphics.HCENTER|Graphics.TOP);
			}
		}
		void moveAndDraw(Graphics g) {
			// Walking frames cycle 0, 1, 2; after a hit, frame runs 3 to 6 and then stays at 6.
			if(state == 0) {
				if(++frame > 2)
					frame = 0;
			} else if(state == 1) {
				if(++frame > 6)
					frame = 6;
			}
			y += scrollSpeed;
			int screenX = computeX(x, y, fixedX);
			// A walking target, but not the tree, is touched inside a y band that shifts with tilt
			// and within flashH/2 of the player's centre offsetY+104 on the other axis.
			if(type < 5 && state == 0 && y > 116-tilt && y < 142-tilt) {
				if(screenX < offsetY+flashH/2+104 && screenX > offsetY-flashH/2+104) {
					if(isBonus) {
						bonusTime += 10;
						active = true;
						// A bonus adds 10 to bonusTime and frees its slot at once.
						removeSprite(index);
						return;
					}
					score += scoreTable[type];
					if(score < 0)
						score = 0;
					active = true;
					// The target is pushed back 22, and because state leaves 0 it changes the
					// score only once.
					y-=22;
					state = 1;
					frame=2;
				}
			}
			// Past 202 the object leaves: removeSprite frees the slot or replaces the tree.
			if(y > 202) {
				removeSprite(index);
				return;
			}
			// Slot rows erase to grey, and the tree's row erases to the green background.
			cells[index][4] = index < 5 ? 0x555555 : 0x229922;
			if(isTree) {
				cells[index][1] = screenX-cells[5][3]/2;
				GameGraphics.drawImageAligned(g, treeImage, 176-y, screenX, Graphics.RIGHT|Graphics.VCENTER );
			} else if(isBonus) {
				cells[index][1] = screenX-shotH/2-1;
				cells[index][2] = shotW+2;
				cells[index][3] = shotH+2;
				GameGraphics.drawImageAligned(g, shotImage, 176-y, screenX, Graphics.RIGHT|Graphics.VCENTER );
			} else {
				cells[index][1] = screenX-images[type][frame].getHeight()/2-1;
				cells[index][2] = images[type][frame].getWidth()+2;
				cells[index][3] = images[type][frame].getHeight()+2;
				GameGraphics.drawImageAligned(g, images[type][frame], 176-y, screenX, Graphics.RIGHT|Graphics.VCENTER );
			}
			// Set last, because it uses the width stored just above.
			cells[index][0]= 176-y-cells[index][2]+1;
		}
	}
	/**
	 * Scrolls in from x2 34 and grows one pixel at each end on three frames of four; only a kick
	 * while it is in range scores, and missing it costs points and slows all scrolling.
	 */
	class Barrier extends Target {
		int tick = 4;
		boolean visible = false;
		boolean hit = false;
		int hitTicks2 = 0;
		int y2 = -28;
		int height = 28;
		int leftH = leftImage.getHeight();
		int rightH = rightImage.getHeight();
		int totalH = leftH+rightH;
		int x2 = 34;
		int animStep = 0;
		int kickStep = 0;
		boolean exiting = false;
		boolean exited = false;
		
		/**
		 * Scores 4 only once, and only while visible and not yet passed.
		 */
		void onHit() {
			if(!visible || hit || exiting)
				return;
			hit = true;
			score+=4;
			SoundManager.playWoohoo();
		}
		void animate() {
			// Every fourth call skips growth, so height grows by 3 every 4 frames.
			if(++animStep > 3) {
				animStep = 0;
			} else {
				y2--;
				height++;
			}
		}
		void moveAndDraw(Graphics g) {
			g.setColor(0x555555);
			GameGraphics.fillRectOriented(g, 176-x2, 104+y2,17,height*2);
			x2+=scrollSpeed;
			animate();
			GameGraphics.drawImageAligned(g, leftImage, 176-x2, 104 + y2, Graphics.LEFT|Graphics.TOP);
			GameGraphics.drawImageAligned(g, rightImage, 176-x2, 104 + height, Graphics.LEFT|Graphics.BOTTOM);
			// The middle piece appears only once the two end images no longer cover the full
			// height.
			if(height*2 > totalH )
				GameGraphics.drawImageAligned(g, middleImage, 176-x2, 104, Graphics.LEFT|Graphics.VCENTER);
			// Passing 164-tilt without a hit costs 4 points once, down to 0. Past 191 the barrier
			// is dropped.
			if(x2 > 136-tilt && x2 < 160-tilt && !hit) {
				visible = true;
			} else if(x2 > 164-tilt && !hit && !exited) {
				exited = true;
				score-=4;
				if(score < 0)
					score = 0;
				exiting = true;
			} else if(x2 > 191) {
				clearBarrier();
			}
			// scrollSpeed is shared with all targets; after a miss it stays at 1 for nine barrier
			// frames, then returns to 3.
			scrollSpeed = 3;
			if(exiting && kickStep++ < kickTable.length)
				scrollSpeed = 1;
		}
	}
}
