/*
 * Tests CutControl.passes on three values through a short result string: one y or n per value, for
 * 4.75, 5 and 21.5 in that order. A condition that can't be read must throw
 * IllegalArgumentException with the condition in its message.
 */
package quamerix.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The cut conditions: each operator, numbers against strings, conditions that can't be read. */
public class CutControlTest {

  static String results(String condition) {
    StringBuilder b = new StringBuilder();
    // For example, "> 5" gives "nny": 4.75 and 5 fail, and 21.5 passes.
    for (String value : new String[] {"4.75", "5", "21.5"}) b.append(CutControl.passes(value, condition) ? 'y' : 'n');
    return b.toString();
  }

  @Test
  public void operatorsNumbersAndStrings() {
    // numbers as numbers ("21.5" > "5" fails as text), other values as text
    assertEquals("nny", results("> 5"));
    assertEquals("nyy", results(">=5.0"));
    assertEquals("ynn", results("<5"));
    assertEquals("yyn", results(" <= 5 "));
    assertEquals("nyn", results("== 5"));
    assertEquals("yny", results("!= 5.00"));
    // A value that is not a number compares as text: "muon" is above "5" as a string, and "muon" <
    // "electron" fails because 'm' sorts after 'e'.
    assertEquals(true, CutControl.passes("muon", "== muon"));
    assertEquals(true, CutControl.passes("muon", "> 5"));
    assertEquals(false, CutControl.passes("muon", "< electron"));
  }

  @Test
  public void unreadableConditions() {
    // Each condition lacks an operator or an operand, or uses "=>" or "=", which are not among the
    // accepted operators.
    for (String condition : new String[] {"abc", "5", "=> 5", "=5", ">", "!"}) {
      try {
        CutControl.passes("5", condition);
        fail(condition);
      } catch (IllegalArgumentException e) {
        assertEquals(true, e.getMessage().contains(condition));
      }
    }
  }
}
