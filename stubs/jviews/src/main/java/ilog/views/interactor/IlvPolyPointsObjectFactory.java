package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;

/**
 * Stand-in (the diagram renderer is not rebuilt here): makes the graphic for the points a user
 * drew.
 */
public interface IlvPolyPointsObjectFactory {

	IlvGraphic createObject(IlvPoint[] points);
}
