/*
 * Serializable holder for one puzzle board: the tile array, the index of the blank slot, and a
 * count kept beside them under the name misplacedCount. It only stores and returns these values.
 * The array is kept by reference, so changes made to it show through getTiles.
 */
package com.evbera.slidepuzzle.model;

import com.evbera.slidepuzzle.activity.Tile;

import java.io.Serializable;

public class BoardState implements Serializable {
    private Tile[] tiles;
    private int misplacedCount;
    private int blankIndex;

    public int getMisplacedCount() {
        return misplacedCount;
    }

    public void setMisplacedCount(int misplacedCount) {
        this.misplacedCount = misplacedCount;
    }

    public int getBlankIndex() {
        return blankIndex;
    }

    public void setBlankIndex(int blankIndex) {
        this.blankIndex = blankIndex;
    }

    public Tile[] getTiles() {
        return tiles;
    }

    public void setTiles(Tile[] tiles) {
        this.tiles = tiles;
    }
}
