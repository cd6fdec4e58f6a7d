/*
 * Plays real games on the emulated phone, pressing keys and writing GameScreen's fields directly
 * to set up each case. newGame moves every item far off the board, so the single item catchItem
 * drops decides what gets caught. Each test then polls fields with Phone.waitUntil until the game
 * thread has reacted.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;

public class GamePlayTest {

    @Rule
    public Phone phone = new Phone();

    private GameScreen game;

    @Test
    public void caughtItemsScoreFacingEitherWaySkullsCostLifeMissesCount() throws Exception {
        newGame();
        // Starting from a score of 0, the item coded 2 is worth 50. After the bag turns right and
        // then back left, the item coded 1 adds 30, which shows a catch counts whichever way the
        // bag faces.
        assertEquals(50, catchItem(2));
        phone.key(Canvas.RIGHT);
        // Each key moves the bag one column, here to column 2 and then back to column 1, so the
        // next catchItem drops its item into column 1.
        Phone.waitUntil(() -> game.x == 2 * game.columnWidth);
        phone.key(Canvas.LEFT);
        Phone.waitUntil(() -> game.x == game.columnWidth);
        assertEquals(80, catchItem(1));
        catchItem(7);
        // The item coded 7 takes 10 from the 50 life that newGame set and leaves the score at 80.
        assertEquals(40, game.life);
        assertEquals(80, game.score);
        game.pcount = 7;
        // With pcount preset to 7, one more catch of item 0 adds 10 plus a bonus of 50 and sets
        // mess1.
        assertEquals(80 + 10 + 50, catchItem(0));
        assertTrue(game.mess1);

        // An item coded 0 that reaches the bottom of column 5 uncaught raises dcount to 1 and
        // clears mess1.
        game.item[5] = 0;
        game.itemy[5] = game.getHeight() - 1;
        Phone.waitUntil(() -> game.dcount == 1);
        assertFalse(game.mess1);
    }

    @Test
    public void threeMatchingRunesThenFireRunTheirPowerUntilItEnds() throws Exception {
        newGame();
        catchItem(8);
        // After item 8 is caught, FIRE starts no power, because loop stays false. The next catch,
        // a 9, leaves one rune, held in runer[1].
        phone.key(Canvas.FIRE);
        Thread.sleep(200);
        assertFalse(game.loop);
        catchItem(9);
        assertEquals(1, game.rcount);
        assertEquals(9, game.runer[1]);

        catchItem(9);
        catchItem(9);
        assertEquals(3, game.rcount);
        // Three 9s bring rcount to 3. The item coded 0 in column 5 gives the power something to
        // act on: Attraction pulls it to the bag's x. Once lcount has fallen and loop has ended,
        // each column's item is back at that column's x.
        game.item[5] = 0;
        phone.key(Canvas.FIRE);
        Phone.waitUntil(() -> game.loop);
        assertEquals("Attraction", game.power[game.pwr - 8]);
        Phone.waitUntil(() -> game.itemx[5] == game.x);
        int count = game.lcount;
        Phone.waitUntil(() -> game.lcount < count);
        Phone.waitUntil(() -> !game.loop);
        for (int k = 1; k < 11; k++) {
            assertEquals(game.columnWidth * k, game.itemx[k]);
        }
    }

    @Test
    public void scoreThresholdsRaiseTheLevelBackgroundAndSpeedUpToTheEnding() throws Exception {
        // With difficulty 2 (Hard) stored, each score threshold is checked by the level reached
        // and the background cell at (0, 1). Level 4 also brings a ymover of 4, and 400000 reaches
        // level 16 and ends the game.
        new Settings().updateSettings(2);
        newGame();
        game.score = 20000;
        Phone.waitUntil(() -> game.level == 1);
        assertEquals(2, game.tiledLayer.getCell(0, 1));
        game.score = 100000;
        Phone.waitUntil(() -> game.level == 4);
        assertEquals(1, game.tiledLayer.getCell(0, 1));
        assertEquals(4, game.ymover);
        game.score = 400000;
        Phone.waitUntil(() -> game.level == 16 && game.finish);
        assertEquals(5, game.tiledLayer.getCell(0, 1));
    }

    @Test
    public void lifeAtZeroIsGameOverAndPlayStops() throws Exception {
        newGame();
        // With life at 0 the game sets finish and gameOver, and the items keep their positions
        // through the next 300 ms, showing that they have stopped falling.
        game.life = 0;
        Phone.waitUntil(() -> game.finish);
        assertTrue(game.gameOver);
        int[] fallen = game.itemy.clone();
        Thread.sleep(300);
        assertArrayEquals(fallen, game.itemy);
    }

    // a new game past its first frame, where every sprite still stands at 0,0 and the bag catches
    // the last column; then every item far above the screen, so that only what a test drops falls
    private void newGame() throws Exception {
        phone.choose("New Game");
        Phone.waitUntil(() -> phone.current() instanceof GameScreen);
        game = (GameScreen) phone.current();
        int top = game.itemy[1];
        Phone.waitUntil(() -> game.itemy[1] != top);
        for (int k = 1; k < 11; k++) {
            game.itemy[k] = -100000;
        }
        game.score = 0;
        game.life = 50;
    }

    // drops an item just above the bag and waits for it to be caught; returns the score then
    private int catchItem(int code) throws Exception {
        // The item is placed in the bag's column, 16 pixels above the bag's y, so it is caught
        // within a few frames. itemy dropping to 0 or below is taken as the sign that the catch
        // happened and the score was updated.
        int column = game.x / game.columnWidth;
        game.item[column] = code;
        game.itemy[column] = game.y - 16;
        Phone.waitUntil(() -> game.itemy[column] <= 0);
        return game.score;
    }
}
