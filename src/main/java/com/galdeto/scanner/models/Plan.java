/*
 * Builds a monthly plan from chosen channels, packages and free channels, and prices it.
 * calculate() adds the package cost per broadcaster, each chosen channel's MRP and an optional
 * base price, applies an optional 18% tax, then adds a charge for channel counts above a free
 * limit. setChannels, setPackages, setIncludeBasePrice, setIncludeGSTPrice and run() recompute the
 * totals. The add and remove methods only edit lists, so prices read after them are stale until
 * run() is called. The package cost comes from uniquePackages, which checkUniquePackages fills.
 */
package com.galdeto.scanner.models;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plan extends BaseModel implements Runnable {
    long Id;
    List<Channel> channels;
    List<Package> packages;
    String name;
    float price;
    /**
     * Total after calculate(): price plus tax plus the channel-count charge; calculate then sets
     * price to this same value.
     */
    float priceIncludingGST;
    /**
     * Tax on the pre-tax price, taken as 9% counted twice, and zero when includeGSTPrice is false.
     */
    float priceGST;
    float basePrice;
    String month;
    int year;
    /**
     * Free channels: they are never priced but each one counts toward MAX_FREE_CHANNEL_COUNT.
     */
    List<Channel> FTAChannles;
    List<Channel> FTAMandatoryChannles;
    /**
     * List that calcPackagePrice works from; it is kept apart from packages, and removing from one
     * list does not change the other.
     */
    List<Package> uniquePackages;

    /**
     * Each HD channel in channels counts this many times toward MAX_FREE_CHANNEL_COUNT.
     */
    int HD_CHANNEL_COUNT =2;
    int MAX_FREE_CHANNEL_COUNT =100;
    float additionalChannelPrice=0;
    float channelPrice=0;
    float packagePrice=0;

    boolean includeGSTPrice;
    boolean includeBasePrice;

    /**
     * Starts with empty lists except FTAMandatoryChannles, which stays null, a base price of 130,
     * both price flags on, and month and year taken from the current date in the default time
     * zone.
     */
    public Plan(){
        FTAChannles = new ArrayList<Channel>();
        channels = new ArrayList<Channel>();
        packages = new ArrayList<Package>();
        uniquePackages = new ArrayList<Package>();
        basePrice = 130;
        name = "My Plan";
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = getMonthForInt(calendar.get(Calendar.MONTH));
        includeGSTPrice=true;
        includeBasePrice=true;
    }

    /**
     * Maps a zero-based month index, as Calendar.MONTH returns it, to the default locale's month
     * name; any index outside 0–11 yields an empty string.
     */
    String getMonthForInt(int num) {
        String month = "";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11 ) {
            month = months[num];
        }
        return month;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public List<Channel> getChannels(){
        return channels;
    }

    /**
     * Appends to the current list instead of replacing it, then recomputes, so passing the same
     * list twice counts each channel twice.
     */
    public void setChannels(List<Channel> channels){
        this.channels.addAll(channels);
        calculate();
    }

    public List<Package> getPackages(){
        return packages;
    }

    /**
     * Appends the packages, sends each one through checkUniquePackages so it reaches
     * uniquePackages, then recomputes once at the end.
     */
    public void setPackages(List<Package> packages){
        this.packages.addAll(packages);
        for (Package pack: packages)
            this.checkUniquePackages(pack);
        calculate();
    }

    public float getPrice(){
        return this.price;
    }

    /**
     * The next calculate() overwrites this value.
     */
    public void setPrice(float price){
        this.price = price;
    }

    public float getPriceIncludingGST(){
        return priceIncludingGST;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Resets the totals, then sets price to package cost plus channel MRPs plus the optional
     * basePrice, tax to 18% of that, and the total to price plus tax plus the channel-count
     * charge. Example: packages 100, channels 20 and base 130 give 250 and tax 45; with no extra
     * charge, price and priceIncludingGST both become 295.
     */
    private void calculate(){

        packagePrice=0;
        channelPrice=0;
        price = 0;
        priceIncludingGST = 0;

        if(this.uniquePackages!=null){
            packagePrice=calcPackagePrice();
        }
        // The charge is added after the tax below, so it is never taxed.
        additionalChannelPrice=channelCountCharge();
        if(channels!=null){
            for(Channel channel: channels){
                channelPrice=channelPrice+channel.getMRP();
            }
        }
        price=packagePrice+channelPrice ;
        if(this.includeBasePrice){
            price=price+basePrice;
        }
        priceGST = 0;
        if(this.includeGSTPrice){
            // This local hides the field; the field then gets twice the 9% share, which is 18% of
            // price.
            float priceGST=(price * (9/100f));
            this.priceGST=priceGST+priceGST;
        }
        priceIncludingGST=price + priceGST+additionalChannelPrice;
        price=priceIncludingGST;
        DecimalFormat df = new DecimalFormat("####.##");
        df.format(price);
        df.format(priceIncludingGST);
    }

    /**
     * Prices one broadcaster's packages. The package with the most channels is always paid. Each
     * other package is paid only if its channel-name list does not appear, in the same order and
     * without gaps, inside the largest package's list. Example: largest [A,B,C] at 50, [B,C] at 20
     * is covered and [A,C] at 15 is not, giving 65. One package costs its own price, and none
     * costs 0.
     */
    private float calculatePackagePriceOfBroadCaster(ArrayList<Package> packages){

        float price=0;
        List<Package> sortedPackages = new ArrayList<Package>();
        sortedPackages.addAll(packages);
        // Sorting
        Collections.sort(sortedPackages, new Comparator<Package>() {
            // Sorts by cached channel count, largest first; Collections.sort is stable, so
            // packages with equal counts keep their incoming order and the first of them is the
            // one always paid.
            public int compare(Package p1, Package p2) {
                return p2.getChannelCount()-p1.getChannelCount();
            }
        });
        if (sortedPackages.size()>1){

            float uncoveredPrice = 0;
            List<String> list1 = new ArrayList<String>();
            List<String> list2 = new ArrayList<String>();
            for (Channel c:sortedPackages.get(0).getChannels()) {
                list1.add(c.getName());
            }

            for(int i=1; i<sortedPackages.size();i++){
                list2.clear();
                for (Channel c: sortedPackages.get(i).getChannels()) {
                    list2.add(c.getName());
                }
                // An empty channel list matches at index 0, so that package counts as covered.
                boolean covered = Collections.indexOfSubList(list1,list2)!=-1;
                if(!covered){
                    uncoveredPrice+=sortedPackages.get(i).getPrice();
                }
            }
            price=uncoveredPrice+sortedPackages.get(0).getPrice();
        } else if(!sortedPackages.isEmpty()){
            price+=sortedPackages.get(0).getPrice();
        }
        return price;
    }

    /**
     * Groups uniquePackages by broadcaster id, so coverage is checked only between packages of the
     * same broadcaster, then sums each group's cost.
     */
    private  float calcPackagePrice(){
        Map<String,ArrayList<Package>> map = new HashMap<String,ArrayList<Package>>();
        ArrayList<Package> ps;
        for(Package p:this.uniquePackages){
            if(map.containsKey(p.getBroadCaterId())){
                ps=map.get(p.getBroadCaterId());
            }
            else{
                ps = new ArrayList<Package>();
            }
            ps.add(p);
            map.put(p.getBroadCaterId(), ps);
        }

        float price=0;
        for (Map.Entry<String,ArrayList<Package>> entry : map.entrySet()){
            price+=calculatePackagePriceOfBroadCaster(entry.getValue());
        }


        return price;
    }

    // Charges 23.6 for every started block of 25 channels above the free limit.
    private float channelCountCharge(){
        // Counts every free channel once and each HD channel in channels twice; non-HD channels in
        // channels add nothing to the count.
        int ftaCount = FTAChannles.size();
        int hdCount = 0;
        int sdCount = 0;

        int appChannelCount = 0;
        for(Channel c: channels){
            if(c.getType().equalsIgnoreCase("HD")){
                hdCount+= HD_CHANNEL_COUNT;
            }
        }
        appChannelCount=ftaCount+hdCount+sdCount;
        float addPrice=0;
        if(appChannelCount>MAX_FREE_CHANNEL_COUNT){
            int div=0;
            int rem=0;
            // Example: 130 counted channels are 30 over the limit; 30/25 gives 1 with remainder 5,
            // so 2 blocks and a charge of 47.2.
            int overLimit = appChannelCount-MAX_FREE_CHANNEL_COUNT;
            int blockSize = 25;
            div=overLimit/blockSize;
            rem=overLimit%blockSize;
            if(rem>=1){
                div+=1;
            }
            addPrice=div*23.6f;
        }
        return addPrice;
    }

    /**
     * Does not recompute; call run() or a recomputing setter before reading prices.
     */
    public void addPackage(Package mPackage){
        if(this.packages==null)
            this.packages= new ArrayList<Package>();
        this.getPackages().add(mPackage);
        checkUniquePackages(mPackage);
    }

    /**
     * Every call ends with mPackage appended to uniquePackages, whatever id comapre returns.
     */
    private void checkUniquePackages(Package mPackage){
        if(uniquePackages.isEmpty())
            this.getUniquePackages().add(mPackage);
        else{
            ArrayList<Package> sortedPackages = new ArrayList<Package>();

            sortedPackages.addAll(uniquePackages);
            // Largest package first, so comapre looks at the biggest existing package before
            // smaller ones.
            Collections.sort(sortedPackages, new Comparator<Package>() {
                public int compare(Package p1, Package p2) {
                    return p2.getChannelCount()-p1.getChannelCount();
                }
            });

            String matchedId=comapre(sortedPackages,mPackage);
            sortedPackages.clear();
            if(matchedId.equals("")){
                this.getUniquePackages().add(mPackage);
            }else{
                this.getUniquePackages().add(mPackage);
                for(int i=0;i<getUniquePackages().size();i++){
                    if(getUniquePackages().get(i).getPackageId().equals(matchedId)){
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds channel-name lists for mPackage and for the package being examined. If mPackage has
     * more channels, it returns the examined package's id; otherwise it returns mPackage's own id.
     * An empty string comes back only when mPackages is empty.
     */
    private String comapre(ArrayList<Package> mPackages,Package mPackage){
        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();
        for (Channel c: mPackage.getChannels()) {
            list1.add(c.getName());
        }
        for(int i=0; i<mPackages.size();i++){
            Boolean result=false;
            list2.clear();
            for (Channel c: mPackages.get(i).getChannels()) {
                list2.add(c.getName());
            }

            if(list1.size()>list2.size()){
                result = Collections.indexOfSubList(list1,list2)!=-1;
                if(result==null){
                    continue;
                }else{
                    return mPackages.get(i).getPackageId();
                }

            }else{
                result = Collections.indexOfSubList(list2,list1)!=-1;
                if(result==null){
                    continue;
                }else{
                    return mPackage.getPackageId();
                }
            }
        }
        return "";
    }

    /**
     * Does not recompute, so the channel's MRP counts only after the next calculate().
     */
    public void addChannel(Channel channel){
        if(this.channels==null)
            this.channels= new ArrayList<Channel>();
        this.getChannels().add(channel);
    }

    /**
     * Free channels add no MRP but raise the count that channelCountCharge uses; no recomputation
     * happens here.
     */
    public void addFreeChannel(Channel channel){
        if(this.FTAChannles==null)
            this.FTAChannles = new ArrayList<Channel>();
        this.getFTAChannles().add(channel);
    }

    public List<Channel> getFTAChannles(){
        return this.FTAChannles;
    }

    /**
     * Appends instead of replacing and does not recompute.
     */
    public void setFTAChannles(List<Channel> channels){
        this.FTAChannles.addAll(channels);
    }

    public float getBasePrice(){
        return this.basePrice;
    }

    public  boolean isIncludeBasePrice(){
        return this.includeBasePrice;
    }
    public  boolean isIncludeGSTPrice(){
        return this.includeGSTPrice;
    }

    /**
     * Recomputes at once so the totals reflect the new flag.
     */
    public void setIncludeBasePrice(boolean value){
        this.includeBasePrice = value;
        this.calculate();
    }

    /**
     * Recomputes at once so priceGST and the totals reflect the new flag.
     */
    public void setIncludeGSTPrice(boolean value){
        this.includeGSTPrice = value;
        this.calculate();
    }

    /**
     * Removes only from packages; uniquePackages, which drives the package cost, needs
     * removeUniquePackage with its own index. An out-of-range index throws
     * IndexOutOfBoundsException, and nothing is recomputed.
     */
    public void removePackage(int index){
        if(packages!=null)
            this.getPackages().remove(index);
    }

    public void removeUniquePackage(int index){
        if(uniquePackages!=null)
            this.getUniquePackages().remove(index);
    }

    /**
     * Does not recompute; call run() before reading prices.
     */
    public void removeChannel(int index){
        if(channels!=null)
            this.getChannels().remove(index);
    }

    public void removeFreeChannel(int index){
        if(FTAChannles!=null)
            this.getFTAChannles().remove(index);
    }

    public float getPriceGST() {
        return priceGST;
    }

    public float getChannelPrice() {
        return channelPrice;
    }

    public float getPackagePrice() {
        return packagePrice;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    /**
     * Returns the live list, so changes made through it bypass calculate().
     */
    public List<Package> getUniquePackages() {
        return uniquePackages;
    }

    @Override
    public String toString() {
        return "Plan{" +
                "name='" + name + '\'' +
                ", channels=" + channels +
                ", packages=" + packages +
                ", price=" + price +
                ", priceIncludingGST=" + priceIncludingGST +
                ", priceGST=" + priceGST +
                ", basePrice=" + basePrice +
                ", month='" + month + '\'' +
                ", year=" + year +
                ", FTAChannles=" + FTAChannles +
                ", includeBasePrice=" + includeBasePrice +
                ", includeGSTPrice=" + includeGSTPrice +
                '}';
    }

    /**
     * Recomputes the totals, so the plan can be handed to anything that accepts a Runnable; this
     * is the way to refresh prices after add or remove calls.
     */
    @Override
    public void run() {
        this.calculate();
    }

    /**
     * Empties each list before nulling it, so any caller still holding a list obtained from a
     * getter sees that list empty as well.
     */
    public void clear(){
        if(this.channels!=null)
            this.channels.clear();
        this.channels=null;

        if (packages!=null)
            this.packages.clear();
        this.packages=null;

        if(FTAChannles!=null)
            this.FTAChannles.clear();
        this.FTAChannles=null;

        if (FTAMandatoryChannles!=null)
            this.FTAMandatoryChannles.clear();
        this.FTAMandatoryChannles=null;

        if (uniquePackages!=null)
            this.uniquePackages.clear();
        this.uniquePackages=null;
    }
}
