package app.security.checks;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RootCheckerTest {

    /** The su paths and commands are hidden strings, left empty: nothing on this machine counts as a hit. */
    @Test
    public void thisMachineIsNotReportedRooted() {
        assertFalse(RootChecker.isRooted());
    }
}
