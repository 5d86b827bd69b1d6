/*
 * Declares an empty class with no fields or methods.
 */
package com.garlevel.mancala;

public class RateUs {
}
