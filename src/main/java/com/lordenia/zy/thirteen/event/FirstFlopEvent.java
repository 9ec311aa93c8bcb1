package com.lordenia.zy.thirteen.event;

/**
 * 查询全部数据的翻牌状态
 */

public class FirstFlopEvent {
}
