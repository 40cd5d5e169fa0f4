/*
 * Shared constants: screen size, menu and game labels, and the numeric tables and limits used for
 * scoring.
 */
package game;

/**
 * Shared constants across the game: screen dimensions, menu labels, lookup tables.
 */
abstract class GameConstants {

   static final int SCREEN_WIDTH = 176;
   static final int SCREEN_HEIGHT = 208;

   static final String[] MENU_LABELS = {
      "SPIEL STARTEN",
      "KURZINFO",
      "HIGHSCORE",
      "EINSTELLUNGEN",
      "BEENDEN"
   };

   static final String[] GAME_TITLES = {
      "SHOOT MY BALLS",
      "LET'S MIX IT",
      "TROLLEY DRIVER",
      "HAUPTMENU"
   };

   /** Points factor lookup [lane][speed] */
   static final byte[][] SPEED_TABLE = {
      {1, 3, 5},
      {3, 4, 8},
      {4, 6, 12},
      {6, 10, 15},
      {8, 14, 20}
   };

   /** Score lookup table */
   static final byte[][] SCORE_TABLE = {
      {3, 4, 4, 3, 8, 9, 10, 12, 15, 18},
      {4, 1, 4, 4, 7, 9, 9, 11, 14, 17},
      {4, 4, 3, 5, 9, 9, 10, 13, 15, 18},
      {3, 4, 5, 2, 8, 10, 11, 13, 14, 13},
      {8, 7, 9, 8, 5, 11, 13, 15, 16, 16},
      {9, 9, 9, 10, 9, 6, 16, 16, 15, 14},
      {10, 9, 11, 11, 9, 13, 7, 15, 15, 14},
      {12, 11, 13, 12, 15, 16, 15, 11, 18, 18},
      {15, 14, 15, 14, 16, 15, 15, 18, 12, 16},
      {18, 17, 18, 13, 16, 14, 14, 18, 16, 14}
   };

   /** Thresholds */
   static final byte[] THRESHOLDS = {10, 20, 30, 40, 50};

   /** Score limits per level */
   static final int[] LIMITS = {700, 120};
}
