/*
 * Describes a GET call for a game inventory, built from a GameInventoryRequest whose URL helper
 * and owner id it reuses; no body is sent and the reply is expected as JSON.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class GameInventoryRequest2 extends TaskParameters {

	final GameInventoryRequest game;

	GameInventoryRequest2(GameInventoryRequest game) {
		super(game);
		this.game = game;
	}

	@Override
	public String getUrl() {
		Map<String, String> queryParams = new HashMap<String, String>();
		// The game_id value is taken from the wrapped request's ownerId field, written in decimal.
		queryParams.put("game_id", Long.toString(game.ownerId));
		String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
		return game.buildUrlWithParams(baseUrl, "game_inventory", queryParams);

	}
	
	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public ResponseType getBodyType() {
		return ResponseType.None;
	}

	@Override
	public String getBody() {
		return null;
	}

	@Override
	public ResponseType getResponseType() {
		return ResponseType.JSON;
	}
}
