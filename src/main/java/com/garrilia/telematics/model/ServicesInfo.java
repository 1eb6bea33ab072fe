/*
 * Serializable question with parallel options and values lists, both created empty. Nothing here
 * ties their lengths together, so code that pairs entries by index must keep both lists the same
 * length.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ServicesInfo implements Serializable {
    String question;
    ArrayList<String> options = new ArrayList<>();
    ArrayList<String> values = new ArrayList<>();

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
