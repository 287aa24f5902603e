/*
 * Describes one channel: its broadcaster, package, number, name, category, languages, price and
 * type, with flags for selection, mandatory and free-to-air status. Plan adds getMRP() into the
 * plan price. It counts channels whose getType() is "HD" against its free-channel limit. It also
 * compares packages by the getName() values of their channels.
 */
package com.galdeto.scanner.models;

public class Channel extends BaseModel {
    int Id;
    String BroadcasterNumber;
    String packageID;
    int Number;
    /**
     * Plan treats the name as the channel's identity when it checks whether one package's channels
     * lie inside another's, so two channels with equal names count as the same channel.
     */
    String Name;
    String Category;
    String LanguageAvailable;
    /**
     * Per-channel price, which Plan.calculate adds for every channel in the plan's own channel
     * list.
     */
    float MRP;
    /**
     * Plan.channelCountCharge compares this case-insensitively with "HD" by calling
     * equalsIgnoreCase on it, so it must be non-null for any channel placed in a plan's channel
     * list.
     */
    String Type;

    /**
     * Selection flag reached only through getChecked and setChecked; Plan's pricing never reads
     * it.
     */
    private boolean isChecked;
    String imagePath;
    boolean isManditory;
    String desciption;
    /**
     * Starts false and changes only through setFTA.
     */
    boolean isFTA=false;

    /**
     * Leaves every field at its default: null strings, zero numbers and false flags.
     */
    public Channel(){

    }

    /**
     * Sets the catalogue fields only; packageID, imagePath, desciption and the three flags keep
     * their defaults.
     */
    public Channel(int id, String broadcasterNumber, int number, String name, String category, String languageAvailable, float MRP, String type) {
        this.Id = id;
        this.BroadcasterNumber = broadcasterNumber;
        this.Number = number;
        this.Name = name;
        this.Category = category;
        this.LanguageAvailable = languageAvailable;
        this.MRP = MRP;
        this.Type = type;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }



    public void setBroadcasterNumber(String broadcasterNumber) {
        this.BroadcasterNumber = broadcasterNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        this.Category = category;
    }

    public String getLanguageAvailable() {
        return LanguageAvailable;
    }

    public void setLanguageAvailable(String languageAvailable) {
        this.LanguageAvailable = languageAvailable;
    }

    public float getMRP() {
        return MRP;
    }

    public void setMRP(float MRP) {
        this.MRP = MRP;
    }

    public String getType() {
        return Type;
    }

    public boolean getChecked(){
        return isChecked;
    }

    public void setChecked(boolean isChecked){
        this.isChecked=isChecked;
    }

    public String getImagePath(){
        return this.imagePath;
    }
    public void setImagePath(String imagePath){
        this.imagePath=imagePath;
    }
    public boolean isManditory(){
        return this.isManditory;
    }

    public void setManditory(boolean manditory){
        this.isManditory = manditory;
    }
    public String getDesciption(){
        return this.desciption;
    }

    public void setDesciption(String val){
        this.desciption = val;
    }

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public boolean isFTA() {
        return isFTA;
    }

    public void setFTA(boolean FTA) {
        isFTA = FTA;
    }

    /**
     * The output leaves out packageID and isFTA.
     */
    @Override
    public String toString() {
        return "Channel{" +
                "Id=" + Id +
                ", BroadcasterNumber='" + BroadcasterNumber + '\'' +
                ", Number=" + Number +
                ", Name='" + Name + '\'' +
                ", Category='" + Category + '\'' +
                ", LanguageAvailable='" + LanguageAvailable + '\'' +
                ", MRP=" + MRP +
                ", Type='" + Type + '\'' +
                ", isChecked=" + isChecked +
                ", imagePath='" + imagePath + '\'' +
                ", isManditory=" + isManditory +
                ", desciption='" + desciption + '\'' +
                '}';
    }
}
