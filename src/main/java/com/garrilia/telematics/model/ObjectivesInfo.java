/*
 * Describes one objective by name, description, points and progress, plus an achieved flag whose
 * two named values are the ACHIEVED and NOT_ACHIEVED constants.
 */
package com.garrilia.telematics.model;

public class ObjectivesInfo
{
    private   String name="";
    private String description="";
    /**
     * points is stored as text, starting empty, so callers must parse it before doing arithmetic.
     */
    private String points="";
    public static final int ACHIEVED=1;
    public static final int NOT_ACHIEVED=0;
    /**
     * Starts at NOT_ACHIEVED (0); setIsAchieved accepts any int, not only the two constants.
     */
    private  int isAchieved=0;
    private int progress=0;

    public String getDescription()
    {
        return description;
    }

    public int getIsAchieved()
    {
        return isAchieved;
    }

    public String getName()
    {
        return name;
    }

    public String getPoints()
    {
        return points;
    }

    public int getProgress()
    {
        return progress;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setIsAchieved(int isAchieved)
    {
        this.isAchieved = isAchieved;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPoints(String points)
    {
        this.points = points;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    public static int getACHIEVED()
    {
        return ACHIEVED;
    }

    public static int getNotAchieved()
    {
        return NOT_ACHIEVED;
    }
}
