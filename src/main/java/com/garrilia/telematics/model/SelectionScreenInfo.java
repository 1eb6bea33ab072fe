/*
 * Serializable container for two lists, questionnaire entries and service entries, each created
 * empty when the object is built. The lists are public and also returned by the getters, so
 * callers can add to them directly. The setters replace them outright and accept null.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectionScreenInfo implements Serializable {
    public ArrayList<QuestionariesInfo> questionariesInfoArrayList = new ArrayList<>();
    public ArrayList<ServicesInfo> servicesInfoArrayList = new ArrayList<>();

    public ArrayList<QuestionariesInfo> getQuestionariesInfoArrayList() {
        return questionariesInfoArrayList;
    }

    public ArrayList<ServicesInfo> getServicesInfoArrayList() {
        return servicesInfoArrayList;
    }

    public void setQuestionariesInfoArrayList(ArrayList<QuestionariesInfo> questionariesInfoArrayList) {
        this.questionariesInfoArrayList = questionariesInfoArrayList;
    }

    public void setServicesInfoArrayList(ArrayList<ServicesInfo> servicesInfoArrayList) {
        this.servicesInfoArrayList = servicesInfoArrayList;
    }
}
