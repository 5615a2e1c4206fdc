package com.evnozo.render;

import com.evnozo.Actor;

import java.util.Arrays;

/**
 * Opacity inherited down the actor tree while a frame is drawn. begin pushes the opacity the
 * actor's children inherit (what the actor inherited times its own alpha), end pops it.
 * getInheritedAlpha, called right after begin, returns what the actor itself inherited: the
 * product of its ancestors' alphas, which its boards multiply with the actor's own alpha.
 */
public class AlphaStack {
	private static float[] stack = new float[32];
	private static int top = 0;

	static {
		stack[0] = 1.0f;
	}

	public static void begin(Actor actor) {
		if (top + 1 == stack.length) {
			stack = Arrays.copyOf(stack, stack.length * 2);
		}
		stack[top + 1] = stack[top] * actor.alpha;
		top++;
	}

	public static float getInheritedAlpha() {
		return stack[top - 1];
	}

	public static void end() {
		top--;
	}

	/**
	 * The opacity of something drawn outside the actor tree: full.
	 */
	public static float identity() {
		return 1.0f;
	}
}
