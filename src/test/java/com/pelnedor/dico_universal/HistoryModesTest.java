/*
 * Checks the HistoryStore.matchesMode table: for each historyType setting 0 to 5, which of the
 * recording triggers 0 to 3 it allows.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;

import app.dialog.HistoryStore;

import org.junit.Test;

/** Which recording trigger (mode 0..3) each historyType setting allows; plain JUnit. */
public class HistoryModesTest {

    @Test
    public void eachSettingAllowsItsModes() {
        // Each string lists modes 0 to 3; setting 0 allows 0, 1 and 2, setting 4 allows 1 and 2,
        // and setting 5 allows none.
        String[] allowed = {"1110", "0100", "0010", "0001", "0110", "0000"};
        for (int setting = 0; setting < allowed.length; setting++) {
            StringBuilder modes = new StringBuilder();
            for (int mode = 0; mode < 4; mode++) modes.append(HistoryStore.matchesMode(mode, setting) ? '1' : '0');
            assertEquals("historyType " + setting, allowed[setting], modes.toString());
        }
    }
}
