/*
 * Serializable value object for one Scores row, with each column held as a String just as the
 * table stores it. Rank is the only int field and is not a table column. ScoreDao sets it from the
 * row's position when reading, so a record built only for insert keeps rank 0.
 */
package com.evbera.slidepuzzle.model;

import java.io.Serializable;

public class ScoreRecord implements Serializable {

    private String level;
    private String time;
    private String seconds;
    private String moves;
    private int rank;
    private String hintTaken;

    public String getMoves() {
        return moves;
    }

    public void setMoves(String moves) {
        this.moves = moves;
    }

    public String getHintTaken() {
        return hintTaken;
    }

    public void setHintTaken(String hintTaken) {
        this.hintTaken = hintTaken;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
