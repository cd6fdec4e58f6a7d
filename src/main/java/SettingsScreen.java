/*
 * A Settings form lets the player pick a difficulty from a popup and saves it through the shared
 * Settings object. Call init before showing the form, because init loads the stored settings and
 * preselects the popup. OK writes the choice and then leaves through mainMenuScreenShow, while
 * Back leaves without saving.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class SettingsScreen extends Form
                            implements CommandListener {

    // midlet reference
    private bcmain midlet;

    // commands
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private Command okCommand = new Command("OK", Command.SCREEN, 1);

    // stored settings
    private Settings settings;

    // display items
     private static final String[] difficultyOptions = {
            "Easy",
            "Hard"
        };

     private ChoiceGroup difficulty;


    public SettingsScreen(bcmain midlet, Settings settings) throws Exception {
        super("Settings");
        this.midlet = midlet;
        this.settings = settings;

        // initialize options
        difficulty = new ChoiceGroup("Difficulty",ChoiceGroup.POPUP,difficultyOptions,null);
        append(difficulty);

        addCommand(backCommand);
        addCommand(okCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            midlet.mainMenuScreenShow(null);
        } else if (c == okCommand) {
            processMenu();
        }

    }

    public void init() throws Exception {
        settings.loadSettings();
        // Stored difficulty is 1-based while popup indexes are 0-based, so a stored 2 selects
        // index 1, which is Hard.
        difficulty.setSelectedIndex(settings.getDifficulty() - 1,true);
    }

    private void processMenu() {
        try {
            // Adds 1 back to the index, so choosing Easy (index 0) saves 1. If saving throws, the
            // error text is shown and this screen stays open.
            settings.updateSettings(difficulty.getSelectedIndex() + 1);
            midlet.mainMenuScreenShow(null);
        } catch (Exception e) {
            midlet.showErrorMsg(e.toString());
        }
    }


}
