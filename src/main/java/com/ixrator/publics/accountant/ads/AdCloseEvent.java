package com.ixrator.publics.accountant.ads;

/**
 * 广告关闭事件，用于通知 Activity 继续流程
 */
public class AdCloseEvent {
}
