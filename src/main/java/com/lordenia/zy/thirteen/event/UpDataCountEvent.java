package com.lordenia.zy.thirteen.event;

/**
 * 修改数量
 */

public class UpDataCountEvent {
}
