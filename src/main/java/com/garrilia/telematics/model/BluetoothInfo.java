/*
 * Records a Bluetooth device's name and UUID, along with growing lists of state strings and RSSI
 * readings that are appended one at a time through addState and addRSSI.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class BluetoothInfo {

  String name;
  String UUID;
  /**
   * Both lists start empty, so the add methods work on a fresh instance; passing null to setState
   * or setRSSI would make the next add throw NullPointerException.
   */
  ArrayList<String> state=new ArrayList<>();
  ArrayList<Integer> RSSI=new ArrayList<>();

    public void addRSSI(int rssi){

      this.RSSI.add(rssi);
    }

    public void addState(String state){

      this.state.add(state);
    }
    public String getName() {
        return name;
    }

    public ArrayList<Integer> getRSSI() {
        return RSSI;
    }

    public ArrayList<String> getState() {
        return state;
    }

    public String getUUID() {
        return UUID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRSSI(ArrayList<Integer> RSSI) {
        this.RSSI = RSSI;
    }

    public void setState(ArrayList<String> state) {
        this.state = state;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}
