/*
 * A scrollable Help form that shows one fixed text covering the controls, the story and the list
 * of rune powers, with a Back command. The form is its own CommandListener, so commandAction is
 * the only way out of this screen, and it leaves by calling mainMenuScreenShow.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class HelpScreen extends Form
                         implements CommandListener {

    // midlet reference
    private bcmain midlet;

    // commands
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public HelpScreen(bcmain midlet) throws Exception {
        super("Help");
        this.midlet = midlet;
        // A single unlabelled StringItem holds all the text and the embedded newlines split it
        // into sections; each control is listed both by key direction and by its number pad digit.
        append(new StringItem(null,"Controls:\nLeft & Right keys - Move Player\n(2,6 keys)\n"+
                                                                "Down key - Increase Fall Speed \n(8 key)\n"+
                                                                "Select key - Activate Rune Power\n(5 key)\n\n"+
                                                                " How To Play: \nThe island of the Hungry Monkeys is being ravaged "+
                                                                "by a terrible drought. The elder monkeys have decided that one monkey "+
                                                                "must be chosen to make the treacherous journey to the Tree of Life to "+
                                                                "collect as much food as possible to feed the starving populace.\n\nYou "+
                                                                "must help Samba the monkey to collect food as it falls from the Tree of "+
                                                                "Life, trying not to let any of it fall, while avoiding the falling skulls."+
                                                                "\n\nTo help you, the powerful Runes which are produced by the Tree will fall"+
                                                                " from time to time. Collect three of the same type of Runes to release the "+
                                                                "Rune Power.\n\nRune Powers:\nPurple Rune - Bionic Power\nOrange Rune - Attraction Power\n"+
                                                                "Grey Rune - Rewind Power\nBlue Rune - Recover Power\nYellow Rune - Morph Power\n"+
                                                                "Red Rune - God Mode Power\nGreen Rune - Saviour Power\nPink Rune - Total Control Power")
              );
        addCommand(backCommand);
        // Without this call the Back command would still be shown, but pressing it would have no
        // effect.
        setCommandListener(this);
    }

    /**
     * Commands are compared by identity against the field, so only this instance's backCommand
     * triggers the return and any other command is ignored.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            midlet.mainMenuScreenShow(null);
        }

    }

}
