package com.ibm.atlas.portlets.tags.selection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices of which at most one is chosen.
 */
public class SingleSelection implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Selectable> selections = new ArrayList<Selectable>();

	public void addSelection(Selectable selectable) {
		selections.add(selectable);
	}

	/** Drops all choices. */
	public void reset() {
		selections.clear();
	}

	public List<Selectable> getSelections() {
		return selections;
	}

	/** The chosen choice, or null. */
	public Selectable getSelected() {
		for (int i = 0; i < selections.size(); i++) {
			if (selections.get(i).isSelected()) {
				return selections.get(i);
			}
		}
		return null;
	}

	/** Chooses the choice with the key and returns it; an unknown key chooses none and returns null. */
	public Selectable setSelectedOverInternalKey(String internalKey) {
		Selectable chosen = null;
		for (int i = 0; i < selections.size(); i++) {
			Selectable s = selections.get(i);
			s.setSelected(s.getInternalKey().equals(internalKey));
			if (s.isSelected()) {
				chosen = s;
			}
		}
		return chosen;
	}
}
