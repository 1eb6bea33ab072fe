/*
 * Carries one suggestion's title, description and time text together with three int codes
 * (indicator image, suggestion type and priority), which start at 0 until set.
 */
package com.garrilia.telematics.model;

public class DrivingSuggestionInfo {
    /**
     * The fields have package access, so code in this package can read or write them without the
     * accessors.
     */
    String suggestionTitle;
    String suggestionDescription;
    int typeOfSuggestion=0;
    int indicatorImage=0;
    String time;
    int priority = 0;

    public int getIndicatorImage() {
        return indicatorImage;
    }

    public int getPriority() {
        return priority;
    }

    public String getSuggestionDescription() {
        return suggestionDescription;
    }


    public String getSuggestionTitle() {
        return suggestionTitle;
    }

    public String getTime() {
        return time;
    }



    public int getTypeOfSuggestion() {
        return typeOfSuggestion;
    }


    public void setIndicatorImage(int indicatorImage) {
        this.indicatorImage = indicatorImage;
    }

    /**
     * Stores any int as given; no range or ordering of priorities is enforced here.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSuggestionDescription(String suggestionDescription) {
        this.suggestionDescription = suggestionDescription;
    }


    public void setSuggestionTitle(String suggestionTitle) {
        this.suggestionTitle = suggestionTitle;
    }

    public void setTime(String time) {
        this.time = time;
    }



    public void setTypeOfSuggestion(int typeOfSuggestion) {
        this.typeOfSuggestion = typeOfSuggestion;
    }
}
