/*
 * A read-only About form that shows one fixed block of text with a Back command. When Back fires,
 * it hands control back through the midlet's mainMenuScreenShow, passing null.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class AboutScreen extends Form
                         implements CommandListener {

    // midlet reference
    private bcmain midlet;

    // commands
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public AboutScreen(bcmain midlet) throws Exception {
        super("About");
        this.midlet = midlet;
        append(new StringItem(null,"Runes\n"+
                                      "Redfern Studio 2005\n\n"+
                                      "By: Jordan Q. Example\n"+
                                      "Exampleville")
              );
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Only backCommand is handled; any other command that reaches this listener is ignored.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            midlet.mainMenuScreenShow(null);
        }

    }





}
