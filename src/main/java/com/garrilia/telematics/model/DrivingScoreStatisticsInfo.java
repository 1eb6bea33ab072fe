/*
 * Holds the settings and values for one score chart: x-axis tick labels, axis factors and label
 * colours, a title, a padding value, and one YAxisData series with its colour, name, shape and
 * list of numbers. Every field starts as null or zero and is filled only through the setters;
 * nothing here checks or derives a value.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class DrivingScoreStatisticsInfo {
	ArrayList<String> xAxisTickArray;
	String xAxisfactor;
	String xLabelColor;
	String yAxisfactor;
	String yLabelColor;
	String title;
	int padding;
	YAxisData yAxisData;
	public int getPadding() {
		return padding;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes ticks changes
	 * this object.
	 */
	public ArrayList<String> getxAxisTickArray() {
		return xAxisTickArray;
	}

	public String getxAxisfactor() {
		return xAxisfactor;
	}

	public String getxLabelColor() {
		return xLabelColor;
	}

	public YAxisData getyAxisData() {
		return yAxisData;
	}

	public String getyAxisfactor() {
		return yAxisfactor;
	}

	public String getyLabelColor() {
		return yLabelColor;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setxAxisTickArray(ArrayList<String> xAxisTickArray) {
		this.xAxisTickArray = xAxisTickArray;
	}

	public void setxAxisfactor(String xAxisfactor) {
		this.xAxisfactor = xAxisfactor;
	}

	public void setxLabelColor(String xLabelColor) {
		this.xLabelColor = xLabelColor;
	}

	public void setyAxisData(YAxisData yAxisData) {
		this.yAxisData = yAxisData;
	}

	public void setyAxisfactor(String yAxisfactor) {
		this.yAxisfactor = yAxisfactor;
	}

	public void setyLabelColor(String yLabelColor) {
		this.yLabelColor = yLabelColor;
	}



	/**
	 * Non-static inner class, so each instance needs an enclosing DrivingScoreStatisticsInfo and
	 * is created as outer.new YAxisData().
	 */
	public class YAxisData{
		String color;
		String name;
		ArrayList<Double> data;
		String shape;


		public String getColor() {
			return color;
		}
		public ArrayList<Double> getData() {
			return data;
		}
		public String getName() {
			return name;
		}
		public String getShape() {
			return shape;
		}
		public void setColor(String color) {
			this.color = color;
		}
		public void setData(ArrayList<Double> data) {
			this.data = data;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setShape(String shape) {
			this.shape = shape;
		}
		
	}


}
