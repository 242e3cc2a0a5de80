/*
 * Carries the drawing settings of one area view: x, y and z offsets, a horizontal rotation, an x/y
 * permutation flag, scales for the map, tags and navigation container, the map and navigation-map
 * file names and their import names, the SVG height and width, a cartesian flag and the stored map
 * bytes. Each field passes through a plain getter and setter with no checks, so a field never set
 * keeps its initial value.
 */
package com.ibm.atlas.adminobjects;

import java.io.Serializable;

/**
 * How an area is drawn: the offsets and scales of its map, the SVG map files and their stored
 * content.
 */
public class AreaView implements Serializable {

	private static final long serialVersionUID = 1L;

	private int areaId;
	private String viewName;
	private double xOffset;
	private double yOffset;
	private double zOffset;
	private int horizRotation;
	/**
	 * Starts at 'N', not the char default of zero, so a view that never sets it still holds that
	 * letter; cartesian below starts the same way.
	 */
	private char xyPermutation = 'N';
	/**
	 * Scaling and tagScale start at 1.0 and navContainerScale at 3.0, so a view built without
	 * these setters holds those values rather than zero.
	 */
	private double scaling = 1.0;
	private double tagScale = 1.0;
	private double navContainerScale = 3.0;
	private String mapName;
	private String navMapName;
	private String mapImportName;
	private String navMapImportName;
	/**
	 * Both sizes stay zero until set; nothing here checks them against the stored map content.
	 */
	private int svgHeight;
	private int svgWidth;
	private char cartesian = 'N';
	/**
	 * getMap and setMap pass the same array without copying, so a change made through either
	 * reference shows in this view.
	 */
	private byte[] map;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public double getXOffset() {
		return xOffset;
	}

	public void setXOffset(double xOffset) {
		this.xOffset = xOffset;
	}

	public double getYOffset() {
		return yOffset;
	}

	public void setYOffset(double yOffset) {
		this.yOffset = yOffset;
	}

	public double getZOffset() {
		return zOffset;
	}

	public void setZOffset(double zOffset) {
		this.zOffset = zOffset;
	}

	public int getHorizRotation() {
		return horizRotation;
	}

	public void setHorizRotation(int horizRotation) {
		this.horizRotation = horizRotation;
	}

	public char getXyPermutation() {
		return xyPermutation;
	}

	public void setXyPermutation(char xyPermutation) {
		this.xyPermutation = xyPermutation;
	}

	public double getScaling() {
		return scaling;
	}

	public void setScaling(double scaling) {
		this.scaling = scaling;
	}

	public double getTagScale() {
		return tagScale;
	}

	public void setTagScale(double tagScale) {
		this.tagScale = tagScale;
	}

	public double getNavContainerScale() {
		return navContainerScale;
	}

	public void setNavContainerScale(double navContainerScale) {
		this.navContainerScale = navContainerScale;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getNavMapName() {
		return navMapName;
	}

	public void setNavMapName(String navMapName) {
		this.navMapName = navMapName;
	}

	public String getMapImportName() {
		return mapImportName;
	}

	public void setMapImportName(String mapImportName) {
		this.mapImportName = mapImportName;
	}

	public String getNavMapImportName() {
		return navMapImportName;
	}

	public void setNavMapImportName(String navMapImportName) {
		this.navMapImportName = navMapImportName;
	}

	public int getSvgHeight() {
		return svgHeight;
	}

	public void setSvgHeight(int svgHeight) {
		this.svgHeight = svgHeight;
	}

	public int getSvgWidth() {
		return svgWidth;
	}

	public void setSvgWidth(int svgWidth) {
		this.svgWidth = svgWidth;
	}

	public char getCartesian() {
		return cartesian;
	}

	public void setCartesian(char cartesian) {
		this.cartesian = cartesian;
	}

	public byte[] getMap() {
		return map;
	}

	public void setMap(byte[] map) {
		this.map = map;
	}
}
