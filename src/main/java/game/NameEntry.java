/*
 * Lets the player spell a name by moving a cursor over a 4x8 character grid and appending the
 * selected character, and paints that screen as well as the handedness and sound prompts. Key
 * handling outside this class calls moveColumn, moveRow, addLetter and deleteLetter, which change
 * the cursor and the name buffer; paint then redraws from that state. Until a letter is added or
 * deleted, getName yields the stored GameGraphics.playerName and marks the entry confirmed.
 */
package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NameEntry
{

    Font font = GameGraphics.largeFont();
    /**
     * addLetter caps the name at 12 characters, matching this initial capacity.
     */
    StringBuffer name = new StringBuffer(12);
    String label;
    /**
     * Indexed [row][column]; the constructor fills all 32 cells with A to Z, the three umlauts,
     * period, space and hyphen.
     */
    char[][] letters = new char[4][8];

    /**
     * Used as both the x and y origin of the grid and as the left edge of the name line.
     */
    final int gridOrigin = 20;

    final int cellSize = 18;

    int cursorColumn = 0;
    int cursorRow = 0;

    /**
     * Set only in getName, when nothing has been edited.
     */
    boolean confirmed = false;
    boolean edited = false;

    /**
    * Creates a new instance of NameEntry
    */
    public NameEntry()
    {

        // The column wraps to 0 after 7. The 26th letter 'Z' lands
        // in row 3, column 1, so the extra characters start at column 2.
        int column = 0;
        int row = 0;

        for (int i = 'A'; i < 'Z' + 1; i++)
        {

            if (column > 7)
            {
                row++;
                column = 0;
            }
            letters[row][column] = (char) i;

            column++;
        }
        letters[3][2] = 'Ä';
        letters[3][3] = 'Ö';
        letters[3][4] = 'Ü';
        letters[3][5] = '.';
        letters[3][6] = ' ';
        letters[3][7] = '-';
    }


    /**
     * Returns the entered name, or the stored player name if nothing was edited yet.
     */
    public String getName()
    {
        // paint calls getName on every frame, so just showing the screen before any edit sets
        // confirmed.
        if (!edited)
        {
            confirmed = true;
            return GameGraphics.playerName;
        }
        return name.toString();
    }

    public void addLetter()
    {
        // edited is set even when the name already has 12 characters and nothing is appended.
        edited = true;
        if (name.length() < 12)
        {
            name.append(letters[cursorRow][cursorColumn]);
        }
    }

    public boolean deleteLetter()
    {
        edited = true;
        // Returns false on an empty buffer, but edited is still set, so getName then returns the
        // empty buffer rather than the stored name.
        if (name.length() > 0)
        {
            name.deleteCharAt(name.length() - 1);
            return true;
        }
        return false;
    }

    public void moveColumn(int adjust)
    {
        // Clamps rather than wraps: moving right from column 7 stays at 7, and large steps stop at
        // the edge.
        cursorColumn += adjust;
        if (cursorColumn < 0)
        {
            cursorColumn = 0;
        }
        if (cursorColumn >= letters[0].length)
        {
            cursorColumn = letters[0].length - 1;
        }
    }

    public void moveRow(int adjust)
    {
        cursorRow += adjust;
        if (cursorRow < 0)
        {
            cursorRow = 0;
        }
        if (cursorRow >= letters.length)
        {
            cursorRow = letters.length - 1;
        }
    }

    public void paint(Graphics g)
    {
        g.setColor(0x333333);
        g.fillRect(0, 0, 176, 208);
        g.setColor(0xffffff);
        g.setFont(font);

        for (int i = 0; i < letters.length; i++)
        {
            for (int j = 0; j < letters[i].length; j++)
            {
                if (letters[i][j] != '\0')
                {
                    // gridOrigin is the origin on both axes: a cell's glyph is at (20 +
                    // 18*column, 20 + 18*row), so row 3, column 7 is at (146, 74).
                    g.drawString("" + letters[i][j], gridOrigin + cellSize * j, gridOrigin + cellSize * i, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        g.drawString(getName(), gridOrigin, 124, Graphics.TOP | Graphics.LEFT);
        g.drawString("delete: *", 4, 172, Graphics.TOP | Graphics.LEFT);
        g.drawString("save: #", 172, 172, Graphics.TOP | Graphics.RIGHT);
        g.setColor(0x999999);
        g.drawString("ok", 4, 190, Graphics.TOP | Graphics.LEFT);
        g.drawString("zurück", 172, 190, Graphics.TOP | Graphics.RIGHT);
        g.drawString("Dein Name:", 88, 104, Graphics.TOP | Graphics.HCENTER);
        g.drawRect(16, 121, 140, 19);
        // The cursor square is drawn 5 pixels left and 3 up from the glyph origin so that it
        // surrounds the letter in that cell.
        g.drawRect(gridOrigin + cellSize * cursorColumn - 5, gridOrigin + cellSize * cursorRow - 3, cellSize, cellSize);
    }

    /**
     * Only paints the prompt, with the two choices at the left and right soft-key positions; the
     * choice itself is handled outside this class.
     */
    public void paintHandedness(Graphics g)
    {
        g.setColor(0x333333);
        g.fillRect(0, 0, 176, 208);
        g.setColor(0xffffff);
        g.setFont(font);
        g.drawString("Links- oder", 88, 68, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("Rechtshänder?", 88, 90, Graphics.BOTTOM | Graphics.HCENTER);

        g.setColor(0x999999);
        g.drawString("links", 4, 190, Graphics.TOP | Graphics.LEFT);
        g.drawString("rechts", 172, 190, Graphics.TOP | Graphics.RIGHT);

    }

    public void paintSoundPrompt(Graphics g)
    {
        g.setColor(0x333333);
        g.fillRect(0, 0, 176, 208);
        g.setColor(0xffffff);
        g.setFont(font);
        g.drawString("Sound an?", 88, 68, Graphics.BOTTOM | Graphics.HCENTER);

        g.setColor(0x999999);
        g.drawString("aus", 4, 190, Graphics.TOP | Graphics.LEFT);
        g.drawString("an", 172, 190, Graphics.TOP | Graphics.RIGHT);

    }
}
