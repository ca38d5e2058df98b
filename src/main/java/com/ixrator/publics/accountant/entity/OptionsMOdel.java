/*
 * Plain holder for one question option, filled in by LitePal from its table and read through
 * getters only.
 */
package com.ixrator.publics.accountant.entity;

/**
 * An option of a choice question (LitePal row of optionsmodel): its letter and its HTML content.
 */
public class OptionsMOdel {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
