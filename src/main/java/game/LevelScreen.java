/*
 * Runs one level as a frame-driven shooting game. An image swings up and down, the player holds
 * fire to charge a bar and releases it to shoot at the current lane, and the shot scores from the
 * swing position, the bar value and the lane. drawFrame draws one frame and branches on phase: 0
 * swings, 1 charges while the key is held, and 2 plays drawSequence's animation, which then
 * returns to phase 0 on the next unvisited lane. keyPressed and keyReleased only start and end the
 * charge, and advance scores the shot. Images are loaded in the constructor and released by
 * releaseImages.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Gameplay screen for the first level (Shoot My Balls).
 * Features tile scrolling and shooting animations.
 */
public class LevelScreen extends StatusPanel {

    /**
     * Letters of the four tile images, loaded as "1/<letter>"; tileImages[0] fills the background,
     * [1] and [3] are drawn in drawFrame, and [2] appears in the shot animation.
     */
    final char[] tileLetters = {'b', 'c', 'h', 'f'};
    Image[] tileImages = new Image[4];
    /**
     * Three images per lane for 5 lanes: column 0 is drawn while aiming and entering, column 1 in
     * flight and column 2 at impact.
     */
    Image[][] wheelImages = new Image[5][3];
    /**
     * Seven scene sprites: [0] and [1] form the dashboard, [2] to [5] are the danger frames picked
     * by frameIndex, and [6] is drawn on the result screen.
     */
    final char[] sceneLetters = {'o', 'u', 'x', 'y', 'z', 'd', 'E'};
    /**
     * 0 swinging, 1 charging while fire is held, 2 animating; keyPressed moves it from 0 to 1,
     * keyReleased from 1 to 2, and drawSequence back to 0.
     */
    int phase = 0;
    /**
     * Per-sprite x shifts from the right-edge anchor 175, indexed like sprites.
     */
    final int[][] offsets = {
        {0, 0},
        {-61, 42},
        {-1, 2},
        {-18, 14},
        {-13, 10},
        {-22, 14},
        {-27, 26}
    };
    Image[] sprites = new Image[7];
    int tileWidth;
    int tileHeight;
    /**
     * Current lane 0 to 4, kept in range by wrapLane; selects the SPEED_TABLE row and the
     * wheelImages row.
     */
    int laneIndex = 0;
    final int centerX = 96;
    /**
     * Starts at 1, so the first increment in the danger animation shows sprite 2.
     */
    int frameIndex = 1;
    /**
     * Set by advance from the shot's gain: danger above 240, critical above 1000.
     */
    boolean danger;
    boolean critical;
    /**
     * 0 while the level runs; advance raises it to 1 once step exceeds 4, and to 2 if the score
     * has also reached LIMITS[0]. Any value above 0 blocks input.
     */
    int finishTicks = 0;
    boolean needsRedraw = true;
    /**
     * Lanes already shot at; wrapLane skips them.
     */
    boolean[] visited = {false, false, false, false, false};
    /**
     * Swing position: starting at 0, moving by speed ±10 and reversing once beyond ±34, it only
     * takes the values 0, ±10, ±20, ±30 and ±40.
     */
    int offsetY = 0;
    int speed = 10;
    final int maxOffset = 34;
    boolean started = false;
    /**
     * Frames elapsed in drawSequence; a nonzero value means an animation is running, and input is
     * ignored.
     */
    int animTicks = 0;
    int targetY;
    boolean musicStarted = false;
    /**
     * Bar value: grows by 17 * (laneIndex + 1) per phase-1 frame and feeds advance's gain.
     */
    int progress = 0;
    /**
     * Press and release times in ms, taken in keyPressed and keyReleased; advance uses their
     * difference.
     */
    long startTime;
    long endTime;

    public LevelScreen(GameCanvas canvas) {
        super(canvas);
        // A single loop over the seven sprites also fills the four tile slots and the five wheel
        // rows, guarded by each array's length.
        for (int i = 0; i < sprites.length; i++) {
            if (i < tileImages.length) {
                tileImages[i] = GameGraphics.loadImage("1/" + tileLetters[i]);
            }
            if (i < wheelImages.length) {
                for (int j = 0; j < wheelImages[i].length; j++) {
                    // Maps j 0, 1, 2 to file suffixes 0, 2, 3, so lane 0's impact image is
                    // "1/o13".
                    int index = j < 1 ? j : j + 1;
                    wheelImages[i][j] = GameGraphics.loadImage("1/o" + (i + 1) + index);
                }
            }
            sprites[i] = GameGraphics.loadImage("1/" + sceneLetters[i]);
        }
        SoundManager.loadSounds(1);
        GameGraphics.loadPainImages();
        // The background grid uses the first tile's size for every tile.
        tileWidth = tileImages[0].getWidth();
        tileHeight = tileImages[0].getHeight();
        // The repaint thread starts only after every image slot has been filled.
        canvas.startRepaintThread();
    }

    void releaseImages() {
        // Clears every slot the constructor filled and drops the sprites array itself before
        // hinting a collection.
        for (int i = 0; i < sprites.length; i++) {
            if (i < tileImages.length) {
                tileImages[i] = null;
            }
            if (i < wheelImages.length) {
                for (int j = 0; j < wheelImages[i].length; j++) {
                    wheelImages[i][j] = null;
                }
            }
            sprites[i] = null;
        }
        sprites = null;
        System.gc();
    }

    void advance() {
        // Scores one shot. For example, lane 2, offsetY 0, a bar at 102 and a 60 ms hold give a
        // bonus of 60 / 12 * 2 / 10 = 1, so progress becomes 103 and then 93; speedIndex 2 picks
        // factor 12, so gain is 1116, which sets both danger and critical.
        visited[laneIndex] = true;
        // Progress bonus from the time between key press and release
        int elapsed = (int) (endTime - startTime) % 120;
        progress += elapsed / 12 * laneIndex / 10;
        if (progress > 10) {
            progress -= 10;
        }
        step++;

        // Determine impact intensity from swing offset
        int abs = Math.abs(offsetY);
        danger = false;
        critical = false;
        int speedIndex;
        if (abs > 13) {
            speedIndex = -1;
        } else if (abs > 11) {
            speedIndex = 0;
        } else if (abs > 8) {
            speedIndex = 1;
        } else {
            speedIndex = 2;
        }
        int rows = progress * 10 / 208 / 4;
        int gain = 0;
        if (speedIndex > -1) {
            gain = GameConstants.SPEED_TABLE[laneIndex][speedIndex] * progress;
        }
        if (gain > 240) {
            danger = true;
            if (gain > 1000) {
                critical = true;
            }
        }
        totalScore += gain;
        // step and totalScore are inherited; scores are stored only once step passes 4.
        if (step > 4) {
            finishTicks++;
            GameGraphics.updateScores(0, totalScore);
            // Extra step once the score reaches the level limit
            if (totalScore >= GameConstants.LIMITS[0]) {
                finishTicks++;
            }
        }
    }

    int wrapLane(int lane, int delta) {
        // For example, lane 4 with delta +1 wraps to 0; if 0 is visited, it recurses from 0 and
        // returns 1 when that lane is free.
        int next = lane + delta;
        if (next > 4) {
            next = 0;
        } else if (next < 0) {
            next = 4;
        }
        if (!visited[next]) {
            return next;
        }
        return wrapLane(next, delta);
    }

    void keyReleased(int keyCode) {
        int key = mapKey(keyCode);
        // Keys are ignored during the animation and after the level has finished.
        if (finishTicks > 0 || animTicks > 0) {
            return;
        }
        switch (key) {
            case GameCanvas.KEY_LEFT:
            case GameCanvas.KEY_NUM4:
                laneIndex = wrapLane(laneIndex, -1);
                needsRedraw = true;
                SoundManager.playSelect();
                break;
            case GameCanvas.KEY_RIGHT:
            case GameCanvas.KEY_NUM6:
                laneIndex = wrapLane(laneIndex, 1);
                needsRedraw = true;
                SoundManager.playSelect();
                break;
            case GameCanvas.KEY_SOFT_LEFT:
            case GameCanvas.KEY_FIRE:
            case GameCanvas.KEY_NUM5:
                // A release only counts after a press has started the charge (phase 1).
                if (phase == 1) {
                    endTime = System.currentTimeMillis();
                    advance();
                    phase = 2;
                }
                break;
        }
    }

    void keyPressed(int keyCode) {
        int key = mapKey(keyCode);
        // A charge can only start from phase 0, so repeated presses during a charge or an
        // animation have no effect.
        if (finishTicks > 0 || animTicks > 0 || phase > 0) {
            return;
        }
        if (key == GameCanvas.KEY_NUM5 || key == GameCanvas.KEY_SOFT_LEFT || key == GameCanvas.KEY_FIRE) {
            phase = 1;
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Draws the strip at x 86 plus sprites 0 and 1 on the right; the lane's aiming image at the
     * bottom left is drawn only when showWheel is false, which happens in phase 0.
     */
    void drawDashboard(Graphics g, boolean showWheel) {
        g.setColor(0x333333);
        GameGraphics.fillRectOriented(g, 86, 0, 20, 208);
        GameGraphics.drawImageAligned(g, sprites[0], 175, 104, Graphics.RIGHT | Graphics.VCENTER);
        GameGraphics.drawImageAligned(g, sprites[1], 175 + offsets[1][0], 104, Graphics.RIGHT | Graphics.VCENTER);
        if (!showWheel) {
            GameGraphics.drawImageAligned(g, wheelImages[laneIndex][0], 0, 208, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    void drawSequence(Graphics g) {
        // Counts paint frames: 1 to 3 wheel in, 4 to 6 throw, 7 to 17 impact, then reset or, once
        // finished, the result. The result shows after 20 frames, and past 50 the frames stop
        // and returns to the level select.
        animTicks++;
        // Show result frames after delay
        if (animTicks > 20 && finishTicks > 0) {
            if (animTicks > 50) {
                stopFrames();
                GameCanvas.state = GameCanvas.STATE_LEVEL_SELECT;
                canvas.repaint();
            }
            if (finishTicks > 1) {
                drawRoad(g);
                g.setColor(0x333333);
                GameGraphics.fillRectOriented(g, 86, 0, 20, 208);
                drawTiles(g);
                drawBar(g, progress);
                GameGraphics.drawImageAligned(g, sprites[6], 175 + offsets[5][0] - sprites[0].getWidth() / 2, 104, Graphics.RIGHT | Graphics.VCENTER);
            }
            g.setColor(0xFF0000);
            g.setFont(GameGraphics.largeFont());
            GameGraphics.drawNumber(g, totalScore);
            if (!musicStarted) {
                musicStarted = true;
                SoundManager.playStart();
            }
        }

        // Animation keyframes — cycle through shot animation
        if (animTicks < 4) {
            drawRoad(g);
            drawDashboard(g, true);
            drawBar(g, progress);
            GameGraphics.drawImageAligned(g, wheelImages[laneIndex][0], -8 + animTicks * 2, 208, Graphics.LEFT | Graphics.BOTTOM);
        } else if (animTicks < 7) {
            drawRoad(g);
            drawDashboard(g, true);
            drawBar(g, progress);
            targetY = (GameConstants.SCREEN_HEIGHT + offsetY) / 2;
            GameGraphics.drawImageAligned(g, wheelImages[laneIndex][1], 112 - animTicks * 4, targetY, Graphics.HCENTER | Graphics.VCENTER);
            GameGraphics.drawImageAligned(g, tileImages[2], 18 - animTicks * 3, 214 - animTicks * 5, Graphics.RIGHT | Graphics.BOTTOM);
        } else if (animTicks < 18) {
            // Lane-dependent x nudge of the impact image: +12 on lane 4, -6 on lane 2 and 0
            // elsewhere; the danger branch subtracts it and the other branch adds it.
            int shift = (laneIndex == 4 ? 12 : 0) + (laneIndex == 2 ? -6 : 0);
            // With danger, frameIndex cycles 2, 3, 4, or 2 to 5 when critical, and the background
            // is redrawn only on frames 2 and 4.
            if (danger) {
                int maxFrame = 4;
                if (critical) {
                    maxFrame = 5;
                }
                if (animTicks == 10) {
                    SoundManager.playAha();
                }
                frameIndex++;
                if (frameIndex > maxFrame) {
                    frameIndex = 2;
                }
                if (frameIndex == 2 || frameIndex == 4) {
                    drawRoad(g);
                    g.setColor(0x333333);
                    GameGraphics.fillRectOriented(g, 86, 0, 20, 208);
                    drawTiles(g);
                    drawBar(g, progress);
                }
                GameGraphics.drawImageAligned(g, sprites[1], 175 + offsets[1][0], 104, Graphics.RIGHT | Graphics.VCENTER);
                GameGraphics.drawImageAligned(g, sprites[frameIndex], 175 + offsets[frameIndex][0], 104, Graphics.RIGHT | Graphics.VCENTER);
                GameGraphics.drawImageAligned(g, wheelImages[laneIndex][2], centerX - shift, 104 + offsetY, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                drawTiles(g);
                if (animTicks == 10) {
                    SoundManager.playNokia();
                }
                drawRoad(g);
                drawDashboard(g, true);
                drawBar(g, progress);
                GameGraphics.drawImageAligned(g, wheelImages[laneIndex][2], 80 + shift, 104 + offsetY, Graphics.HCENTER | Graphics.BOTTOM);
            }
        } else {
            // A finished level returns early here each frame, so animTicks keeps counting toward
            // the result at 21 and the exit after 50; otherwise all shot state is reset and the
            // next unvisited lane is chosen.
            if (finishTicks > 0) {
                return;
            }
            // Clearing active makes drawFrame redraw the full tile background on the next frame.
            active = false;
            phase = 0;
            needsRedraw = true;
            animTicks = 0;
            progress = 0;
            frameIndex = 1;
            laneIndex = wrapLane(laneIndex, 1);
        }
    }

    /**
     * Draws a simple road background.
     */
    void drawRoad(Graphics g) {
        g.setColor(0x444444);
        // Fills x 0 to 98, then for columns 59 to 93 fills strips at the top and bottom that grow
        // by 1 px per column, reaching 35 px at column 93, which cuts slanted edges into the road.
        GameGraphics.fillRectOriented(g, 0, 0, 99, GameConstants.SCREEN_HEIGHT);
        g.setColor(0x333333);
        int row = 0;
        for (int col = 59; col < 94; col++) {
            row++;
            GameGraphics.fillRectOriented(g, col, 0, 1, row);
            GameGraphics.fillRectOriented(g, col, GameConstants.SCREEN_HEIGHT - row, 1, GameConstants.SCREEN_HEIGHT);
        }
    }

    void drawScrollingTiles(Graphics g, int depth) {
        // Ten columns leftward from the right edge, with odd columns raised by half a tile. depth
        // removes depth tiles at the top and about as many at the bottom, e.g. depth 3 covers y
        // from 3h to just under 208 - 2h.
        for (int col = 0; col < 10; col++) {
            for (int row = depth * tileHeight; row < GameConstants.SCREEN_HEIGHT + tileHeight - depth * tileHeight; row += tileHeight) {
                int y = row;
                if (col % 2 == 1) {
                    y -= tileHeight / 2;
                }
                GameGraphics.drawImageAligned(g, tileImages[0], GameConstants.SCREEN_WIDTH - col * tileWidth, y, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }

    /**
     * Draws scrolling background tiles.
     */
    void drawTiles(Graphics g) {
        drawScrollingTiles(g, 3);
    }

    public void drawFrame(Graphics g) {
        // active being false marks a fresh shot, so the whole tile background is drawn once.
        if (!active) {
            active = true;
            drawScrollingTiles(g, 0);
        }
        if (needsRedraw) {
            needsRedraw = false;
            drawRoad(g);
            GameGraphics.drawImageAligned(g, wheelImages[laneIndex][2], 28, 40, Graphics.HCENTER | Graphics.VCENTER);
            GameGraphics.drawImageAligned(g, tileImages[1], 28, 40, Graphics.HCENTER | Graphics.VCENTER);
        }
        switch (phase) {
            case 0:
                // Phase 0: offsetY moves by speed and reverses after passing ±34, e.g. 30, 40,
                // then back to 30.
                offsetY += speed;
                if (offsetY > maxOffset || offsetY < -maxOffset) {
                    speed *= -1;
                }
                drawDashboard(g, false);
                GameGraphics.drawImageAligned(g, tileImages[3], centerX, 104 + offsetY, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 1:
                // Phase 1: the bar grows faster on higher lanes, from 17 per frame on lane 0 up to
                // 85 on lane 4, and restarts at 0 once it exceeds 176 plus that step; lane 0 runs
                // 17 to 187, then the step to 204 resets it.
                int shift = 17 * (laneIndex + 1);
                progress += shift;
                if (progress > GameConstants.SCREEN_WIDTH + shift) {
                    progress = 0;
                }
                drawBar(g, progress);
                break;
            case 2:
                drawSequence(g);
                break;
        }
    }
}
