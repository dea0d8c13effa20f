/*
 * Starts CreditCalc under MicroEmulator's headless host, then drives it the way a user would: it
 * fills the main form's three text fields, fires commands by label and checks the title and text
 * of the screen that follows. Before each test, `start` waits for the first screen and stores the
 * MIDlet and its main form in the two fields. Every helper reads from those two fields. `fire`
 * returns the next screen only after `shown` has waited for the host's event thread, so a screen
 * change has settled before any check. Fields must be typed before a command is fired.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Each job run as MicroEmulator's Headless starts CreditCalc, through the screens it shows. */
public class CreditCalcTest {

  private CreditCalc midlet;
  private Form main;

  @Before
  public void start() throws Exception {
    // Without a display server, AWT would fail to start in the emulator, so headless mode is
    // turned on first.
    System.setProperty("java.awt.headless", "true");
    // The system class loader loads CreditCalc from the test's own classpath, so the instanceof
    // check and cast below see the same class. The in-memory record store keeps no data from one
    // test to the next.
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "CreditCalc"});
    // The host starts the MIDlet on a thread of its own: wait until its first screen stands.
    for (int i = 0; i < 100 && main == null; i++) {
      // This polls at most 100 times at 50 ms each, so the wait is about five seconds. If the form
      // never appears, `main` stays null and the test fails later.
      Thread.sleep(50);
      if (MIDletBridge.getCurrentMIDlet() instanceof CreditCalc) {
        midlet = (CreditCalc) MIDletBridge.getCurrentMIDlet();
        main = (Form) Display.getDisplay(midlet).getCurrent();
      }
    }
  }

  /** setCurrent is queued on the host's event thread: what is queued after it runs once it is done. */
  private Displayable shown() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    Display.getDisplay(midlet).callSerially(done::countDown);
    assertTrue(done.await(5, TimeUnit.SECONDS));
    return Display.getDisplay(midlet).getCurrent();
  }

  private void type(String summ, String percent, String period) {
    ((TextField) main.get(0)).setString(summ);
    ((TextField) main.get(1)).setString(percent);
    ((TextField) main.get(2)).setString(period);
  }

  /** Fires the command labelled so through the screen's own listener, as a key press would. */
  private Displayable fire(String label) throws Exception {
    Displayable d = shown();
    // `getDeclaredMethod` also finds non-public methods, and `setAccessible` lets them be invoked.
    // This is how the screen's commands and listener are reached.
    Method commands = Displayable.class.getDeclaredMethod("getCommands");
    Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
    commands.setAccessible(true);
    listener.setAccessible(true);
    for (Object c : (Vector) commands.invoke(d)) {
      if (((Command) c).getLabel().equals(label)) {
        ((CommandListener) listener.invoke(d)).commandAction((Command) c, d);
        // After Exit the MIDlet has no display left to read.
        return MIDletBridge.getMIDletContext(midlet) == null ? null : shown();
      }
    }
    // A missing label fails at once, before any listener runs.
    throw new AssertionError("no command " + label + " on " + d.getTitle());
  }

  private String text(Displayable form) {
    return ((StringItem) ((Form) form).get(0)).getText();
  }

  @Test
  public void startShowsMainFormAndResumeKeepsIt() throws Exception {
    assertEquals("CreditCalc", main.getTitle());
    String[] labels = {"Credit summ:", "Percent:", "Period (months):"};
    for (int i = 0; i < labels.length; i++) {
      assertEquals(labels[i], main.get(i).getLabel());
    }
    type("1200", "", "");
    midlet.startApp();
    // Calling `startApp` again must leave the same form shown, with the typed text still there.
    assertSame(main, shown());
    assertEquals("1200", ((TextField) main.get(0)).getString());
  }

  @Test
  public void annuityPaymentOnTheWorkedExample() throws Exception {
    type("1200", "12", "12");
    Displayable result = fire("Annuit. payment");
    // These figures fit the annuity formula 1200·0.01/(1−1.01^−12) ≈ 106.6185, shown rounded to
    // 106.62. The unrounded payment times 12 gives 1279.42.
    assertEquals("Annuitet. payment", result.getTitle());
    assertTrue(text(result).endsWith(
        "Monthly payment: 106.62\nTotal payed: 1279.42\nOverpay: 79.42"));
    assertSame(main, fire("Ok"));
    assertEquals("12", ((TextField) main.get(2)).getString());
  }

  @Test
  public void actualPaymentOnTheWorkedExample() throws Exception {
    type("1200", "12", "12");
    Displayable result = fire("Actual payment");
    assertEquals("Actual payment", result.getTitle());
    String t = text(result);
    // Each month pays 100 of principal plus 1% on what is still owed: 100+12=112, then 100+11=111,
    // down to 100+1=101. The interest sums to 78.
    assertTrue(t, t.contains("Month 1: 112;\nMonth 2: 111;"));
    assertTrue(t, t.endsWith("Month 12: 101;\nTotal payed: 1278\nOverpay: 78"));
    assertSame(main, fire("Ok"));
  }

  @Test
  public void emptyZeroOrNegativeFieldGivesWarning() throws Exception {
    // There is one bad case for each field: empty, zero and negative. Each is run under both
    // commands.
    String[][] bad = {{"", "12", "12"}, {"1200", "0", "12"}, {"1200", "12", "-3"}};
    for (String command : new String[] {"Annuit. payment", "Actual payment"}) {
      for (String[] in : bad) {
        type(in[0], in[1], in[2]);
        Displayable warning = fire(command);
        assertEquals("Warning!", warning.getTitle());
        assertEquals(((MainForm) main).FillErrStr, text(warning));
        assertSame(main, fire("Ok"));
      }
    }
  }

  @Test
  public void round2RoundsHalfUpWithCarry() {
    MainForm form = (MainForm) main;
    // The cases show that 2.995 carries into the units, and that a negative value rounds away from
    // zero. A value with fewer than two decimals keeps its own digits, with no padding.
    String[][] cases = {{"3.14159", "3.14"}, {"3.145", "3.15"}, {"2.995", "3.00"},
        {"-2.995", "-3.00"}, {"1.5", "1.5"}, {"112", "112"}};
    for (String[] c : cases) {
      assertEquals(c[0], c[1], form.Round2(new Real(c[0])));
    }
  }

  @Test
  public void aboutStaysUntilDismissed() throws Exception {
    Alert about = (Alert) fire("About");
    assertEquals("About MIDlet", about.getTitle());
    // `FOREVER` means the alert stays until it is dismissed, with no timeout.
    assertEquals(Alert.FOREVER, about.getTimeout());
    assertTrue(about.getString().startsWith("This midlet will help you"));
  }

  @Test
  public void exitEndsTheMidlet() throws Exception {
    // After Exit the context is gone, so `fire` returns null rather than a screen.
    fire("Exit");
    assertNull(MIDletBridge.getMIDletContext(midlet));
  }
}
