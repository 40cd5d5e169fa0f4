/*
 * Draws the game's screens, labels and image-digit counters on a 176x208 display, and holds the
 * high-score table and player settings in static state. Every drawing helper checks mirrored. When
 * it is set, positions are reflected through the screen centre, anchors are flipped by
 * toggleAlignment and images are turned 180 degrees, while oriented drawing rotates by 90 instead
 * of 270. loadPainImages, loadPercImages and loadRoundImages each refill the shared digitImages
 * array, so the digit style seen by drawTime, drawScore, drawTimes, drawNumber and
 * drawScoreNumbers depends on which loader ran last. Scores, names, handedness and the sound
 * choice move between these statics and Storage through loadScores, updateScores, saveName,
 * setSound and loadSettings.
 */
package game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All members are static, so the state below is shared by every caller.
 */
abstract class GameGraphics
{
    // orientation for right and left handers

    static boolean mirrored;

    // ==================
    // ===== fields =====
    // ==================

    // high scores
    static String playerName = "";

    /**
     * Fetched through ImageCache when the class is first initialised, before any of the loader
     * methods run.
     */
    static Image crossImage = fetchImage("cross");

    /**
     * One row per game 0 to 2 and one column per rank, best first; for game 2 the values are times
     * in seconds, a smaller time ranks higher and 0 marks an empty slot.
     */
    static int[][] scores =
        {
        { 0, 0, 0 },
        { 0, 0, 0 },
        { 0, 0, 0 }
        };

    /**
     * Parallel to scores with the same indices; updateScores shifts both arrays together so each
     * name stays with its score.
     */
    static String[][] scoreNames =
        {
        { "", "", "" },
        { "", "", "" },
        { "", "", "" }
        };

    /**
     * Each call makes a new Font.getFont lookup; nothing is cached in a field.
     */
    public static Font smallFont()
    {
        return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public static Font boldSmallFont()
    {
        return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    // whether round has been won.
    static boolean[] roundWon =
        {
        true, true, true
        };

    // images

    static final int digitSize = 16;

    /** The images for drawing numbers. */
    static Image[] digitImages = new Image[10];


    /**
     * Stays null until loadPainImages runs; drawNumber reads its height, so that loader must come
     * first.
     */
    static Image painImage = null;

    static Image percImage;
    static Image colonImage;
    static Image mImage;
    static Image totalImage;
    /**
     * Indices 0 to 2 hold the labels for rounds 1 to 3; only loadRoundImages fills them.
     */
    static Image[] roundImages = new Image[3];

    /**
   * Large font.
   */
    public static Font largeFont()
    {
        return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    }


    /**
   * Draws left button label.
   *
   * @param g
   * @param text
   */
    public static void drawLabel(Graphics g, String text)
    {
        // The text is rendered into a 50x16 off-screen image, which MIDP fills white on creation,
        // right-aligned at x=48 so it ends 2 pixels from the image edge; passing that image to
        // drawImageAligned lets the label be reflected and turned 180 degrees in mirrored mode,
        // which a plain drawString cannot do.
        Image tempImage = Image.createImage(50, 16);
        Graphics gTemp = tempImage.getGraphics();
        gTemp.setFont(boldSmallFont());

        gTemp.setColor(0x000000);
        gTemp.drawString(text, 48, 15, Graphics.BOTTOM | Graphics.RIGHT);

        drawImageAligned(g, tempImage, 4, 190, Graphics.TOP | Graphics.LEFT);
    }

    static String twoDigits(int number)
    {
        // Pads only values below 10: 5 gives "05", while 123 stays "123".
        if (number < 10)
        {
            return "0" + number;
        }
        return "" + number;
    }

    /**
   * Converts an int as seconds into a nice <code>MM:SS</code> <code>String</code>.
   *
   * @param grandTotalTime
   */
    static String formatTime(int grandTotalTime)
    {
        // Example: 754 seconds gives 12 minutes and 34 seconds, formatted as "12:34".
        int minutes = grandTotalTime / 60;
        int seconds = grandTotalTime % 60;
        return twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    static void drawTime(Graphics g, int timeInSeconds)
    {
        // The digits are stacked top-down at right edge x=162 from y=4, 7 pixels per digit and 3
        // after the colon; 754 seconds yields 1, 2, colon, 3, 4. This needs digitImages and
        // colonImage loaded, and only loadPercImages sets colonImage.
        int m1 = timeInSeconds / 60 / 10;
        int m2 = timeInSeconds / 60 % 10;
        int s1 = timeInSeconds % 60 / 10;
        int s2 = timeInSeconds % 60 % 10;

        int y = 4;
        drawImageAligned(g, digitImages[m1], 162, y, Graphics.TOP | Graphics.RIGHT);
        y += 7;
        drawImageAligned(g, digitImages[m2], 162, y, Graphics.TOP | Graphics.RIGHT);
        y += 7;
        drawImageAligned(g, colonImage, 162, y, Graphics.TOP | Graphics.RIGHT);
        y += 3;
        drawImageAligned(g, digitImages[s1], 162, y, Graphics.TOP | Graphics.RIGHT);
        y += 7;
        drawImageAligned(g, digitImages[s2], 162, y, Graphics.TOP | Graphics.RIGHT);
    }

    /**
   * math number columns from right to upper left (horizontally)
   */
    static void drawScore(Graphics g, int score)
    {
        // calculate column quantities and repeated subtractants
        if (score > 99 || score < 0)
        {
            // Values outside 0 to 99 draw nothing, since only two digits and the percent sign are
            // laid out.
            return;
        }

        int n2 = score / 10;
        int n3 = score % 10;

        // Drawn bottom-up from y=202: percent sign, then units, then tens, each 7 pixels higher,
        // so 47 reads 4, 7, % from top to bottom.
        int y = 202;

        drawImageAligned(g, percImage, 162, y, Graphics.BOTTOM | Graphics.RIGHT);
        y -= 7;
        drawImageAligned(g, digitImages[n3], 162, y, Graphics.BOTTOM | Graphics.RIGHT);
        y -= 7;
        drawImageAligned(g, digitImages[n2], 162, y, Graphics.BOTTOM | Graphics.RIGHT);
    }


    /**
   * draws three columns of times
   *
   * @param g
   */
    static void drawTimes(Graphics g, int t1, int t2, int t3)
    {
        // calculate column quantities and repeated subtractants
        int[] n1 =
            {
            t1 / 60,
            t2 / 60,
            t3 / 60
            };

        // n1 holds the minutes and n2 the seconds of each of the three times.
        int[] n2 =
            {
            t1 % 60,
            t2 % 60,
            t3 % 60
            };

        // draw them from bottom to top
        int x = 76;
        int y = 174;

        // Columns are 18 pixels apart with right edges at 76, 94 and 112; each is built upward
        // from y=174 as seconds units, seconds tens, colon, minutes units, minutes tens, and y is
        // reset so every column shares the baseline. Example t1=125: minutes 2, seconds 5, read
        // top-down as 0, 2, colon, 0, 5.
        for (int i = 0; i < 3; i++)
        {
            drawImageAligned(g, digitImages[n2[i] % 10], x + i * 18, y, Graphics.BOTTOM | Graphics.RIGHT);
            y -= 7;
            drawImageAligned(g, digitImages[n2[i] / 10], x + i * 18, y, Graphics.BOTTOM | Graphics.RIGHT);
            y -= 7;
            drawImageAligned(g, colonImage, x + i * 18, y, Graphics.BOTTOM | Graphics.RIGHT);
            y -= 3;
            drawImageAligned(g, digitImages[n1[i] % 10], x + i * 18, y, Graphics.BOTTOM | Graphics.RIGHT);
            y -= 7;
            drawImageAligned(g, digitImages[n1[i] / 10], x + i * 18, y, Graphics.BOTTOM | Graphics.RIGHT);
            y = 174;
        }
    }

    /**
     * Stored keys count from 1 while array indices count from 0, so "sc_2_3" fills scores[1][2].
     * An empty stored score resets the slot to 0 and leaves the name slot as it was; a non-numeric
     * one makes Integer.parseInt throw NumberFormatException out of this method.
     */
    static void loadScores()
    {
        String strScore;
        String strName;

        for (int i = 1; i < 4; i++)
        {
            for (int j = 1; j < 4; j++)
            {
                strScore = Storage.read("sc_" + i + "_" + j);
                strName = Storage.read("scn_" + i + "_" + j);

                if (strScore.length() < 1)
                {
                    scores[i - 1][j - 1] = 0;
                }
                else
                {
                    scores[i - 1][j - 1] = Integer.parseInt(strScore);
                    scoreNames[i - 1][j - 1] = strName;
                }
            }

            // following rounds are unlocked from the start
            if (i < 3)
            {
                roundWon[i] = true;
            }
        }
    }


    /**
     * Saves the player name with the handedness suffix
     * ("___left" or "___right").
     */
    static void saveName()
    {
        // The suffix is how loadSettings restores handedness; it cuts the name at the first "___",
        // so a name that itself contains "___" comes back shortened.
        if (mirrored)
        {
            Storage.write(playerName + "___left", "ich_");
        }
        else
        {
            Storage.write(playerName + "___right", "ich_");
        }
    }

    static void setSound(boolean sound)
    {
        // Choosing sound only stores "an" and does not set SoundManager.enabled back to true; only
        // the off branch changes the live state.
        if (sound)
        {
            Storage.write("an", "sou_");
        }
        else
        {
            Storage.write("aus", "sou_");
            SoundManager.disable();
        }
    }

    static void loadSettings()
    {
        String nameDesc = Storage.read("ich_");
        System.out.println(nameDesc);
        // An empty stored value leaves playerName and mirrored unchanged. Example: "ABC___left"
        // gives playerName "ABC" and mirrored true; any value without "___left" means
        // right-handed.
        if (nameDesc.length() > 0)
        {
            playerName = nameDesc.substring(0, nameDesc.indexOf("___"));
            if (nameDesc.indexOf("___left") > -1)
            {
                mirrored = true;
            }
            else
            {
                mirrored = false;
            }
        }
        String sound = Storage.read("sou_");
        // Any stored value containing "aus" disables sound; otherwise SoundManager.enabled keeps
        // whatever value it has.
        if (sound.indexOf("aus") > -1)
        {
            System.out.println(sound);
            SoundManager.disable();
        }
    }

    /**
     * Games 0 and 1 keep the highest scores first, game 2 the lowest times first. The first rank
     * the new value beats is found, lower ranks shift down one and the third entry drops off.
     * Example: row {50, 30, 0} and score 40 stop at j=1, scores[2] takes 30, giving {50, 40, 30}.
     * A score equal to an entry ranks below it.
     */
    static void updateScores(int i, int score)
    {
        switch (i)
        {
        case 0:
        case 1:
            for (int j = 0; j < 3; j++)
            {
                if (score > scores[i][j])
                {
                    for (int k = 2; k > j; k--)
                    {
                        scores[i][k] = scores[i][k - 1];
                        scoreNames[i][k] = scoreNames[i][k - 1];
                    }
                    scores[i][j] = score;
                    scoreNames[i][j] = playerName;
                    break;
                }
            }

            // Reaching GameConstants.LIMITS[i] with the best score unlocks the next round; i is 0
            // or 1 here, so i + 1 stays inside roundWon.
            if (scores[i][0] >= GameConstants.LIMITS[i])
            {
                roundWon[i + 1] = true;
            }
            break;

        case 2:
            for (int j = 0; j < 3; j++)
            {
                int tempScore = scores[i][j];
                if (tempScore == 0)
                {
                    // An empty slot stores 0, which would beat every real time, so it is compared
                    // as a very large number instead, letting any time fill it.
                    tempScore = 33333333;

                }
                if (score < tempScore)
                {
                    for (int k = 2; k > j; k--)
                    {
                        scores[i][k] = scores[i][k - 1];
                        scoreNames[i][k] = scoreNames[i][k - 1];
                    }
                    scores[i][j] = score;
                    scoreNames[i][j] = playerName;
                    break;
                }
            }
            break;
        }

        // save the table
        for (int j = 0; j < 3; j++)
        {
            // All three ranks of game i are rewritten under the same key scheme loadScores reads,
            // e.g. game 0's best under "sc_1_1" and "scn_1_1".
            Storage.write(scores[i][j] + "", "sc_" + (i + 1) + "_" + (j + 1));
            Storage.write(scoreNames[i][j] + "", "scn_" + (i + 1) + "_" + (j + 1));
        }
    }

    static void drawScoreTable(Graphics g, int game)
    {

        // background
        g.setColor(0x333333);
        g.fillRect(0, 0, 176, 208);


        g.setFont(boldSmallFont());
        g.setColor(0xffffff);

        g.drawString(">", 2, 206, Graphics.BOTTOM | Graphics.LEFT);

        // heading
        int y = 30;
        g.drawString(GameConstants.GAME_TITLES[game], 88, y, Graphics.TOP | Graphics.HCENTER);

        // scores
        for (int j = 0; j < 3; j++)
        {


            // Rows sit 18 pixels apart below the heading at y=30, at y = 66, 84 and 102; game 2's
            // entries are seconds, shown through formatTime as MM:SS.
            g.drawString(scoreNames[game][j], 22, y + 18 + (j + 1) * 18, Graphics.TOP | Graphics.LEFT);

            if (game == 2)
            {
                g.drawString(formatTime(scores[game][j]), 154, y + 18 + (j + 1) * 18, Graphics.TOP | Graphics.RIGHT);
            }
            else
            {
                g.drawString(scores[game][j] + "", 154, y + 18 + (j + 1) * 18, Graphics.TOP | Graphics.RIGHT);
            }

        }
    }

    static void drawHelp(Graphics g, int page)
    {




        g.setFont(smallFont());
        g.setColor(0xFFFFFF);
        // The first page has 15 lines, so its last line lands at y = 12 + 14*12 = 180, above the
        // ">" marker drawn at y=206.
        String[] firstPage =
            {
            "Don't try this @ home!", "Drei Disziplinen fordern dein", "Geschick und deine Kreativität.", "Shoot my balls:",
            "Bring das Fadenkreuz in die", "richtige Position und schieß", "den Gegenstand bei maximaler", "Power ab, angezeigt durch den",
            "roten Balken am Displayrand.", "Let's mix it:", "Unterschiedliche Kombinationen", "von Zutaten bringen ihn",
            "zum Kotzen. Finde die", "Kombinationen mit den", "höchsten Punktzahlen."
                };

            String[] secondPage =
            {
            "Trolley driver:", "Pass auf die Polizisten auf,", "springe über jeden Graben und", "sammel für eine Zeitgutschrift",
            "die Kreuze auf.", "", "Deine Scores findest du in der", "Highscoreliste.", "", "Mehr Infos unter:", "www.sender.example/handy",
            "", "Ein Sender-Game von", "[studio.example]"};
            // Page 0 shows the first text; any other value shows the second. Lines are 12 pixels
            // apart.
            if (page == 0)
            {
                for (int i = 0; i < firstPage.length; i++)
                {
                    g.drawString(firstPage[i], 88, 12 + i * 12, Graphics.TOP | Graphics.HCENTER);
                }
            }
            else
            {
                for (int i = 0; i < secondPage.length; i++)
                {
                    g.drawString(secondPage[i], 88, 12 + i * 12, Graphics.TOP | Graphics.HCENTER);
                }
            }
            g.setFont(boldSmallFont());
            g.setColor(0xffffff);
            g.drawString(">", 2, 206, Graphics.BOTTOM | Graphics.LEFT);
        }

        public static void drawRotatedText(String text, int textColor, int bgColor, Graphics g, int x, int y, int anchor)
        {
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);

            // The image is 8 pixels per character and 16 high and is filled with bgColor first,
            // because the whole rectangle is drawn after rotation.
            int imageWidth = text.length() * 8;

            Image img = Image.createImage(imageWidth, 16);
            Graphics imgGraphics = img.getGraphics();
            imgGraphics.setColor(bgColor);
            imgGraphics.fillRect(0, 0, imageWidth, 16);
            imgGraphics.setFont(smallFont());
            imgGraphics.setColor(textColor);
            imgGraphics.drawString(text, imageWidth / 2, 14, Graphics.BOTTOM | Graphics.HCENTER);

            // the image is rotated, so x and y swap places
            if (!mirrored)
            {
                // Unmirrored, the image is rotated 270 degrees and the y offset is measured from
                // the right edge at 176; mirrored, it is rotated 90 degrees and y is used directly
                // as the x position.
                dg.drawImage(img, 176 - y, x, anchor, 270);
            }
            else
            {
                dg.drawImage(img, y, x, anchor, 90);
            }
        }

        public static void drawText(Graphics g, String text, int textColor, int x, int y, int anchor)
        {
            g.setColor(textColor);
            g.setFont(boldSmallFont());

            // In mirrored mode the point is reflected through the screen centre and the anchor
            // toggled, but the glyphs themselves are not rotated.
            if (!mirrored)
            {
                g.drawString(text, x, y, anchor);
            }
            else
            {
                g.drawString(text, 176 - x, 208 - y, toggleAlignment(anchor));
            }
        }

        /**
         * Unlike drawImageAligned, this always rotates the image and reflects only x; y is kept as
         * given.
         */
        public static void drawImageOriented(Image img, Graphics g, int x, int y, int anchor)
        {
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);

            if (!mirrored)
            {
                dg.drawImage(img, x, y, anchor, 270);
            }
            else
            {
                dg.drawImage(img, 176 - x, y, anchor, 90);
            }
        }

        /**
         * Same result as fetchImage; both go through ImageCache.
         */
        public static Image loadImage(String name)
        {
            return fetchImage(name);
        }

        public static Image fetchImage(String name)
        {
            return ImageCache.getImage(name);
        }

        static boolean isFlagSet(int flags, int test)
        {
            return (flags & test) != 0;
        }

        /**
         * Swaps LEFT with RIGHT and TOP with BOTTOM, leaving HCENTER, VCENTER and BASELINE as they
         * are; e.g. TOP|RIGHT becomes BOTTOM|LEFT. The else branches keep a flag just set by the
         * first test from being flipped straight back.
         */
        static int toggleAlignment(int anchor)
        {
            int outAnchor = anchor;

            if (isFlagSet(outAnchor, Graphics.LEFT))
            {
                outAnchor = (outAnchor | Graphics.RIGHT) & ~Graphics.LEFT;
            }
            else if (isFlagSet(outAnchor, Graphics.RIGHT))
            {
                outAnchor = (outAnchor | Graphics.LEFT) & ~Graphics.RIGHT;
            }

            if (isFlagSet(outAnchor, Graphics.BOTTOM))
            {
                outAnchor = (outAnchor | Graphics.TOP) & ~Graphics.BOTTOM;
            }
            else if (isFlagSet(outAnchor, Graphics.TOP))
            {
                outAnchor = (outAnchor | Graphics.BOTTOM) & ~Graphics.TOP;
            }

            return outAnchor;
        }

        public static void fillRectOriented(Graphics g, int x, int y, int w, int h)
        {
            // The rectangle is reflected as a whole, so its far corner becomes the new origin:
            // x=10, w=20 becomes x=146, covering 146 to 166, the mirror of 10 to 30.
            if (mirrored)
            {
                x = 176 - x - w;
                y = 208 - y - h;
            }
            g.fillRect(x, y, w, h);
        }

        public static void loadPainImages()
        {
            // loadPainImages, loadPercImages and loadRoundImages all overwrite the same
            // digitImages array, so only the digit style of the latest call is available.
            for (int i = 0; i < digitImages.length; i++)
            {
                digitImages[i] = fetchImage("zr/" + i);
            }
            painImage = fetchImage("zr/pain");
        }

        public static void loadPercImages()
        {
            for (int i = 0; i < digitImages.length; i++)
            {
                digitImages[i] = fetchImage("zw/" + i);
            }
            percImage = fetchImage("zw/perc");
            mImage = fetchImage("zw/m");
            colonImage = fetchImage("zw/dp");
        }

        static void loadRoundImages()
        {
            for (int i = 0; i < 10; i++)
            {
                digitImages[i] = fetchImage("zs/" + i);
            }

            for (int i = 0; i < 3; i++)
            {
                roundImages[i] = fetchImage("zs/runde" + (i + 1));
            }

            totalImage = fetchImage("zs/ges");
        }

        /**
   * Draws the round score and the total score.
   * @param g
   */
        static void drawScoreNumbers(Graphics g, int round, int score, int total)
        {
            // round is 1 to 3.
            drawImageAligned(g, roundImages[round - 1], 176, 0, Graphics.TOP | Graphics.RIGHT);
            // The score digits start 3 pixels below the round label and step 7 pixels down each.
            int y = 3 + roundImages[round - 1].getHeight();

            // calculate column quantities and repeated subtractants
            int n1 = 0;
            int n2;
            int n3 = score % 10;

            // A score above 99 draws a leading 1, and a tens digit is drawn only above 9; 57 shows
            // 5 then 7, and 7 shows just 7.
            if (score > 99)
            {
                drawImageAligned(g, digitImages[1], 176, y, Graphics.TOP | Graphics.RIGHT);
                y += 7;
            }

            if (score > 9)
            {
                n2 = score % 100 / 10;
                drawImageAligned(g, digitImages[n2], 176, y, Graphics.TOP | Graphics.RIGHT);
                y += 7;
            }

            drawImageAligned(g, digitImages[n3], 176, y, Graphics.TOP | Graphics.RIGHT);

            // the combined score
            drawImageAligned(g, totalImage, 162, 0, Graphics.TOP | Graphics.RIGHT);

            // The total column at x=162 follows the same layout, below totalImage.
            y = 3 + totalImage.getHeight();

            // calculate column quantities and repeated subtractants
            if (total > 99)
            {
                drawImageAligned(g, digitImages[1], 162, y, Graphics.TOP | Graphics.RIGHT);
                y += 7;
            }

            if (total > 9)
            {
                n2 = total % 100 / 10;
                drawImageAligned(g, digitImages[n2], 162, y, Graphics.TOP | Graphics.RIGHT);
                y += 7;
            }

            n3 = total % 10;
            drawImageAligned(g, digitImages[n3], 162, y, Graphics.TOP | Graphics.RIGHT);
        }

        /**
         * Clears the digit, percent, m and colon images so they can be collected; painImage,
         * roundImages and totalImage keep their references.
         */
        static void releaseImages()
        {
            for (int i = 0; i < digitImages.length; i++)
            {
                digitImages[i] = null;
            }

            percImage = null;
            mImage = null;
            colonImage = null;
        }

        /**
   * Draws a number vertically below the pain image.
   *
   * @param g
   */
        public static void drawNumber(Graphics g, int num)
        {
            int digits;

            drawImageAligned(g, painImage, 4, 36, Graphics.TOP | Graphics.LEFT);

            int y = 36 + painImage.getHeight();

            // calculate column quantities and repeated subtractants
            int n = num;

            // Powers of ten are tested from 10^6 down, and the first one num reaches fixes the
            // digit count, at most seven. Example 305: 305 >= 100 at i=2 gives 3 digits; then
            // 305/100 = 3 leaves 5, 5/10 = 0, and 5/1 = 5, drawn top-down as 3, 0, 5.
            int maxLen = 6;
            digits = 1;
            int n1;

            // determine size of particals array (number of digits).
            for (int i = maxLen; i > 0; i--)
            {
                if (num >= powerOfTen(i))
                {
                    digits = i + 1;
                    break;
                }
            }

            int[] digitsToShow = new int[digits];

            for (int i = 1; i <= digits; i++)
            {
                n1 = n / powerOfTen(digits - i);
                n -= n1 * powerOfTen(digits - i);

                drawImageAligned(g, digitImages[n1], 4, y, Graphics.TOP | Graphics.LEFT);
                // Each digit moves y by its own image height, so digits of different heights still
                // stack without gaps.
                y += digitImages[n1].getHeight();
            }
        }

        /**
         * Builds 10^i by repeated multiplication and returns 1 for i of 0 or less; callers here
         * pass at most 6, well below int overflow at 10^10.
         */
        static int powerOfTen(int i)
        {
            int n = 1;

            for (int k = 0; k < i; k++)
            {
                n *= 10;
            }
            return n;
        }

        public static void drawImageAligned(Graphics g, Image img, int x, int y, int anchor)
        {
            // In mirrored mode the point is reflected through the centre of the 176x208 screen,
            // the image is turned 180 degrees and the anchor is toggled, so the same visual corner
            // lands on the reflected point: (4, 190, TOP|LEFT) becomes (172, 18, BOTTOM|RIGHT).
            if (!mirrored)
            {
                g.drawImage(img, x, y, anchor);
            }
            else
            {
                DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                dg.drawImage(img, 176 - x, 208 - y,
                             toggleAlignment(anchor), 180);
            }

        }


    }
