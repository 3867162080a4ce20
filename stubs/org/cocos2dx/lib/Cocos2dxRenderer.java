// Stand-in for the cocos2d-x engine's renderer: no GL; it prints the keys the game gets.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public void handleKeyDown(int keyCode) {
		System.out.println("handleKeyDown keyCode = " + keyCode);
	}
}
