/*
 * Names the tutorials whose shown state is stored, keyed by constant name.
 */
package se.pelrabex.mt.tutorial;

public enum Tutorial {
	RELEASE_NOTES
}
