/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.selnolia.ui.db;

public class DbPlaceholder {
}
