/*
 * Runs the game's main menu and sends each choice to a new screen, handing it this MIDlet plus the
 * shared Settings and Score. Every screen comes back through mainMenuScreenShow, which first ends
 * any running game. A failure while building or starting a screen becomes an error alert followed
 * by the menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class bcmain extends MIDlet
                    implements CommandListener {

    // stored settings and scores, shared by the screens
    private Settings settings = new Settings();
    /**
     * One Settings and one Score object last as long as the MIDlet, and each new screen gets the
     * same pair, so a value one screen changes is what the next screen sees.
     */
    private Score scores = new Score();

    // main menu
    private List mainMenu = new List("Runes", List.IMPLICIT,
                                     new String[] {"New Game", "Settings", "Help", "About"}, null);
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);

    // the running game, stopped when the menu shows again
    private GameScreen gameScreen;

    public bcmain() {
        mainMenu.addCommand(exitCommand);
        mainMenu.setCommandListener(this);
    }

    public void startApp() {
        mainMenuScreenShow(null);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        stopGame();
    }

    /**
     * Shows the main menu, after the alert where one is given.
     */
    public void mainMenuScreenShow(Alert alert) {
        // Stopping first means that coming back to the menu from anywhere, an error alert
        // included, also ends the game this field refers to.
        stopGame();
        if (alert == null) {
            Display.getDisplay(this).setCurrent(mainMenu);
        } else {
            // Given an alert, setCurrent shows the alert and moves on to the menu once the alert
            // is dismissed or times out.
            Display.getDisplay(this).setCurrent(alert, mainMenu);
        }
    }

    public void showErrorMsg(String message) {
        mainMenuScreenShow(new Alert("Error", message, null, AlertType.ERROR));
    }

    public void commandAction(Command c, Displayable s) {
        if (c == exitCommand) {
            destroyApp(true);
            notifyDestroyed();
            return;
        }
        // Past the exit check, the command is the list's select command, so the highlighted entry
        // picks the screen. An exception from building, initialising or starting that screen is
        // shown through showErrorMsg as its toString text.
        try {
            switch (mainMenu.getSelectedIndex()) {
                case 0:
                    gameScreen = new GameScreen(this, settings, scores);
                    Display.getDisplay(this).setCurrent(gameScreen);
                    gameScreen.start();
                    break;
                case 1:
                    SettingsScreen settingsScreen = new SettingsScreen(this, settings);
                    settingsScreen.init();
                    Display.getDisplay(this).setCurrent(settingsScreen);
                    break;
                case 2:
                    Display.getDisplay(this).setCurrent(new HelpScreen(this));
                    break;
                case 3:
                    Display.getDisplay(this).setCurrent(new AboutScreen(this));
                    break;
            }
        } catch (Exception e) {
            showErrorMsg(e.toString());
        }
    }

    /**
     * Clearing the field after stop makes a second call do nothing, since both destroyApp and
     * every return to the menu call this.
     */
    private void stopGame() {
        if (gameScreen != null) {
            gameScreen.stop();
            gameScreen = null;
        }
    }
}
