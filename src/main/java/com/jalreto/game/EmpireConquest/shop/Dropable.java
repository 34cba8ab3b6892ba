/*
 * Contract for a slot that can hold, accept, release and lay out draggable items of type T.
 */
package com.jalreto.game.EmpireConquest.shop;

import com.jalreto.game.lib.EControl;

interface Dropable<T extends EControl> {

	boolean hit(int x, int y);

	boolean canDrag(DragNDropItem<T> e);

	void startDrag();

	boolean canDragDrop(DragNDropItem<T> e);

	void align();

	void remArmeObject(T control, DragNDropItem<T> container);

	void addArmeObject(T control, Dropable<T> from);

}
