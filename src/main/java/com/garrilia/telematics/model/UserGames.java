/*
 * Groups one user's challenge games into three lists: current, completed and pending. Each list
 * starts empty, so a getter returns null only after a setter has stored null. The setters replace
 * the list reference and do not copy its entries.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class UserGames {

	ArrayList<UserGameInfo> current=new ArrayList<UserGameInfo>();
	ArrayList<UserGameInfo> completed=new ArrayList<UserGameInfo>();
    ArrayList<UserGameInfo> pending=new ArrayList<UserGameInfo>();
	
	public ArrayList<UserGameInfo> getCompleted() {
        return completed;
    }
	public ArrayList<UserGameInfo> getCurrent() {
        return current;
    }
    public ArrayList<UserGameInfo> getPending() {
        return pending;
    }
	
	public void setCompleted(ArrayList<UserGameInfo> completed) {
        this.completed = completed;
    }
	public void setCurrent(ArrayList<UserGameInfo> current) {
        this.current = current;
    }
    public void setPending(ArrayList<UserGameInfo> pending) {
        this.pending = pending;
    }
}
