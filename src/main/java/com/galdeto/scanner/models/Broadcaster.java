/*
 * Holds a broadcaster's number, name, category, image path and package count, with a helper that
 * shortens the name for display.
 */
package com.galdeto.scanner.models;

public class  Broadcaster extends BaseModel{
    int Id;
    String BroadcasterNumber;
    String Name;
    String Category;
    String imagePath;

    //total packages.
    int packageCount;

    public Broadcaster(){

    }

    public Broadcaster(int id, String broadcasterNumber, String name, String category) {
        this.Id = id;
        this.BroadcasterNumber = broadcasterNumber;
        this.Name = name;
        this.Category = category;
    }

    public String getBroadcasterNumber() {
        return BroadcasterNumber;
    }

    public void setBroadcasterNumber(String broadcasterNumber) {
        this.BroadcasterNumber = broadcasterNumber;
    }

    /**
     * Returns at most the first two whitespace-separated words of Name, so "Alpha Beta Gamma"
     * gives "Alpha Beta", "Alpha" stays "Alpha" and an empty Name gives an empty string. Name must
     * be set first, because split on a null Name throws NullPointerException.
     */
    public String getFormatedName(){
        String name="";
        String[] arr = Name.split("\\s+");
        if (arr.length<=1)
            name= arr[0];
        else
            name= arr[0]+" "+arr[1];
        return name;
    }
    public void setName(String name) {
        this.Name = name;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }
}
