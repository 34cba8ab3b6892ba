/*
 * Grid of selectable cells, each holding an int cout. addTo copies one grid's selections into
 * another, and Merge combines both couts where a cell is selected in both.
 */
package com.jalreto.game.EmpireConquest.inGame;

public interface Selectable {

	public void select(int x, int y, int cout);

	public int cout(int x, int y);

	public boolean selected(int x, int y);

	public void unselectAll();

	public interface Merge {
		int merge(int myCout, int tCout);
	}

	public void addTo(Selectable target);

	public void addTo(Selectable target, Selectable.Merge m);

	public void unselect(int x, int y);

	public int countSelected();

}
