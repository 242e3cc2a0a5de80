/*
 * Holds polygon vertices read from and written to SVG-style point text. The locale is ignored in
 * both directions, so numbers always use Double's own syntax. Writing joins x and y with a comma
 * and separates pairs with a blank.
 */
package com.ibm.atlas.types;

import com.ibm.atlas.exception.AtlasTypeException;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A polygon written as SVG writes the points of a polygon: "x1,y1 x2,y2 ...", numbers with a
 * decimal point whatever the locale, pairs split by blanks or commas.
 */
public class AtlasPolygon extends AtlasType {

	private Point2D.Double[] vertices;

	public AtlasPolygon(boolean allowNullValue, boolean allowBlankValue) {
		super(allowNullValue, allowBlankValue);
	}

	public String getTypeName() {
		return "polygon";
	}

	protected void parse(String text, Locale locale) throws AtlasTypeException {
		String[] numbers = text.trim().split("[\\s,]+");
		// The text needs at least three points and an even count of numbers. "0,0 1,0 1,1" splits
		// into six numbers and is accepted, while five numbers leave a coordinate without its
		// partner.
		if (numbers.length < 6 || numbers.length % 2 != 0) {
			throw invalid(text);
		}
		List<Point2D.Double> points = new ArrayList<Point2D.Double>();
		try {
			for (int i = 0; i < numbers.length; i += 2) {
				// Double.parseDouble also reads forms such as 1e3. Any token it cannot read
				// becomes the type's invalid-value error.
				points.add(new Point2D.Double(Double.parseDouble(numbers[i]), Double.parseDouble(numbers[i + 1])));
			}
		} catch (NumberFormatException e) {
			throw invalid(text);
		}
		vertices = points.toArray(new Point2D.Double[points.size()]);
	}

	protected String format(Locale locale) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < vertices.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			// Double text always carries a fraction, so the vertex 1,0 is written as "1.0,0.0".
			sb.append(vertices[i].x).append(',').append(vertices[i].y);
		}
		return sb.toString();
	}

	public Point2D.Double[] getVertices() {
		return vertices;
	}

	public void setVertices(Point2D.Double[] vertices) {
		this.vertices = vertices;
		markSet();
	}
}
