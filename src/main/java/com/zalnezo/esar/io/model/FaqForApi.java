/*
 * A mutable question and answer with a plain id and a public no-argument constructor. Unlike the
 * read-only Faq, code can build one field by field.
 */
package com.zalnezo.esar.io.model;

public class FaqForApi {

    private int id;
    private String question;
    private String answer;

    public FaqForApi() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
