/*
 * Holds an ordered list of child nodes and passes action and render calls down to them, running
 * its own step first. Only enabled children get actions and only visible children get renders.
 * Adding a child sets its parent to this container, and removing it sets the parent back to null.
 * The add and remove methods lock on the list, and so do the two passes.
 */
package com.elrinix.node;

import java.util.ArrayList;

public class Container extends Node {
    /**
     * List order is the order children get their action and render calls, and the object all
     * mutators except clear synchronize on.
     */
    private ArrayList<Node> children = new ArrayList<Node>();

    @Override
	public void onAction() {
        // A disabled container skips its own action and every child's, whatever the children's own
        // flags.
        if (enabled) {
            onActionProc();
            this.actionChildren();
        }
    }

    @Override
	public void onRender() {
        if (visible) {
            onRenderProc();
            this.renderChildren();
        }
    }

    public void renderChildren() {
        // The size check outside the lock skips locking when there are no children.
        if(children.size() > 0){
            synchronized (children){
                // The count is read once, so the pass covers only the children present when it
                // started.
                int n=children.size();
                Node e;
                for (int i = 0; i < n; i++) {
                    e = children.get(i);
                    if (e.visible) {
                        e.onRender();
                    }
                }
            }
        }
    }

    public void actionChildren() {
    	if(children.size() > 0){
	        synchronized(children){
	            Node e;
	            // The size is read again on each step, so a child appended by an action still gets
	            // its action in the same pass.
	            for (int i = 0; i < children.size(); i++) {
	                e = children.get(i);
	                if (e.enabled) {
	                    e.onAction();
	                    // A child taken out by its action leaves its index to the next one.
	                    if (i >= children.size() || children.get(i) != e)
	                        i--;
	                }
	            }
	        }
    	}
    }

    public int childCount() {
        return children.size();
    }

    public Node getChild(int index) {
        // Not synchronized; an index outside 0..size-1 throws IndexOutOfBoundsException from the
        // list.
        return children.get(index);
    }

    public boolean hasChild() {
        return children.size() > 0;
    }

    public void addChildAt(Node child, int index) {
    	if(child!=null){
	        synchronized(children){
	            // The parent is set only after the insert succeeds, so an index past the end
	            // throws and leaves the child's parent untouched.
	            children.add(index, child);
	            child.setParent(this);
	        }
    	}
    }

    public void addChild(Node child) {
    	if(child!=null){
	        synchronized(children){
	            children.add(child);
	            child.setParent(this);
	        }
    	}
    }

    public void removeChildAt(int index) {
        synchronized(children){
            Node child = children.remove(index);
            if (child != null) {
                child.setParent(null);
            }
        }
    }

    public void removeChild(Node child) {
    	if(child!=null){
	        synchronized(children){
	            // The membership test means the parent is cleared only for a node that was really
	            // held. If one node was added twice, only its first entry is removed.
	            if (children.contains(child)) {
	                children.remove(child);
	                child.setParent(null);
	            }
	        }
    	}
    }

    public void removeAllChildren() {
        if(children.size() > 0){
            synchronized(children){
                int i, n=children.size();
                // Each parent is cleared before the list is emptied.
                for(i=0; i<n;  i++){
                    children.get(i).setParent(null);
                }
                children.clear();
            }
        }
    }

    public void clear() {
        // Unlike removeAllChildren, this swaps in a new list and leaves each former child's parent
        // as it was.
        children = new ArrayList<Node>();
    }
}
