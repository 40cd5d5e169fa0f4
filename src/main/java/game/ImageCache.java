package game;

import javax.microedition.lcdui.Image;

/**
 * Simple image cache. Stores up to 150 images for reuse.
 */
abstract class ImageCache {

    /**
     * Returned once all 150 slots hold other keys. It is initialised before the static block,
     * which works because loadImage uses no cache fields.
     */
    static Image crossImage = loadImage("cross");
    static Image[] imageCache;
    static String[] cacheKeys;
    static int cacheCount;

    static {
        cacheCount = 0;
        imageCache = new Image[150];
        cacheKeys = new String[imageCache.length];
    }

    static void putImage(Image img, String key, int index) {
        imageCache[index] = img;
        cacheKeys[index] = key;
    }

    static Image getImage(String key) {
        for (int i = 0; i < imageCache.length; i++) {
            // Slots fill in order, so the first empty key ends the search. A failed load stores
            // null under its key, and later requests return that null without retrying.
            if (cacheKeys[i] == null) {
                // Cache miss — load new image
                Image img = loadImage(key);
                putImage(img, key, cacheCount++);
                return img;
            }
            if (key.equals(cacheKeys[i])) {
                return imageCache[i];
            }
        }
        return crossImage;
    }

    /**
     * Loads an image by key name.
     * Returns null if loading fails (signals OOM).
     */
    static Image loadImage(String name) {
        // Resolves to "/ressources/<name>.png", e.g. "cross" becomes "/ressources/cross.png".
        // Any exception or error, a missing file included, shows the out-of-memory screen.
        Image img = null;
        try {
            img = Image.createImage("/ressources/" + name + ".png");
        } catch (Throwable e) {
            GameCanvas.showOutOfMemory();
        }
        return img;
    }
}
