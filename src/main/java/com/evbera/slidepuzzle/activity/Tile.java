package com.evbera.slidepuzzle.activity;

import java.io.Serializable;

/**
 * One cell of the board: number is the tile's home cell, color its plain fill.
 */
public class Tile implements Serializable {
    int number;
    int color;

    public Tile(int number, int color) {
        this.number = number;
        this.color = color;
    }
}
