package ilog.views;

/**
 * Stand-in (the diagram renderer is not rebuilt here): where an object interactor gets its events
 * from, the view.
 */
public interface IlvObjectInteractorContext {

	IlvManagerView getManagerView();
}
