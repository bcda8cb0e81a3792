package com.ss.android.lark.translate.service;

import java.io.Serializable;

/**
 * A reader's feedback on the translation of one message: how good it was, and a comment.
 */
public class TranslateFeedback implements Serializable {

    /** The rating chosen in the feedback dialog; UNKNOWN while none is chosen. */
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
