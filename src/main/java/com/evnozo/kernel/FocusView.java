/*
 * Draws a focus highlight, a Board body, that glides to the world pose of whichever actor holds
 * focus. focus switches the active actor and calls setTarget, which shows the view and gives the
 * animator the actor's position, focus rotation, scale and alpha as the new destination; each
 * update advances the animator, writes the in-between pose into currentRect and draws the board
 * there.
 */
package com.evnozo.kernel;

import android.annotation.SuppressLint;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.carousel.Board;
import com.evnozo.kernel.animation.AnimatedPose;
import com.evnozo.kernel.animation.LogUtil;
import com.evnozo.kernel.animation.TransformAnimator;
import com.evnozo.render.AlphaStack;

@SuppressLint("NewApi")
public class FocusView extends Actor{

	private Actor target;
	
	/**
	 * currentRect is the pose drawn each frame; targetRect is the last destination, which
	 * updateRect compares against.
	 */
	private AnimatedPose currentRect = new AnimatedPose();
	private TransformAnimator animator = new TransformAnimator();
	private AnimatedPose targetRect = new AnimatedPose();

	/**
	 * Passed to applyValues on every frame, so setSize takes effect on the next draw.
	 */
	private float width = 1.0f;
	private float height = 1.0f;
	
	float inset = 0;
	float radToDeg = 57.29578f;
	
	public FocusView()
	{
		LogUtil.debug("FocusView()");
		 this.body = new Board(0);
	}

	
	public Actor getTarget()
	{
		
		return target;
	}
	
	public void setSize(float w, float h)
	{
		width = w;
		height = h;
	}
	
	// Starts animating towards the chosen actor unless nothing has changed
	public void updateRect(Actor chosen, boolean immediate) {
		// Comparing against the last destination rather than the drawn pose means refocusing an
		// unmoved actor mid-animation does not restart it.
		boolean samePosition = targetRect.position.isEqualTo(chosen.getWorldPosition());
		boolean sameRotation = targetRect.rotation.isEqualTo(chosen.getFocusRotation());
		boolean sameScale = targetRect.scale.isEqualTo(chosen.getWorldScale());
		boolean sameAlpha = targetRect.alpha == chosen.getInheritedAlpha();
		
		if(samePosition && sameRotation && sameScale && sameAlpha)
			return;
		
		targetRect.position.set( chosen.getWorldPosition() );
		targetRect.rotation.set(  chosen.getFocusRotation() );
		targetRect.scale.set(  chosen.getWorldScale() );
		targetRect.alpha=(chosen.getInheritedAlpha());

		animator.animateTowards(targetRect, immediate);
	}

	public boolean isTarget(Actor actor) {
		return actor.equals(target);
	}

	
	public void setTarget(Actor chosen) {
		setVisible(true);
		target = chosen;

		// setTarget always animates; calling updateRect with immediate set to true is the way to
		// request an immediate move.
		this.updateRect(chosen, false);
		invalidate();
	}

	@Override
	public boolean isAnimating() {
		return animator.isAnimating();
	}
	
	public void focus(Actor chosen) {

		// A rejected actor leaves the old target focused and active.
		if(chosen == null || !chosen.isVisible() || !chosen.isInteractable()) return;
		if(this.target != null) {
			// The old target is switched off before the new one is switched on, so a focus change
			// does not leave the old target active.
			this.target.setActive(false);
		}
		setTarget( chosen);
		
		chosen.setActive(true);
	}
	
	  @Override
	  public void update() {
	
	  	// Nothing is drawn until a target is set. pushMatrix and popMatrix must stay paired around
	  	// the pose.
	  	if(visible && target != null) {
		  	Engine.GlRenderer.pushMatrix();
			
		  	prepareUpdate();
		  	Engine.GlRenderer.applyTransform(currentRect);
		  	
			this.body.drawFace(AlphaStack.identity(), 1.0f, this.flags);
			
			Engine.GlRenderer.popMatrix();
	  	}
	  }
	  
	  
	  @Override
	  protected void prepareUpdate() {

		  
			{
				animator.updateAll();
				 
				animator.applyValues(currentRect, width, height, sizeZ, 1.0f, 1.0f, 1.0f, 0f);
				
				// Keeps requesting redraws while the animator is moving, so the next frame
				// advances it.
				if(animator.isAnimating())
					invalidate();
			}
	  }
	
}
