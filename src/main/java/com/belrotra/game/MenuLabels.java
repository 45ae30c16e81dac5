/*
 * Menu label strings, inherited by every class that implements GameEventHandler.
 */
package com.belrotra.game;

//some menu  string
public interface MenuLabels {
	String[] pauseMenu={"继续游戏","状态","帮助","设置","回主菜单"};
	String[] skillNames={"风车","升龙","天遁"};
	
}
