package com.prirevel.game;

/**
 * The engine's way into Java: GameActivity hands itself to the engine through rbg, and the game
 * sends its string commands to onJniCall.
 */
public interface JniBridge {

    void onJniCall(String msg);

}
