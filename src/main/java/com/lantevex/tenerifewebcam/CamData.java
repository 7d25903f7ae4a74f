/*
 * Holds one webcam's name, description, image address and refresh-speed level, and turns that
 * level into a Spanish label and a color. Levels 1 to 7 each have their own label and color; any
 * other level falls through to "Desconocido" and black.
 */
package com.lantevex.tenerifewebcam;

import android.graphics.Color;

class CamData {
	public final String name;
	public final String desc;
	public final String url;
	/**
	 * Refresh-speed level, where 1 is fastest and 7 slowest. The three-argument constructor sets
	 * it to 3.
	 */
	public final int seg;
	
	public CamData(String name, String desc, String url) {
		this.name = name;
		this.desc = desc;
		this.url = url;
		this.seg = 3;
	}
	public CamData(String name, String desc, String url, int seg) {
		this.name = name;
		this.desc = desc;
		this.url = url;
		this.seg = seg;
	}
	
	public String getSpeed() {
		String ret = "Desconocido";
		switch (seg) {
		case 1:
			ret = "Muy Rápida";
			break;
		case 2:
			ret = "Rápida";
			break;
		case 3:
			ret = "Normal";
			break;
		case 4:
			ret = "Lenta";
			break;
		case 5:
			ret = "Muy lenta";
			break;
		case 6:
			ret = "Varias horas";
			break;
		case 7:
			ret = "Varios días";
			break;
		}
		return ret;
	}
	
	/**
	 * The color moves from green through yellow and orange to red as the level rises.
	 */
	public int getColorSpeed() {
		int ret = Color.rgb(0x00, 0x00, 0x00);
		switch (seg) {
		case 1:
			ret = Color.rgb(0x26, 0xC8, 0x00);
			break;
		case 2:
			ret = Color.rgb(0x15, 0x72, 0x00);
			break;
		case 3:
			ret = Color.rgb(0xF3, 0xF6, 0x00);
			break;
		case 4:
			ret = Color.rgb(0xBE, 0xAF, 0x00);
			break;
		case 5:
			ret = Color.rgb(0xC8, 0x5A, 0x00);
			break;
		case 6:
			ret = Color.rgb(0x96, 0x00, 0x00);
			break;
		case 7:
			ret = Color.rgb(0xFF, 0x00, 0x00);
			break;
		}
		return ret;
	}
}
