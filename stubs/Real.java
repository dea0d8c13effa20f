import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Stand-in for the outside decimal floating-point library for MIDP that MainForm uses and that no
 * registry serves: only the members MainForm calls, each changing the value in place. The work is
 * handed on to java.math.BigDecimal at 19 significant digits.
 */
public class Real {

  private static final MathContext MC = new MathContext(19);
  private BigDecimal v;

  public Real() { v = BigDecimal.ZERO; }
  public Real(String s) { v = new BigDecimal(s); }
  public Real(Real r) { v = r.v; }
  private Real(int i) { v = BigDecimal.valueOf(i); }

  public void add(Real r) { v = v.add(r.v, MC); }
  public void add(int i) { add(new Real(i)); }
  public void sub(Real r) { v = v.subtract(r.v, MC); }
  public void mul(Real r) { v = v.multiply(r.v, MC); }
  public void mul(int i) { mul(new Real(i)); }
  public void div(Real r) { v = v.divide(r.v, MC); }
  public void div(int i) { div(new Real(i)); }
  public void pow(int n) { v = v.pow(n, MC); }
  public void recip() { v = BigDecimal.ONE.divide(v, MC); }
  public void neg() { v = v.negate(); }

  /** Plain decimal notation, never an exponent, with a '.' only where there is a fraction. */
  public String toString() { return v.stripTrailingZeros().toPlainString(); }
}
