/*
 * Holds a unit's id, which selects that unit's questions, and its display name; neither changes
 * after construction.
 */
package com.ixrator.publics.accountant.entity;

/**
 * A unit of the question bank: a chapter or a past paper.
 */
public class name_moedl {
    private final int id;
    private final String name;

    public name_moedl(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
