import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

//CreditCalc - simple calc aid about annuitet. and actual payment for credit
//Компоненты: Display, Form, Command, CommandListener,
//TextField, Alert.


public class CreditCalc extends MIDlet {

  public static Display midletDisplay;

  /**
   * startApp runs again on resume after pauseApp; the null check keeps the screen already shown
   * instead of replacing it with a fresh, empty MainForm.
   */
  public void startApp() {
    //получаем дисплей, привязываясь к конкретному МИДлету
    midletDisplay = Display.getDisplay(this);

    // Only if not previously running, create/add the first Displayable obj.
    // Проверка - работает ли еще МИДлет, и если да - не добавляем меню.

    if(midletDisplay.getCurrent() == null) {
      //устанавливаем текущий дисплейабл (видимый объект)
      midletDisplay.setCurrent(new MainForm(this, "CreditCalc", midletDisplay));
    }
  }

  public void pauseApp(){}

  public void destroyApp(boolean unconditional){}

  //Обработка запроса на выход из МИДлета

  void exitRequested() {
  // notifyDestroyed does not call destroyApp itself, so cleanup has to be invoked first.
  destroyApp(false);
  notifyDestroyed();
}
}
