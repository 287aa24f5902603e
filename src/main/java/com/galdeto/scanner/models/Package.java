/*
 * Represents a priced bundle of channels that belongs to one broadcaster id, with a cached channel
 * count and a selection flag. Plan groups packages by getBroadCaterId() and orders each group by
 * getChannelCount(). It then adds getPrice() for every package that a larger package in the same
 * group does not cover.
 */
package com.galdeto.scanner.models;

import java.util.ArrayList;
import java.util.List;

public class Package extends BaseModel{

    String PackageId;
    String Name;
    int Id;
    float Price;
    float TotalPrice;
    String BroadCaterId;
    List<Channel> channels;
    /**
     * Cached size of channels, which only setChannels updates. Adding through the list returned by
     * getChannels() leaves this count unchanged, and Plan sorts by this count.
     */
    int channelCount;
    private boolean isChecked;


    /**
     * Leaves channels null, so getChannels() returns null until setChannels is called.
     */
    public Package() {
    }

    /**
     * Starts with an empty channel list and a channelCount of 0.
     */
    public Package(int Id, String PackageId, String Name, float Price, float TotalPrice, String BroadCaterId) {

        this.Id = Id;
        this.PackageId = PackageId;
        this.Name = Name;
        this.Price = Price;
        this.TotalPrice = TotalPrice;
        this.BroadCaterId = BroadCaterId;
        this.channels = new ArrayList<Channel>();

    }

    public int getId() {
        return Id;
    }

    public String getPackageId() {
        return PackageId;
    }

    public String getName() {
        return Name;
    }

    public float getPrice() {
        return Price;
    }

    public String getBroadCaterId() {
        return BroadCaterId;
    }

    public List<Channel> getChannels(){
        return this.channels;
    }

    /**
     * Copies the given list into a new one, so later changes to the caller's list do not reach
     * this package, and caches the size; a null argument throws NullPointerException from addAll.
     */
    public void setChannels(List<Channel> channels){
        this.channels = new ArrayList<Channel>();
        this.channels.addAll(channels);
        this.channelCount=this.channels.size();
    }

    public boolean getChecked(){
        return isChecked;
    }

    public void setChecked(boolean isChecked){
        this.isChecked=isChecked;
    }

    public int getChannelCount() {
        return channelCount;
    }

    @Override
    public String toString() {
        return "Package{" +
                "Id=" + Id +
                ", PackageId='" + PackageId + '\'' +
                ", Name='" + Name + '\'' +
                ", Price=" + Price +
                ", TotalPrice=" + TotalPrice +
                ", BroadCaterId='" + BroadCaterId + '\'' +
                ", channels=" + channels +
                ", channelCount=" + channelCount +
                ", isChecked=" + isChecked +
                '}';
    }
}
