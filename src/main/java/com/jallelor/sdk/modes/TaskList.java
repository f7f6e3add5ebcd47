/*
 * Keeps ModeHandler objects in a public ArrayList that callers may read or change directly.
 */
package com.jallelor.sdk.modes;

import java.util.ArrayList;

public final class TaskList {
    // Counters stepped by the opaque arithmetic; one parity ends in throw null.
    private static int taskSerialBase = 1;
    private static int taskSerialState;
    public final ArrayList<ModeHandler> items = new ArrayList<>();

    public final void addItem(ModeHandler modeHandler) {
        int i = taskSerialState;
        int i1 = i & 0x63;
        int i2 = -(-(i | 0x63));
        // i3 reduces to state + 99; from state 0 it is odd, so the handler is appended once,
        // duplicates included.
        int i3 = (i1 & i2) + (i2 | i1);
        taskSerialBase = i3 % 128;
        if ((i3 % 2 == 0 ? 17 : 2) == 17) {
            this.items.add(modeHandler);
            throw null;
        }
        this.items.add(modeHandler);
    }
}
