/*
 * One question and answer keyed by carFaqId; it is read-only, with no setters and no constructor
 * arguments.
 */
package com.zalnezo.esar.io.model;

public class Faq {

    private int carFaqId;
    private String question;
    private String answer;

    public int getCarFaqId() {
        return carFaqId;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
