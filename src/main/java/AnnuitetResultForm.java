import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

 // Form to show result by pressing OK button and go back to MainForm

class AnnuitetResultForm extends Form implements CommandListener {

  private CreditCalc midlet;
  private final Command okCommand;
  private Form scr;
  private Display display;

  /**
   * Used for both results and warnings; scr is the screen the Ok command returns to, so the caller
   * stays reachable after the text is read.
   */
  AnnuitetResultForm(String aheading, String strannuit, Display d, Form scr) {
    super(aheading); //устанавливаем заголовок по аргументу
    this.scr = scr;
    display = d;
    okCommand = new Command("Ok", Command.EXIT, 1);
    addCommand(okCommand);
    setCommandListener(this);
    append(strannuit);
  }

  public void commandAction(Command c, Displayable s) {
    if (c == okCommand) display.setCurrent(scr);
  }
}
