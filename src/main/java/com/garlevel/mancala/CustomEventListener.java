/*
 * Callbacks a CustomCanvas forwards to its listener; soft keys arrive as 0 for left and 1 for
 * right.
 */
package com.garlevel.mancala;

public interface CustomEventListener {
	void listenSoftKeys(int which);
	void listenMenu(int command);
	void itemClicked(int index);
}
