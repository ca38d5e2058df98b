package com.ixrator.publics.accountant.ads;

/**
 * 广告弹框关闭事件，用于通知 Activity 继续流程
 */
public class AdDialogCloseEvent {
}
