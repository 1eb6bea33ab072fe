/*
 * Holds a question with its questionnaire name and two string lists of options and option values,
 * and defines equality by questionary_name alone, so hash-based collections treat two infos with
 * the same name as one item.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionariesInfo implements Serializable
{
    String  question;
    String questionary_name;
    /**
     * Both option lists start empty and their getters return the stored lists themselves; nothing
     * keeps the two lists the same size.
     */
    ArrayList<String>optionsArraylist=new ArrayList<>();
    ArrayList<String>optionsvalueArrayList=new ArrayList<>();
    String  ValueForYes;
    String  ValueForNo;

    public String getQuestion()
    {
        return question;
    }

    public String getQuestionary_name()
    {
        return questionary_name;
    }

    public ArrayList<String> getOptionsArraylist()
    {
        return optionsArraylist;
    }

    public ArrayList<String> getOptionsvalueArrayList()
    {
        return optionsvalueArrayList;
    }

    public void setQuestion(String question)
    {
        this.question = question;
    }

    public void setQuestionary_name(String questionary_name)
    {
        this.questionary_name = questionary_name;
    }

    public void setOptionsArraylist(ArrayList<String> optionsArraylist)
    {
        this.optionsArraylist = optionsArraylist;
    }

    public void setOptionsvalueArrayList(ArrayList<String> optionsvalueArrayList)
    {
        this.optionsvalueArrayList = optionsvalueArrayList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // An info whose name is null equals only itself; for example, two infos both named "intro"
        // but with different questions are equal.
        if (!(obj instanceof QuestionariesInfo) || this.questionary_name == null) return false;
        return this.questionary_name.equals(((QuestionariesInfo) obj).questionary_name);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal names give equal hashes, and a null name falls back to the
        // identity hash. Changing questionary_name after the object is added to a HashSet or used
        // as a HashMap key leaves it in the wrong bucket.
        return questionary_name == null ? System.identityHashCode(this) : questionary_name.hashCode();
    }
}
