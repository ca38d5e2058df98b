package com.ixrator.publics.accountant.entity;

/**
 * Posted when the user logs in, logs out or becomes VIP.
 */
public class UserEvent {
}
