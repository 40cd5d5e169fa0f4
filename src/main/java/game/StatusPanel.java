package game;

import javax.microedition.lcdui.Graphics;

public class StatusPanel
{
  GameCanvas canvas;
  boolean active;
  boolean busy = false;
  int step;
  int totalScore = 0;

  // { key code, normal mapping, mirrored mapping }
  static final int[][] keyMap = {
    { GameCanvas.KEY_NUM6, GameCanvas.KEY_NUM2, GameCanvas.KEY_NUM8 },
    { GameCanvas.KEY_NUM4, GameCanvas.KEY_NUM8, GameCanvas.KEY_NUM2 },
    { GameCanvas.KEY_NUM2, GameCanvas.KEY_NUM4, GameCanvas.KEY_NUM6 },
    { GameCanvas.KEY_NUM8, GameCanvas.KEY_NUM6, GameCanvas.KEY_NUM4 },
    { GameCanvas.KEY_UP, GameCanvas.KEY_NUM4, GameCanvas.KEY_NUM6 },
    { GameCanvas.KEY_DOWN, GameCanvas.KEY_NUM6, GameCanvas.KEY_NUM4 },
    { GameCanvas.KEY_LEFT, GameCanvas.KEY_NUM8, GameCanvas.KEY_NUM2 },
    { GameCanvas.KEY_RIGHT, GameCanvas.KEY_NUM2, GameCanvas.KEY_NUM8 }
  };

  public StatusPanel(GameCanvas canvas)
  {
    this.canvas = canvas;
    this.active = false;
    this.step = 0;
    this.totalScore = 0;
  }
  void paint(Graphics g) {
    drawFrame(g);
  }
  void drawFrame(Graphics g) {
  }
  void keyReleased(int keyCode) {
  }
  int mapKey(int k) {
    // Scans only the eight keyMap rows; a matching code returns column 2 when the display is
    // mirrored, otherwise column 1, so KEY_UP becomes KEY_NUM4 normally and KEY_NUM6 mirrored.
    for (int i = 0; i < 8; i++) {
      if (k == keyMap[i][0]) {
        if (GameGraphics.mirrored) {
          return keyMap[i][2];
        }
        return keyMap[i][1];
      }
    }

    // Codes with no row in keyMap pass through unchanged.
    return k;
  }
  void keyPressed(int keyCode) {
  }
  void stopFrames() {
    // Stops the canvas repainting and clears busy so the panel reads as idle again.
    this.canvas.stopRepaint();
    busy = false;
  }

  void releaseImages() {
  }

  void drawBar(Graphics g, int n) {
    // Mirrored draws the 176-by-5 track at the top and fills n pixels from the right edge, so n =
    // 40 covers x 136 to 175.
    if (GameGraphics.mirrored) {
      g.setColor(3364215);
      g.fillRect(0, 0, 176, 5);
      g.setColor(16711680);
      g.fillRect(176 - n, 0, n, 5);
    }
    else {
      // Otherwise the track sits at y 203 and fills n pixels from the left.
      g.setColor(3364215);
      g.fillRect(0, 203, 176, 5);
      g.setColor(16711680);
      g.fillRect(0, 203, n, 5);
    }
  }
}
