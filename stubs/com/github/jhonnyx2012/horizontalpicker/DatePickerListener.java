// Stand-in written for this project (DeviceBee); replaces the third-party library
// "HorizontalPicker" (com.github.jhonnyx2012.horizontalpicker).
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

/** Told about the day chosen in a {@link HorizontalPicker}. */
public interface DatePickerListener {
    void onDateSelected(DateTime dateSelected);
}
