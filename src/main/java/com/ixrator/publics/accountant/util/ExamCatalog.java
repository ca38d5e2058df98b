/*
 * Provides fixed unit lists for the practice screens: chapters with ids 1 and 2, and past papers
 * with ids 101 and 102. Each call builds a new list, so a caller may change its list freely.
 */
package com.ixrator.publics.accountant.util;

import com.ixrator.publics.accountant.entity.name_moedl;

import java.util.ArrayList;

/**
 * The units of the bundled question bank; each id is a jsonbasemodel_id there.
 */
public final class ExamCatalog {
    private ExamCatalog() {
    }

    public static ArrayList<name_moedl> getSubjects() {
        ArrayList<name_moedl> list = new ArrayList<>();
        list.add(new name_moedl(1, "第一章 总论"));
        list.add(new name_moedl(2, "第二章 存货"));
        return list;
    }

    public static ArrayList<name_moedl> getExamPapers() {
        ArrayList<name_moedl> list = new ArrayList<>();
        list.add(new name_moedl(101, "2020年注会会计真题"));
        list.add(new name_moedl(102, "2021年注会会计真题"));
        return list;
    }
}
