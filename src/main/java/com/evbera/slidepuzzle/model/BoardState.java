package com.evbera.slidepuzzle.model;

import com.evbera.slidepuzzle.activity.Tile;

import java.io.Serializable;

public class BoardState implements Serializable {
    private Tile[] tiles;
    private int moveCount;
    private int elapsedTime;

    public int getMoveCount() {
        return moveCount;
    }

    public void setMoveCount(int moveCount) {
        this.moveCount = moveCount;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public Tile[] getTiles() {
        return tiles;
    }

    public void setTiles(Tile[] tiles) {
        this.tiles = tiles;
    }
}
