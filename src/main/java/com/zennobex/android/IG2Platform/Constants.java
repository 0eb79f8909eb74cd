/*
 * Fixed strings for the platform code: the job tests expect mChannelID as the token type and the
 * order channel, APP_GAMEID as the token's appid, and APP_GAMEKEY as the order's appid.
 */
package com.zennobex.android.IG2Platform;

/**
 * The game's own settings. The values here are placeholders: put the game's order server and the
 * channel's game id, game key and channel id in their place.
 */
public class Constants {
	// The order server; JSMainPlatform's rURL overrides it.
	public static final String mRequestURL = "http://127.0.0.1:8080/order";
	public static final String APP_GAMEID = "100000";
	public static final String APP_GAMEKEY = "placeholder-game-key";
	public static final String mChannelID = "guopan";
}
