package com.lordenia.zy.thirteen.event;

/**
 * 回到表顶部
 */
public class BackTopEvent {
}
