/*
 * Checks that the banking module's test method calls back with the input, a newline and a fixed OK
 * line.
 */
package uy.com.zalrolio.app.banking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BankingModuleTest {

    @Test
    public void testAnswersWithTheInput() {
        Object[][] got = new Object[1][];
        new BankingModule(null).test("ping", args -> got[0] = args);
        assertEquals("ping\nBanking OK", got[0][0]);
    }
}
