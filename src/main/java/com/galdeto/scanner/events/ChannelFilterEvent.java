/*
 * Carries a channel filter choice: chosen languages and genres, a price range and a channel type,
 * each set and read through plain accessors.
 */
package com.galdeto.scanner.events;

import java.util.ArrayList;

public class ChannelFilterEvent {

    private ArrayList<String> language;
    private ArrayList<String> genre;
    private int priceRange;
    int channelType;

    /**
     * Lists are stored by reference, so later changes to the caller's list show up here.
     */
    public void setGenre(ArrayList<String> genre) {
        this.genre = genre;
    }

    public ArrayList<String> getGenre() {
        return genre;
    }

    public void setLanguages(ArrayList<String> language) {
        this.language = language;
    }

    public ArrayList<String> getLanguages(){
        return language;
    }

    public void setPriceRange(int priceRange) {
        this.priceRange = priceRange;
    }

    public int getPriceRange() {
        return priceRange;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelType() {
        return channelType;
    }

    /**
     * Prints every field; a list that was never set prints as null.
     */
    @Override
    public String toString() {
        return "ChannelFilterEvent{" +
                "language=" + language +
                ", genre=" + genre +
                ", priceRange=" + priceRange +
                ", channelType=" + channelType +
                '}';
    }
}
