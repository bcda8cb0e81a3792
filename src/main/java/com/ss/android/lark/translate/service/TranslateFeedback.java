/*
 * A mutable value sent along with a message's translation. The evaluation starts at UNKNOWN and is
 * only null if set to null; the comment stays null until it is set.
 */
package com.ss.android.lark.translate.service;

import java.io.Serializable;

/**
 * A reader's judgement of a message's translation: a rating and a free comment.
 */
public class TranslateFeedback implements Serializable {

    public enum Evaluation {
        UNKNOWN,
        VERY_GOOD,
        CANNOT_UNDERSTAND
    }

    private Evaluation evaluation = Evaluation.UNKNOWN;
    private String comment;

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
