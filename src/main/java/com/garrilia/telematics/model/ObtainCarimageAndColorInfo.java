/*
 * Pairs two lists of Car_make_data, one for colours and one for makes.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class ObtainCarimageAndColorInfo {

    /**
     * The colour list uses the same element type as the make list, and both lists are null until
     * their setters run.
     */
    ArrayList<Car_make_data> car_color_dataArraylist;

    public ArrayList<Car_make_data> getCar_color_dataArraylist() {
        return car_color_dataArraylist;
    }

    public ArrayList<Car_make_data> getCar_make_dataArrayList() {
        return car_make_dataArrayList;
    }

    public void setCar_color_dataArraylist(ArrayList<Car_make_data> car_color_dataArraylist) {
        this.car_color_dataArraylist = car_color_dataArraylist;
    }

    public void setCar_make_dataArrayList(ArrayList<Car_make_data> car_make_dataArrayList) {
        this.car_make_dataArrayList = car_make_dataArrayList;
    }

    ArrayList<Car_make_data> car_make_dataArrayList;
}
