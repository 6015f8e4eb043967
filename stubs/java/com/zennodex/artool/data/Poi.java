/*
 * Stand-in for the AR library's Poi: one merchant as a marker carries it, with the setters and
 * getters the map screen and the marker dialog use.
 */
package com.zennodex.artool.data;

public class Poi {
	private String businessid;
	private String name;
	private String address;
	private double latitude;
	private double longitude;
	private double altitude = 0;
	private String b_grade;
	private String b_operate;
	private String rec_count;

	public void setBusinessid(String businessid) {
		this.businessid = businessid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setB_grade(String b_grade) {
		this.b_grade = b_grade;
	}

	public void setB_operate(String b_operate) {
		this.b_operate = b_operate;
	}

	public void setRec_count(String rec_count) {
		this.rec_count = rec_count;
	}
}
