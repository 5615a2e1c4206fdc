package com.evnozo.render;

/**
 * Counts how deeply stencil clipping groups are nested while a frame is drawn. The
 * level is the stencil value the current group writes and tests: the outermost group is level 1.
 */
public class StencilLevel {
	private static int level = 0;

	public static void enter() {
		level++;
	}

	public static void exit() {
		level--;
	}

	public static int getLevel() {
		return level;
	}
}
