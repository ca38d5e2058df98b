/*
 * Holds the customer-service QQ number and mail address as constants read by other screens.
 */
package com.ixrator.publics.accountant.auth;

/**
 * Customer service contacts shown on the policy pages and used by feedback.
 */
public final class CustomerServiceConfig {
    public static final String qqNumber = "800012345";
    public static final String mail = "service@mail.example";
}
