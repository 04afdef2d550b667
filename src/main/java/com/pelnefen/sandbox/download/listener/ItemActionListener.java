package com.pelnefen.sandbox.download.listener;

import android.view.View;

import com.galrenex.leto.game.base.bean.GameModel;

/**
 * Actions on a row of the game manager: the row's "operate" view opens the task menu (type 1: the task is still
 * downloading, 0: it is complete); any other click on the row closes the menu.
 */
public abstract class ItemActionListener {
	public abstract void onShowMenu(View view, GameModel model, int type);

	public abstract void onHideMenu();

	public void onItemAction(View view, GameModel model, int type) {
		onShowMenu(view, model, type);
	}

	public void onActionClick() {
		onHideMenu();
	}
}
