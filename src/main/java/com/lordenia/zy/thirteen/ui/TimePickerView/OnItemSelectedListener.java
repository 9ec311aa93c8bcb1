/*
 * Callback interface whose single method receives the index of a chosen item.
 */
package com.lordenia.zy.thirteen.ui.TimePickerView;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
