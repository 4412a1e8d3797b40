package com.sybenex.community.config;

/**
 * Which of a game's names a game-code lookup gives: the code the servers use for its characters,
 * or the alias of its community service.
 */
public enum GameConstants {
    GAME_CODE,
    SERVICE_ALIAS
}
