/*
 * Plain holder for one bank question, filled in by LitePal. It carries the type number, the
 * content, the answer text, the written analysis and the option rows linked to it, all read
 * through getters only.
 */
package com.ixrator.publics.accountant.entity;

import java.util.List;

/**
 * A question of the bank (LitePal row of questioninfo). Type 1 single choice, 2 multiple choice,
 * other types free text with no options.
 */
public class QuestionInfo {
    private int questionType;
    private String content;
    private String answers;
    private String textAnalysis;
    private List<OptionsMOdel> options;

    public int getQuestionType() {
        return questionType;
    }

    public String getContent() {
        return content;
    }

    public String getAnswers() {
        return answers;
    }

    public String getTextAnalysis() {
        return textAnalysis;
    }

    public List<OptionsMOdel> getOptions() {
        return options;
    }
}
