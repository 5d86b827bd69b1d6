/*
 * Steps a BezierCurveFixed that ends at (600,400) through update calls until isOver, then checks
 * that it stopped within 20 of that end after at most 14 calls; a second test checks that isInRect
 * counts points on a rectangle's edges as inside.
 */
package com.garlevel.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The flying-chip path (ChipsMove) must arrive at its end and stop there. */
public class BezierCurveFixedTest {

    @Test
    public void curveArrivesAtItsEndWithinTheSpeedTolerance() {
        BezierCurveFixed curve = new BezierCurveFixed(0, 0, 300, 0, 300, 0, 600, 400, 20);
        int updates = 0;
        // The cap of 50 stops a curve that never finishes from looping forever, so the first
        // assert fails instead of the test hanging.
        while (!curve.isOver() && updates < 50) {
            curve.update();
            updates++;
        }
        assertTrue("curve never arrived", curve.isOver());
        assertTrue(Math.abs(curve.getCurrentX() - 600) <= 20);
        assertTrue(Math.abs(curve.getCurrentY() - 400) <= 20);
        assertTrue("the curve is sampled in about 12 steps", updates <= 14);
    }

    @Test
    public void rectangleHitTestIncludesItsEdges() {
        assertTrue(BezierCurveFixed.isInRect(10, 10, 5, 5, 10, 15));
        assertTrue(BezierCurveFixed.isInRect(10, 10, 5, 5, 15, 10));
        assertFalse(BezierCurveFixed.isInRect(10, 10, 5, 5, 16, 12));
        assertFalse(BezierCurveFixed.isInRect(10, 10, 5, 5, 12, 9));
    }
}
