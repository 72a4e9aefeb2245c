/*
 * Plain holder pairing a public name with an integer index.
 */
package com.prirevel.game.bean;

public class MGame {

    public String name;
    public int index;

    public MGame(String name,int index){
        this.name=name;
        this.index=index;
    }

}
