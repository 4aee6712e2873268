// Compile-only stand-in for com.google.android.material.datepicker.MaterialCalendar; not reached at run time.
package com.google.android.material.datepicker;

public class n_2 {
    public int Y;

    public void T(int selector) {}
}
