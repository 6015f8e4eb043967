/*
 * Holds resource ids, and the bitmaps decoded from them, as static state shared by every caller.
 * The setInfo_ methods must store the ids before createIcons decodes them with the given
 * Resources, and each bitmap stays null until then. getColor and getBitmap pick per-source values
 * by switching on DATASOURCES.
 */
package com.zennodex.artool.camview.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class DataSource {
	private static int windowInfo;
	private static int radarInfo;
	
	private static int noPicInfo;
	
	private static Bitmap windowIcon;
	private static Bitmap radarBitmap;
	private static Bitmap noPicBitmap;
	
	
	/**
	 * Setting an id after this call leaves the stored bitmaps unchanged until this method runs
	 * again.
	 */
	public static void createIcons(Resources res){
		windowIcon=BitmapFactory.decodeResource(res, windowInfo);
		radarBitmap=BitmapFactory.decodeResource(res, radarInfo);
		noPicBitmap=BitmapFactory.decodeResource(res, noPicInfo);
	}
	public static Bitmap getRadarBitmap(){
		return radarBitmap;
	}
	public static int getColor(DATASOURCES source){
		switch (source){
		case DEFAULT: return Color.WHITE;
		// NO_PIC lands here and gets a fully transparent color.
		default: return Color.TRANSPARENT;
		}
	}
	public static Bitmap getBitmap(DATASOURCES source){
		switch (source){
		case DEFAULT: return windowIcon;
		case NO_PIC:return noPicBitmap;
		default : return null;
		}
	}
	
	public static int getInfo_window() {
		return windowInfo;
	}
	public static void setInfo_window(int info_window) {
		DataSource.windowInfo = info_window;
	}
	public static int getInfo_radar() {
		return radarInfo;
	}
	public static void setInfo_radar(int info_radar) {
		DataSource.radarInfo = info_radar;
	}
	public static int getInfo_no_pic() {
		return noPicInfo;
	}
	public static void setInfo_no_pic(int info_no_pic) {
		DataSource.noPicInfo = info_no_pic;
	}
	
	
	
}
