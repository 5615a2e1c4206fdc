/*
 * Moves a FocusGroup's focus from the current actor to a neighbour in one of four directions.
 * moveFocus gathers the visible leaf actors under the group's children, then a findNearest method
 * keeps the visible, interactable ones strictly on the chosen side of the current actor's world
 * position and returns the one at the smallest squared distance. Getting the starting actor back
 * means nothing lies that way, and focus stays put.
 */
package com.evnozo.kernel;

import com.evnozo.Actor;
import com.evnozo.Container;
import com.evnozo.FocusGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FocusNavigator {
	
	/**
	 * Returns null for an index at or past the child count, which moveFocus treats as nothing to
	 * focus.
	 */
	protected Actor getChild(int index, Container container) {
		if(index < container.getChildCount())
			return container.getChild(index);

		return null;
	}
	
	/**
	 * Only the y test picks the side, so a candidate far off to the left or right still counts if
	 * its y is any amount greater; the starting actor, with equal y, never qualifies.
	 */
	protected Actor findNearestAbove(Actor from, List candidates) {

		Actor nearest = from;
		Vector3 pos = from.getWorldPosition();
		
		// Starting from Integer.MAX_VALUE means any real squared distance is smaller, so the first
		// target always replaces the starting actor.
		float distance = Integer.MAX_VALUE;

		float oy = pos.y;
		float ox = pos.x;

		// Find button targets above of current button
		List targets = new ArrayList();

		for(int i = 0; i < candidates.size(); i++) {
			Actor chosen = (Actor) candidates.get(i);
			Vector3 p = chosen.getWorldPosition();

			if(chosen.isInteractable() && chosen.isVisible() &&p.y > oy )
					targets.add(chosen);
		}

		// Find the nearest button from the current
		for(int index = 0; index < targets.size(); index++) {
			Actor curButton = (Actor) targets.get(index);

			Vector3 bPos = curButton.getWorldPosition();

			// Squared distance skips the square root but keeps the same order; from (0, 0),
			// targets at (3, 1) and (0, 2) score 10 and 4, so (0, 2) wins, and on a tie the
			// earlier candidate stays.
			float cur = (float) Math.pow(bPos.x - ox, 2) + (float) Math.pow(bPos.y - oy, 2);

			if(cur < distance) {
				nearest = curButton;
				distance = cur;
			}
		}

		return nearest;
	}

	/**
	 * Mirrors findNearestAbove but keeps candidates with a smaller y.
	 */
	protected Actor findNearestBelow(Actor from, List candidates) {
		Actor nearest = from;
		Vector3 pos = from.getWorldPosition();
		
		float distance = Integer.MAX_VALUE;

		float oy = pos.y;
		float ox = pos.x;

		// Find button targets below of current button
		List targets = new ArrayList();

		for(int i = 0; i < candidates.size(); i++) {
			Actor chosen = (Actor) candidates.get(i);
			Vector3 p = chosen.getWorldPosition();

			if(chosen.isInteractable() && chosen.isVisible() &&p.y < oy )
					targets.add(chosen);
		}

		// Find the nearest button from the current
		for(int index = 0; index < targets.size(); index++) {
			Actor curButton = (Actor) targets.get(index);

			Vector3 bPos = curButton.getWorldPosition();

			float cur = (float) Math.pow(bPos.x - ox, 2) + (float) Math.pow(bPos.y - oy, 2);

			if(cur < distance) {
				nearest = curButton;
				distance = cur;
			}
		}

		return nearest;
	}

	/**
	 * Keeps candidates with a smaller x, but the y gap still counts: from (0, 0), (-1, 2) scores 5
	 * and (-3, 0) scores 9, so (-1, 2) is chosen.
	 */
	protected Actor findNearestLeft(Actor from, List candidates) {
		Actor nearest = from;
		Vector3 pos = from.getWorldPosition();
		
		float distance = Integer.MAX_VALUE;

		float oy = pos.y;
		float ox = pos.x;

		// Find button targets left of current button
		List targets = new ArrayList();

		for(int i = 0; i < candidates.size(); i++) {
			Actor chosen = (Actor) candidates.get(i);
			Vector3 p = chosen.getWorldPosition();

			if(chosen.isInteractable() && chosen.isVisible() &&p.x < ox )
					targets.add(chosen);
		}

		// Find the nearest button from the current
		for(int index = 0; index < targets.size(); index++) {
			Actor curButton = (Actor) targets.get(index);

			Vector3 bPos = curButton.getWorldPosition();

			float cur = (float) Math.pow(bPos.x - ox, 2) + (float) Math.pow(bPos.y - oy, 2);

			if(cur < distance) {
				nearest = curButton;
				distance = cur;
			}
		}

		return nearest;
	}

	protected Actor findNearestRight(Actor from, List candidates) {

		Actor nearest = from;
		Vector3 pos = from.getWorldPosition();

		float distance = Integer.MAX_VALUE;

		float oy = pos.y;
		float ox = pos.x;

		// Find button targets right of current button
		List targets = new ArrayList();

		for(int i = 0; i < candidates.size(); i++) {
			Actor chosen = (Actor) candidates.get(i);
			Vector3 p = chosen.getWorldPosition();

			if(chosen.isInteractable() && chosen.isVisible() &&p.x > ox )
					targets.add(chosen);
		}

		// Find the nearest button from the current
		for(int index = 0; index < targets.size(); index++) {
			Actor curButton = (Actor) targets.get(index);

			Vector3 bPos = curButton.getWorldPosition();

			float cur = (float) Math.pow(bPos.x - ox, 2) + (float) Math.pow(bPos.y - oy, 2);

			if(cur < distance) {
				nearest = curButton;
				distance = cur;
			}
		}

		return nearest;
	}
	 
	/**
	 * Gets the current target from the group's FocusView and moves focus to a neighbour of it.
	 */
	public void moveFocus(int direction, FocusGroup grp) {

		// getTarget returns the current focus target, or null when nothing has focus yet.
		Actor current = grp.getFocusView().getTarget();
			
		// Focus the first child of the focus group if no button is in focus
		if(current == null) {
			
			// With no containers, or an empty first container, nothing gets focus.
			if(grp.getContainerCount() > 0) {
				Actor first = getChild(0, grp.getContainer(0));
				if(first != null) grp.getFocusView().focus(first);
			}
			
		} else {
			Actor next = null;
			List candidates = new ArrayList();
			// Candidates are rebuilt from the group's children on every move, so they reflect
			// visibility at that moment.
			collectVisible(candidates, grp.getChildren());

			// Direction codes: 0 below (smaller y), 1 above, 2 left (smaller x), 3 right.
			switch (direction) {
			case 0:
				next = findNearestBelow( current, candidates);
				break;
				 
			case 1:
				next = findNearestAbove( current, candidates);
				break;
	
			case 2:
				next = findNearestLeft( current, candidates);
				break;
	
			case 3:
				next = findNearestRight( current, candidates);
				break;

			default:
				break;
			}
	
			// The finders return current itself when nothing lies in that direction, so focus
			// changes only on a real move.
			if(!next.equals(current)) 
				grp.getFocusView().focus(next);
			
			candidates.clear();
		}
	}
	 

	/**
	 * Containers are never added themselves: the walk descends into each visible child, skips
	 * hidden subtrees, and adds only non-Container actors; interactability is checked later by the
	 * finders.
	 */
	protected void collectLeaves(List leaves, Actor a) {

		if(a instanceof Container) {
			Container grp = (Container) a;
			
			for(int index = 0; index < grp.getChildCount(); index++) {
				a = grp.getChild(index);
				if(a.isVisible() )
					collectLeaves(leaves, a);
			}
			
		} else
			leaves.add(a);
	}

	protected void collectVisible(List leaves, LinkedList actors) {

		for(int index = 0; index < actors.size(); index++) {
			Actor a = (Actor) actors.get(index);

			if(a.isVisible())
				collectLeaves(leaves, a);
		}
	}

}
