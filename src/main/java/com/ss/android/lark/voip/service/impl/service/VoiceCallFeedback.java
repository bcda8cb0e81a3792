package com.ss.android.lark.voip.service.impl.service;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user says of a voice call's quality when it ends: good or poor, and for a poor call the
 * faults picked and a comment.
 */
public class VoiceCallFeedback {

    public enum Evaluation {
        UNKNOWN,
        GOOD_QUALITY,
        POOR_QUALITY
    }

    public enum Tag {
        UNKNOWN,
        HUNG_UP_UNEXPECTEDLY,
        NOT_CLEAR_AND_NOISY,
        GOES_ON_AND_OFF,
        CANNOT_HEAR,
        OTHER
    }

    private Evaluation evaluation = Evaluation.UNKNOWN;
    private List<Tag> tags = new ArrayList<>();
    private String comment = "";

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public VoiceCallFeedback setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
        return this;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public VoiceCallFeedback setTags(List<Tag> tags) {
        this.tags = tags;
        return this;
    }

    public String getComment() {
        return comment;
    }

    public VoiceCallFeedback setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
