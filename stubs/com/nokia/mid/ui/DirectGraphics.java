package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia phone's own DirectGraphics, with the one member the game calls.
 */
public interface DirectGraphics {

    /**
     * Draws img turned by manipulation degrees counter-clockwise (0, 90, 180 or 270).
     */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
