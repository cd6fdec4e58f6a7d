/*
 * Works the menu and its screens on the emulated phone and checks what reaches the record stores,
 * reading it back with a new Settings object or with Utils.loadRecord. One test swaps in an
 * in-memory record store that reports no free space, so saving fails and each screen's error path
 * can be seen. Another counts the threads inside GameScreen.run to tell whether a game is still
 * running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Rule;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

public class MenuTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void startShowsTheMainMenu() {
        List menu = (List) phone.current();
        assertEquals("Runes", menu.getTitle());
        assertEquals(4, menu.size());
        assertEquals("New Game", menu.getString(0));
        assertEquals("About", menu.getString(3));
    }

    @Test
    public void helpAndAboutShowTheirTextAndBackReturnsToTheMenu() throws Exception {
        for (String entry : new String[] {"Help", "About"}) {
            phone.choose(entry);
            Phone.waitUntil(() -> phone.current() instanceof Form);
            Form form = (Form) phone.current();
            assertEquals(entry, form.getTitle());
            assertTrue(((StringItem) form.get(0)).getText().contains("Runes"));
            phone.press("Back");
            Phone.waitUntil(() -> phone.current() instanceof List);
        }
    }

    @Test
    public void settingsShowTheStoredDifficultyOkStoresItBackDoesNot() throws Exception {
        phone.choose("Settings");
        Phone.waitUntil(() -> phone.current() instanceof Form);
        ChoiceGroup difficulty = (ChoiceGroup) ((Form) phone.current()).get(0);
        // A fresh phone has no stored settings, so the screen opens on Easy. Choosing Hard and
        // pressing OK stores 2, and a second visit opens on Hard.
        assertEquals("Easy", difficulty.getString(difficulty.getSelectedIndex()));
        difficulty.setSelectedIndex(1, true);
        phone.press("OK");
        Phone.waitUntil(() -> phone.current() instanceof List);
        Settings stored = new Settings();
        stored.loadSettings();
        assertEquals(2, stored.getDifficulty());

        phone.choose("Settings");
        Phone.waitUntil(() -> phone.current() instanceof Form);
        difficulty = (ChoiceGroup) ((Form) phone.current()).get(0);
        assertEquals("Hard", difficulty.getString(difficulty.getSelectedIndex()));
        difficulty.setSelectedIndex(0, true);
        // Pressing Back after switching to Easy leaves the stored 2 in place, so Back does not
        // save.
        phone.press("Back");
        Phone.waitUntil(() -> phone.current() instanceof List);
        stored.loadSettings();
        assertEquals(2, stored.getDifficulty());
    }

    @Test
    public void backFromTheGameStoresTheScoreAndEndsTheGame() throws Exception {
        phone.choose("New Game");
        Phone.waitUntil(() -> phone.current() instanceof GameScreen);
        GameScreen game = (GameScreen) phone.current();
        int top = game.itemy[1];
        // Waiting for the first item to fall, and then for exactly one GameScreen.run thread,
        // makes sure the game loop is running before Back. The later count of 0 then shows that
        // Back stopped it.
        Phone.waitUntil(() -> game.itemy[1] > top);
        Phone.waitUntil(() -> gameThreads() == 1);
        game.score = 12345;
        phone.press("Back");
        Phone.waitUntil(() -> phone.current() instanceof List);
        Phone.waitUntil(() -> gameThreads() == 0);

        // Score writes each entry as a UTF name followed by an int, so the first entry can be read
        // straight from the record. 12345 beats every 0 in the empty table, so it lands first.
        DataInputStream table = new DataInputStream(new ByteArrayInputStream(Utils.loadRecord("scores")));
        assertEquals("~", table.readUTF());
        assertEquals(12345, table.readInt());
    }

    @Test
    public void aFailureWhileSavingShowsAnErrorThenTheMenu() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager() {
            public int getSizeAvailable(RecordStoreImpl store) {
                return 0;
            }
        });
        phone.choose("Settings");
        Phone.waitUntil(() -> phone.current() instanceof Form);
        phone.press("OK");
        assertErrorThenMenu();

        phone.choose("New Game");
        Phone.waitUntil(() -> phone.current() instanceof GameScreen);
        phone.press("Back");
        assertErrorThenMenu();
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        phone.press("Exit");
        // The MIDlet context is gone once notifyDestroyed has ended the MIDlet, so its absence
        // confirms that Exit worked.
        Phone.waitUntil(() -> MIDletBridge.getMIDletContext(phone.midlet) == null);
    }

    private void assertErrorThenMenu() throws Exception {
        // the screens change on the event thread: a menu shown after the alert would replace it
        Thread.sleep(500);
        Phone.waitUntil(() -> phone.current() instanceof Alert);
        Alert alert = (Alert) phone.current();
        assertEquals(AlertType.ERROR, alert.getType());
        // The alert text is the exception's toString, which here is only the class name.
        assertEquals("javax.microedition.rms.RecordStoreFullException", alert.getString());
        phone.press("OK");
        Phone.waitUntil(() -> phone.current() instanceof List);
    }

    /**
     * Counts GameScreen.run frames across all live threads. A thread running the game loop adds
     * one, so 1 means a game is running and 0 means none is.
     */
    private static int gameThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getMethodName().equals("run") && frame.getClassName().equals("GameScreen")) {
                    count++;
                }
            }
        }
        return count;
    }
}
