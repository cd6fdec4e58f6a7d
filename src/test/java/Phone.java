/*
 * Works as a JUnit rule: before each test it launches the MIDlet and waits for the main menu, the
 * first List to appear, and after each test it destroys the MIDlet. choose, press and key send
 * input through the emulator's DisplayAccess, the same way real input arrives. Tests poll with
 * waitUntil because the MIDlet reacts on its own threads.
 */
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.rules.ExternalResource;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator with no window for each test and works it as a player would:
 * menu entries, soft-key commands and keys.
 */
public class Phone extends ExternalResource {

    public interface Condition {
        boolean holds() throws Exception;
    }

    public bcmain midlet;

    protected void before() throws Exception {
        // Names bcmain as the MIDlet class to launch, and once it is running MIDletBridge hands
        // back that instance.
        Headless.main(new String[] {"--appclassloader", "system", "bcmain"});
        midlet = (bcmain) MIDletBridge.getCurrentMIDlet();
        waitUntil(() -> current() instanceof List);
    }

    protected void after() {
        midlet.destroyApp(true);
    }

    public Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    public void choose(String entry) throws Exception {
        List menu = (List) current();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getString(i).equals(entry)) {
                // Marking the entry as selected and then sending SELECT_COMMAND is what an
                // implicit List delivers when pressed, so bcmain's commandAction reads this index.
                menu.setSelectedIndex(i, true);
                display().commandAction(List.SELECT_COMMAND, menu);
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    // the soft key that gives the command with this label on the current screen
    public void press(String label) throws Exception {
        Displayable screen = current();
        // Displayable has no public way to list its commands, so the declared getCommands is
        // reached by reflection, and the first command with a matching label is sent.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(screen);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                display().commandAction(c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    // a key pressed and let go, named by its game action (Canvas.LEFT, Canvas.FIRE, ...)
    public void key(int gameAction) throws Exception {
        // getKeyCode turns the game action into this device's key code. Both the press and the
        // release are sent, so the screen sees a whole keystroke.
        int code = ((javax.microedition.lcdui.Canvas) current()).getKeyCode(gameAction);
        display().keyPressed(code);
        display().keyReleased(code);
    }

    public static void waitUntil(Condition condition) throws Exception {
        // Checks every 10 ms and fails after 15 s, so a hung game fails the test instead of
        // blocking it. If the condition itself throws, the wait ends at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }
}
