/*
 * Draggable item whose drawn position eases toward a target (tx, ty): setX and setY set only the
 * target, and onAction closes 10% of the gap per tick when not pressed. A press starts only if the
 * parent slot allows it. On drop the first target hit that accepts the item receives it through
 * the parent's remArmeObject and the target's addArmeObject, then the current parent realigns.
 * While pressed, a shadow is drawn at the target.
 */
package com.jalreto.game.EmpireConquest.shop;

import com.elrinix.Engine;
import com.elrinix.Renderer;
import com.elrinix.node.Node;
import com.jalreto.game.lib.EControl;

abstract class DragNDropItem<T extends EControl> extends DragNDrop<T> {
	@Override
	public void onRender() {
		super.onRender();
		if (pressed) {
			Renderer renderer = Engine.getRenderer();
			renderer.save();
			// Draws the shadow at the target (tx, ty) rather than the dragged position, under the
			// node's rotation and scale.
			renderer.translate( tx + pivotX, ty + pivotY);
            renderer.rotate(angle);
            renderer.scale(scaleX, scaleY);
            renderer.translate( -pivotX, -pivotY);
            renderShadow(); //render shadow
            renderer.restore();
		}
	}
	
	@Override
	public boolean onProcessTouchDown(int x, int y) {
		if (hit(x,y)){
			Node n = getParent();
			// Only a child of a Dropable can be dragged; canDrag gates it, and startDrag runs
			// before the press is recorded.
			if (n != null && n instanceof Dropable<?>){
				Dropable<T> dad = (Dropable<T>) n;
				if (dad.canDrag(this)){
					dad.startDrag();
					return super.onProcessTouchDown(x, y);
				}
			}
		} 
		return false;
	}
	
	@Override
	public void onAction() {
		super.onAction();
		if (!pressed){
			// Eases 10% of the gap per tick: x 0 toward tx 100 gives 10, 19, 27.1.
			x = x * 0.9f + tx * 0.1f;
			y = y * 0.9f + ty * 0.1f;		
		}
	}
	
	public void fix(){
		x = tx;
		y = ty;
	}
	
	public void setX(float x){
		tx = x;
	}
	
	public void setY(float y){
		ty = y;
	}
	
	float tx;
	float ty;
	Dropable<T>[] targets;
	
	public DragNDropItem(T c, Dropable<T> targets[] ) {
		super(c);
		this.targets = targets;
	}
	
	@Override
	public void onDrop(int x, int y) {
		// Only the first hit target that accepts the item receives it; a drop elsewhere leaves the
		// parent unchanged and the item slides back.
		for(Dropable<T> p : targets){
			if (p.hit(x,y) && p.canDragDrop(this)){
				toTarget(p);
				break;
			}
		}
		Dropable<T> dad = (Dropable<T>) getParent();
		if (dad != null) {
			dad.align();
		}
	}

	protected void toTarget(Dropable<T> target) {
		// Round-trips the position through mapPoint_rev and mapPoint around the reparenting,
		// carrying the drawn position into the new parent so the item slides from where it was
		// dropped.
		float [] h = new float[]{x,y};
		mapPoint_rev(this, h);
		
		Dropable<T> dad = (Dropable<T>) getParent();
		dad.remArmeObject(control, this);
		dad.align();

		target.addArmeObject(control, dad);		
		target.align();

		mapPoint(this, h);
		
		x = h[0];
		y = h[1];
	}
	
	public abstract void renderShadow();
	
	public void set(T ac, Dropable<T>[] newTargets) {
		super.setControl(ac);
		this.targets = newTargets;
	}
}
