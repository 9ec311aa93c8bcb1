/*
 * Generic indexed item source: the item at a position, the item count, and the position of a given
 * item.
 */
package com.lordenia.zy.thirteen.ui.TimePickerView;

public interface WheelAdapter<T> {

    T getItem(int index);

    int getItemsCount();

    int indexOf(T o);
}
