package com.evnozo;

/**
 * Dialog: an Overlay that other popups can be opened from.
 */
public abstract class DialogScene extends Overlay {
}
