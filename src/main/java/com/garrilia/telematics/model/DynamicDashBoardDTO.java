/*
 * Pairs an organisation's configuration entry (name, id, int value) with display data: an image
 * id, a drawable int, and a height and width that start at 0. The class only stores values; it has
 * no logic linking the configuration to the image or size.
 */
package com.garrilia.telematics.model;

public class DynamicDashBoardDTO {

    /**
     * configuration_name and Orgname are public while the other fields have package access, so
     * they may also be set directly without the setters.
     */
    public String configuration_name;

    public String Orgname;

    int organization_id;

    int org_configuration_id;

    int org_configuration_value;

    int imageId;

    int drawable;

    float dynamicHeight = 0;
    float dynamicWidth = 0;

    public String getConfiguration_name() {
        return configuration_name;
    }

    public int getDrawable() {
        return drawable;
    }

    public float getDynamicHeight() {
        return dynamicHeight;
    }

    public float getDynamicWidth() {
        return dynamicWidth;
    }

    public int getImageId() {
        return imageId;
    }

    public int getOrg_configuration_id() {
        return org_configuration_id;
    }

    public int getOrg_configuration_value() {
        return org_configuration_value;
    }

    public int getOrganization_id() {
        return organization_id;
    }

    public String getOrgname() {
        return Orgname;
    }

    public void setConfiguration_name(String configuration_name) {
        this.configuration_name = configuration_name;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setDynamicHeight(float dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }

    public void setDynamicWidth(float dynamicWidth) {
        this.dynamicWidth = dynamicWidth;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setOrg_configuration_id(int org_configuration_id) {
        this.org_configuration_id = org_configuration_id;
    }

    public void setOrg_configuration_value(int org_configuration_value) {
        this.org_configuration_value = org_configuration_value;
    }

    public void setOrganization_id(int organization_id) {
        this.organization_id = organization_id;
    }

    /**
     * The parameter is named orgName but writes the capitalised field Orgname, which getOrgname
     * reads back.
     */
    public void setOrgname(String orgName) {
        this.Orgname = orgName;
    }
}
