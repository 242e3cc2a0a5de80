package ilog.views.sdm;

import ilog.views.IlvObjectInteractor;

/**
 * Stand-in (the diagram renderer is not rebuilt here): the object interactor a diagram style gives
 * its graphics; selection is done by the view, so it consumes no event itself.
 */
public class IlvSDMCompositeInteractor extends IlvObjectInteractor {
}
