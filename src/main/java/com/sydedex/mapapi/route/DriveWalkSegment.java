/*
 * Extends Segment with three mutable fields, an action description, an integer action code and a
 * road name, each read and written through plain getters and setters.
 */
package com.sydedex.mapapi.route;

public class DriveWalkSegment extends Segment{
	public static final int NoAction = -1;
	protected String mActionDes;
	/**
	 * Starts at 0 by Java default, not NoAction, until setActionCode is called.
	 */
	protected int mActionCode;
	protected String mRoadName;
	
	public String getActionDescription(){
		return mActionDes;
	}
	
	public void setActionDescription(String des){
		mActionDes = des;
	}
	
	public int getActionCode(){
		return mActionCode;
	}
	
	public void setActionCode(int code){
		mActionCode = code;
	}
	
	public String getRoadName(){
		return mRoadName;
	}
	
	public void setRoadName(String name){
		mRoadName = name;
	}
}
