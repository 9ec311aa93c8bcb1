/*
 * Callback interface whose single method receives one untyped object when a dismissal is reported.
 */
package com.lordenia.zy.thirteen.ui.TimePickerView;

public interface OnDismissListener {
    void onDismiss(Object o);
}
