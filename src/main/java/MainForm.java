import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

//------------------------------------------------------------------------------
//                     Form and command handling
//------------------------------------------------------------------------------

class MainForm extends Form implements CommandListener {

  private CreditCalc midlet;
  private final Command exitCommand;
  private final Command annuitetCommand;
  private final Command actualCommand;
  private final Command helpCommand;
  private Display display;
  private TextField summ, perc, period;
  public String FillErrStr =
    "Fill all fields properly!\n" +
    "(All values must be > 0)";

  //  Constructor
  MainForm(CreditCalc parent, String title, Display d) {
    super(title);
    midlet = parent;
    display = d;
    // Exit has type EXIT, the others SCREEN; priorities 1 to 4 set their order in the device menu.
    annuitetCommand = new Command("Annuit. payment", Command.SCREEN, 1);
    actualCommand = new Command("Actual payment", Command.SCREEN, 2);
    helpCommand = new Command("About", Command.SCREEN, 3);
    exitCommand = new Command("Exit", Command.EXIT, 4);
    addCommand(exitCommand);
    addCommand(annuitetCommand);
    addCommand(actualCommand);
    addCommand(helpCommand);
    //Назначаем объект, который будет обрабатывать команды
    setCommandListener(this);
    //Добавляем текстовые поля ввода для специфицирования кредита
    summ = new TextField("Credit summ:", "", 10, TextField.NUMERIC);
    append(summ);
    perc = new TextField("Percent:", "", 10, TextField.NUMERIC);
    append(perc);
    period = new TextField("Period (months):", "", 10, TextField.NUMERIC);
    append(period);
  }

  //Обрабатываем вызов команд
  public void commandAction(Command c, Displayable s) {
    //  Exit requested
    if(c == exitCommand) midlet.exitRequested();

    //  Calculate result for ANNUITETIAL type of payments
    if (c == annuitetCommand) {
      //Check the input TextField, whether it all values are set properly,
      // if fields contain no values, allert corresponding msg.
      // Если все значения введены адекватно, вычисляем результат,
      // в противном случае выводим предупреждение на экран.
      String result = "";
      // Validation guarantees n >= 1 and a percent > 0. The formula below divides by 1 - (1 +
      // k/12)^-n, which is 0 when k is 0.
      if (IsFieldsFilled()) {
        result += "Summ: " + summ.getString() + "\n";
        result += "Percent: " + perc.getString() + "%\n";
        result += "Period: " + period.getString() + " month(s)\n";
        //Get values from TextField
        //Заполняем исходные данные для расчета платежей.
        Real S = new Real(summ.getString());        //Credit summ
        Real k = new Real(perc.getString());        //Credit percent
        k.div(100);
        int n = Integer.parseInt(period.getString());  //Credit payment periods [months]
        Real x;                                     //Monthly payment

        //Calculate monthly payment value *********

        x = new Real(S);
        x.mul(k);
        x.div(12);
        Real z = new Real(k);
        z.div(12);
        z.add(1);
        z.pow(n);
        z.recip();
        z.neg();
        z.add(1);
        x.div(z);
        result += "Monthly payment: " + Round2(x) + "\n";

        //x - Monthly payment;
        //n - number of monthly payments;
        //k - credit percent;
        //S - summ of credit;

        //Calculate total payed summ ==================

        Real Py = new Real(x);
        // The unrounded x is multiplied, so the example gives a total of 1279.42 and an overpay of
        // 79.42, not 106.62*12 = 1279.44.
        Py.mul(n);
        result += "Total payed: " + Round2(Py) + "\n";

        //Calculate overpayed summ Py - S ==================

        Py.sub(S);
        result += "Overpay: " + Round2(Py);
        //Display result
        display.setCurrent(new AnnuitetResultForm("Annuitet. payment", result, display, this));
      }
      //If not all fields filled correctly
      //  allert error
      else {
        display.setCurrent(new AnnuitetResultForm("Warning!", FillErrStr, display, this));
      }
    }

    //  Calculate result for ACTUAL types of payments
    if (c == actualCommand) {
      //Check the input TextField, whether it all values are set properly,
      // if fields contain no values, allert corresponding msg.
      // Если все значения введены адекватно, вычисляем результат,
      // в противном случае выводим предупреждение на экран.
      String result = "";
      if (IsFieldsFilled()) {
        result += "Summ: " + summ.getString() + "\n";
        result += "Percent: " + perc.getString() + "%\n";
        result += "Period: " + period.getString() + " month(s)\n";
        //Get values from TextField
        //Заполняем исходные данные для расчета платежей.
        Real S = new Real(summ.getString());        //Credit summ
        Real k = new Real(perc.getString());        //Credit percent
        k.div(100);
        int n = Integer.parseInt(period.getString());  //Credit payment periods [months]
        Real monpay;                                //Monthly payment of main summ S/n

        //Calculate monthly payment value *********
        result += "Payments:\n";
              //==========================================
              //   Monpay = S/n
              //
              //Pi = Monpay + Li
              //
              //Li = Sostoat_i * k /12
              //    Sostoat_i= S - Monpay*i
              //    i=0..n
              //==========================================
        Real curr = new Real(S);
        Real Li;
        Real Pay = new Real();
        Real Pi;
        // Each month pays S/n of principal plus interest on the balance before that payment.
        // Example S=1200, 12%, n=12: month 1 is 100+12=112, month 12 is 100+1=101, total 1278.
        for (int i = 0; i < n; i++) {
          Pi = new Real(S);
          Pi.div(n);
          Li = new Real(curr);
          Li.mul(k);
          Li.div(12);
          Pi.add(Li);   //Monthly payment value
          monpay = new Real(S);
          monpay.div(n);
          // The balance drops only after this month's interest is taken, so month i's interest
          // uses the balance left after i-1 payments.
          curr.sub(monpay);
          result += "Month " + (i+1) + ": " + Round2(Pi) + ";\n";
          Pay.add(Pi);
        }
        result += "Total payed: " + Round2(Pay) + "\n";
        Pay.sub(S);
        result += "Overpay: " + Round2(Pay);
        //Display result
        display.setCurrent(new AnnuitetResultForm("Actual payment", result, display, this));
      }
      //If not all fields filled correctly
      //  allert error
      else {
        display.setCurrent(new AnnuitetResultForm("Warning!", FillErrStr, display, this));
      }
    }

    //  Show about MIDlet
    if(c == helpCommand) {
      Alert about = new Alert("About MIDlet");
      about.setTimeout(Alert.FOREVER);
      String text = "This midlet will help you to calculate payments for credit of both types: annuitetial and actual.";
      text += "\nAnnuitetial - monthly payments are equal, overpay is high.";
      text += "\nActual - monthly payments are regressive, overpay is lower.";
      text += "\n\nCreditCalc (C)2005 by devuser.";
      about.setString(text);
      display.setCurrent(about);
    }

  }//  end of commandAction(Command c, Displayable s)

  /**
   * Cuts the text form of y to two decimals, rounding half up on the third digit; values with two
   * or fewer decimals or no dot come back unchanged.
   */
  public String Round2(Real y) {
    //Rounds value to 2 digits after dot
    String st = "" + y;
    int i = st.indexOf('.');
    if (i == -1)
      return st;
    if (st.length() <= i + 3)
      return st;
    String r1 = st.substring(0, i);
    String r2 = st.substring( i+1, i+3);
    // Example: "3.14159" gives "3.14"; "2.995" gives cents 100, which carries to "3.00".
    if ( Long.parseLong(st.substring(i+3, i+4)) >= 5 ) {
      long cents = 1 + Long.parseLong(st.substring(i+1, i+3));
      //Carry into the integer part when .99 rounds up
      if (cents == 100) {
        // The carry moves away from zero, so "-2.995" becomes "-3.00".
        r1 = "" + (Long.parseLong(r1) + (r1.startsWith("-") ? -1 : 1));
        cents = 0;
      }
      // Pads to two digits, e.g. cents 5 prints as "05".
      r2 = (cents < 10 ? "0" : "") + cents;
    }
    return r1 + "." + r2;
  }

  /**
   * True only when all three fields are non-empty, parse as int and are > 0; this keeps n from
   * being 0 in the divisions by n.
   */
  public boolean IsFieldsFilled() {
  int s, p, pr;
  s = summ.getString().length();
  p = perc.getString().length();
  pr = period.getString().length();
  if ((s != 0) && (p != 0) && (pr != 0)) {
    //Проверка, если все поля заполнены, все ли верно.
    int s0, p0, p1;
    try {
      // A NUMERIC field holds up to 10 digits, so values above 2147483647 throw here and get the
      // same warning as empty fields.
      s0 = Integer.parseInt(summ.getString());
      p0 = Integer.parseInt(perc.getString());
      p1 = Integer.parseInt(period.getString());
    } catch (NumberFormatException e) {
      return false;
    }
    // NUMERIC input may carry a minus sign; negatives and zero are rejected here.
    if (s0 > 0 && p0 > 0 && p1 > 0)
      return true; else return false;
    } else return false;
}
}
