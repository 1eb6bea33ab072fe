/*
 * Holds a car model string, a colour, an Integer image resource and a list of year strings. It
 * implements Serializable so instances can go through Java serialization, which requires every
 * field type to be serializable too.
 */
package com.garrilia.telematics.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CarModelData implements Serializable {



    /**
     * Creates the year list up front so getCarModelYearArrayList returns an empty list rather than
     * null on a new instance.
     */
    public CarModelData() {
        this.carModelYearArrayList = new ArrayList<>();
    }

    public ArrayList<String> getCarModelYearArrayList() {
        return carModelYearArrayList;
    }

    public String getCar_color() {
        return car_color;
    }

    public String getCar_model_data() {
        return car_model_data;
    }

    public Integer getImg_resource() {
        return img_resource;
    }

    public void setCarModelYearArrayList(ArrayList<String> carModelYearArrayList) {
        this.carModelYearArrayList = carModelYearArrayList;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public void setCar_model_data(String car_model_data) {
        this.car_model_data = car_model_data;
    }

    public void setImg_resource(Integer img_resource) {
        this.img_resource = img_resource;
    }

    /**
     * A boxed Integer, so it is null until set, and unboxing it before then throws
     * NullPointerException.
     */
    Integer img_resource;
    String car_model_data;
    String car_mode_year;
    String car_color;
    ArrayList<String> carModelYearArrayList;
    }
