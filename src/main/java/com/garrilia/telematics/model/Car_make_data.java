/*
 * Holds a car make id and name, an int image resource with its image name, a colour string, and
 * three int fields r, g and b, each exposed through a getter and setter. The fields are declared
 * between the accessors rather than grouped at the top.
 */
package com.garrilia.telematics.model;

public class Car_make_data {
    int car_make_id;
    String car_make;

    public int getR() {
        return r;
    }

    public int getB() {
        return b;
    }

    int r;

    public void setR(int r) {
        this.r = r;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    int g;
    int b;

    public int getCar_make_id() {
        return car_make_id;
    }

    public String getCar_make() {
        return car_make;
    }

    public int getImg_resorce() {
        return img_resorce;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setCar_make_id(int car_make_id) {
        this.car_make_id = car_make_id;
    }

    public void setCar_make(String car_make) {
        this.car_make = car_make;
    }

    public void setImg_resorce(int img_resorce) {
        this.img_resorce = img_resorce;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    int img_resorce;
    String img_name;
    String car_color;

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }



    /**
     * Leaves every int at 0 and every String at null.
     */
    public Car_make_data() {
    }

    /**
     * Sets only the image resource and image name; car_make_id, car_make, car_color, r, g and b
     * keep their defaults (0 or null), so callers must set those separately if they need them.
     */
    public Car_make_data(int img_resorce, String img_name) {

        this.img_resorce = img_resorce;
        this.img_name = img_name;
    }
}
