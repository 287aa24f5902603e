/*
 * Reads a local SQLite catalogue of broadcasters, bouquet packages, pay channels and free-to-air
 * channels into model objects, and stores the user's plan in the MyPlan table with its channel,
 * package and free-channel ids saved as comma-separated text. One instance, created by
 * getInstance, holds the plan being edited and the shared list of mandatory free-to-air channels.
 * The add and remove methods change that plan and then run it as a Runnable on a new thread,
 * waiting only after removals. getPlanList reverses the save format by passing the stored id
 * strings back into IN (...) queries. Read methods open their own DataBaseHelper and close cursor
 * and helper before returning.
 */
package com.galdeto.scanner.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdeto.scanner.TraiApplication;
import com.galdeto.scanner.database.DataBaseHelper;
import com.galdeto.scanner.events.ChannelFilterEvent;
import com.galdeto.scanner.models.Broadcaster;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.models.Item;
import com.galdeto.scanner.models.Package;
import com.galdeto.scanner.models.Plan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DataManager {
    /**
     * These four lists start empty and are touched only by clear, which empties them and sets them
     * to null; methods such as getPackages and getChannelsForPackage declare locals with the same
     * names, which shadow these fields inside those methods.
     */
    private List<Broadcaster> broadcasterList=new ArrayList<>();
    private List<Channel> channelList=new ArrayList<>();
    private List<Package>packageList=new ArrayList<>();
    private List<Package> uniQuePackageList=new ArrayList<>();
    /**
     * Mandatory free-to-air channels shared across calls: rebuilt in place by both getFTAChannels
     * overloads, replaced by getPlanList, loaded by createPlan when still null, returned by
     * getFTAManditoryList and set to null by clear.
     */
    private List<Channel> fTAManditoryList;
    /**
     * Last list returned by getMyPlans; it holds at most one plan because getPlanList keeps only
     * the last MyPlan row.
     */
    private List<Plan> planList;
    /**
     * Plan currently being edited: created by the add and remove methods when null, defaulted by
     * getMyPlans to the first stored plan, replaced by setPlan and set to null by clear.
     */
    private Plan plan;

    /**
     * Inserts currentPlan as a new MyPlan row and returns the row id, or -1 when building or
     * inserting the values throws. Each id list is joined with commas and no trailing separator,
     * e.g. channels with ids 3, 7 and 12 become "3,7,12", and an empty list gives an empty string.
     * SQLiteDatabase.insert reports its own failures by returning -1 rather than throwing, and in
     * that case the plan's id is set to -1 as well.
     */
    public long savePlanToDataBase(Context context, Plan currentPlan) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
        StringBuilder stringBuilderChannel = new StringBuilder();
        for (Channel channel : currentPlan.getChannels()) {
            // The comma goes before every id except the first, which is detected by the builder
            // still being empty.
            if (stringBuilderChannel.length() != 0) stringBuilderChannel.append(",");
            stringBuilderChannel.append(channel.getId());
        }
        StringBuilder stringBuilderFreeChannel = new StringBuilder();
        for (Channel channel : currentPlan.getFTAChannles()) {
            if (stringBuilderFreeChannel.length() != 0)
                stringBuilderFreeChannel.append(",");
            stringBuilderFreeChannel.append(channel.getId());
        }

        StringBuilder stringBuilderPackage= new StringBuilder();
        for (Package pack : currentPlan.getPackages()) {
            if(stringBuilderPackage.length()!=0)stringBuilderPackage.append(",");
            stringBuilderPackage.append(pack.getId());
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("Name", currentPlan.getName());
            cv.put("Month", currentPlan.getMonth());
            cv.put("Year", currentPlan.getYear());
            cv.put("TotalPrice", currentPlan.getPrice());
            cv.put("Channels", stringBuilderChannel.toString());
            cv.put("Packages", stringBuilderPackage.toString());
            cv.put("FTAChannels", stringBuilderFreeChannel.toString());
            // The row id from insert is the key that updatePlanToDataBase later matches against
            // the Id column.
            long id= database.insert("MyPlan", null, cv);
            // Later saves of this plan update the row, which updatePlanToDataBase finds by id.
            currentPlan.setId(id);
            database.close();
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.close();
        return -1;
    }

    /**
     * Rewrites the MyPlan row whose Id equals currentPlan's id, using the same columns and the
     * same comma-joined id strings that savePlanToDataBase writes, so the two methods must be
     * changed together. It returns true whenever update does not throw, including when no row has
     * that id.
     */
    public boolean updatePlanToDataBase(Context context, Plan currentPlan) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
        StringBuilder stringBuilderChannel = new StringBuilder();
        for (Channel channel : currentPlan.getChannels()) {
            if (stringBuilderChannel.length() != 0) stringBuilderChannel.append(",");
            stringBuilderChannel.append(channel.getId());
        }
        StringBuilder stringBuilderPackage= new StringBuilder();
        for (Package pack : currentPlan.getPackages()) {
            if(stringBuilderPackage.length()!=0)stringBuilderPackage.append(",");
            stringBuilderPackage.append(pack.getId());
        }

        StringBuilder stringBuilderFreeChannel = new StringBuilder();
        for (Channel channel : currentPlan.getFTAChannles()) {
            if (stringBuilderFreeChannel.length() != 0)
                stringBuilderFreeChannel.append(",");
            stringBuilderFreeChannel.append(channel.getId());
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("Name", currentPlan.getName());
            cv.put("Month", currentPlan.getMonth());
            cv.put("Year", currentPlan.getYear());
            cv.put("TotalPrice", currentPlan.getPrice());
            cv.put("Channels",stringBuilderChannel.toString());
            cv.put("Packages",stringBuilderPackage.toString());
            cv.put("FTAChannels", stringBuilderFreeChannel.toString());
            // The plan id is turned into a string and bound as the single argument of the Id=?
            // clause.
            database.update("MyPlan",cv,"Id=?",new String[]{""+currentPlan.getId()});
            database.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.close();
        return false;
    }

    /**
     * Created on the first getInstance call; the null check and assignment run without any
     * synchronization.
     */
    private static DataManager ourInstance; 
    
    private DataManager()
    {

    }
    public static DataManager getInstance() {
        if(ourInstance==null)
        {
            ourInstance=new DataManager();
        }
        return ourInstance;
    }
    /**
     * Returns the channels of one bouquet, matched on bouquetchannels.PackId, or an empty list for
     * an unknown id. Only id, name, price and description are set on each channel, so the package
     * id stays unset here, unlike the channels that getPackages attaches.
     */
    public List<Channel> getChannelsForPackage(Context context, String packageId) {

        List<Channel> channelList=new ArrayList<>();
        DataBaseHelper dataBaseHelper=new DataBaseHelper(context);
        String sql="SELECT Id,ChannelNo,Channel,ChannelPrice,Description FROM bouquetchannels WHERE PackId = ?";
        SQLiteDatabase    database =dataBaseHelper.getReadableDatabase();
        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(packageId)});
        // The count check and moveToFirst guard an empty result; both branches close the cursor
        // and helper and return the same list, empty in the second case.
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    Channel channel=new Channel();
                    channel.setId(cursor.getInt(0));
                    channel.setName(cursor.getString(2));
                    channel.setMRP(cursor.getFloat(3));
                    channel.setDesciption(cursor.getString(4));
                    channelList.add(channel);
                }while (cursor.moveToNext());
            }
            cursor.close();
            dataBaseHelper.close();
            return channelList;
        }
        cursor.close();
        dataBaseHelper.close();
        return channelList;
    }
    /**
     * Loads every bouquet, then fetches the channels of all of them with one IN (...) query and
     * attaches each group to its package, rather than querying once per package. A package with no
     * channel rows is left with whatever channel list the Package constructor gave it.
     */
    public List<Package> getPackages(Context context)
    {
        List<Package> packageList=new ArrayList<>();
        DataBaseHelper packageHelper=new DataBaseHelper(context);
        SQLiteDatabase database=packageHelper.getReadableDatabase();
        Cursor cursor=null;
        // The cursor variable is reused for the channel query below, so this first cursor is
        // closed before it is reassigned.
        cursor=database.rawQuery("SELECT Id,PackId,Name,Price,TotalPrice,BroadcasterID FROM bouquetinfo",null);
        // Collects the package ids as quoted SQL literals for the IN clause, e.g. package ids A1
        // and B2 give 'A1','B2'.
        StringBuilder builder=new StringBuilder("");
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    // Column values are passed to the constructor in the order of the SELECT list.
                    Package pack=new Package(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getFloat(3),cursor.getFloat(4),cursor.getString(5));
                    if(builder.length()>0) {
                        builder.append(",");
                        builder.append("'");
                        builder.append(pack.getPackageId());
                        builder.append("'");
                    }
                    else
                    {
                        builder.append("'");
                        builder.append(pack.getPackageId());
                        builder.append("'");
                    }
                    packageList.add(pack);
                }while (cursor.moveToNext());
            }
        }
        cursor.close();
        // Channels of all loaded packages, grouped by package id
        HashMap<String,List<Channel>>listHashMap=new HashMap<>();
         // With no bouquets the builder is empty and the clause becomes IN(), which SQLite accepts
         // and which matches no rows. The map below groups rows by package id, so it does not
         // depend on the ORDER BY.
         cursor=database.rawQuery("SELECT Id,ChannelNo,Channel,ChannelPrice,Description,PackId FROM bouquetchannels WHERE PackId IN("+builder.toString()+") ORDER BY PackId",null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                ArrayList<Channel> channelList;
                do {
                    Channel channel=new Channel();
                    channel.setId(cursor.getInt(0));
                    channel.setName(cursor.getString(2));
                    channel.setMRP(cursor.getFloat(3));
                    channel.setDesciption(cursor.getString(4));
                    channel.setPackageID(cursor.getString(5));
                    // The list for a package id is fetched when seen before and created otherwise;
                    // putting it back into the map is what stores a newly created list.
                    if(listHashMap.containsKey(channel.getPackageID()))
                    {
                        channelList=(ArrayList<Channel>)listHashMap.get(channel.getPackageID());
                    }
                    else
                    {
                        channelList=new ArrayList<>();
                    }
                    channelList.add(channel);
                    listHashMap.put(channel.getPackageID(),channelList);
                }while (cursor.moveToNext());
            }
        }
        cursor.close();
        // Channels are matched to packages by the string package id, not by the bouquetinfo row
        // id.
        for(Package pack:packageList)
        {
            if(listHashMap.containsKey(pack.getPackageId()))
            {
                pack.setChannels(listHashMap.get(pack.getPackageId()));
            }
        }

        packageHelper.close();
        return packageList;
    }
    /**
     * Returns the broadcasters that own at least one bouquet, sorted by their stored PackageCount
     * from highest to lowest, with an "All" entry at index 0 whose count is the sum of the others.
     * E.g. counts 5, 2 and 9 become All(16), 9, 5, 2. The All entry has no number, category or
     * image set.
     */
    public List<Broadcaster> getBroadcasterWithPackageDetails(Context context)
    {
        List<Broadcaster> broadcasterList=new ArrayList<>();
        DataBaseHelper packageHelper=new DataBaseHelper(context);
        SQLiteDatabase database=packageHelper.getReadableDatabase();
        Cursor cursor=database.rawQuery("SELECT BroadcasterNumber,Name,BrodcaterCategory,PackageCount,imagePath FROM broadcaster WHERE BroadcasterNumber IN (SELECT broadcasterID from bouquetinfo group by broadcasterID);",null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    Broadcaster broadcaster=new Broadcaster();
                    broadcaster.setBroadcasterNumber(cursor.getString(0));
                    broadcaster.setName(cursor.getString(1));
                    broadcaster.setCategory(cursor.getString(2));
                    broadcaster.setPackageCount(cursor.getInt(3));
                    broadcaster.setImagePath(cursor.getString(4));
                    broadcasterList.add(broadcaster);
                }while (cursor.moveToNext());
                // Sorting happens before All is inserted, so All stays first whatever its count.
                Collections.sort(broadcasterList, new PackageCountComparator());
                if(cursor!=null)
                {
                    cursor.close();
                }

                // All is built after the sum so its own count is not included in it.
                Broadcaster broadcaster;
                int packageCount=0;
                for(Broadcaster broadcaster1:broadcasterList)
                {
                    packageCount+=broadcaster1.getPackageCount();
                }
                broadcaster=new Broadcaster();
                broadcaster.setName("All");
                broadcaster.setPackageCount(packageCount);
                broadcasterList.add(0,broadcaster);
            }
        }
        else
        {
            // With no rows the list is empty, the sort does nothing and the result is just All
            // with a count of 0.
            Collections.sort(broadcasterList, new PackageCountComparator());
            if(cursor!=null)
            {
                cursor.close();
            }
            Broadcaster broadcaster;
            int packageCount=0;

            for(Broadcaster broadcaster1:broadcasterList)
            {
                packageCount+=broadcaster1.getPackageCount();
            }
            broadcaster=new Broadcaster();
            broadcaster.setName("All");
            broadcaster.setPackageCount(packageCount);
            broadcasterList.add(0,broadcaster);
        }

        cursor.close();
        packageHelper.close();
        return broadcasterList;
    }
    // Sorts broadcasters by package count, highest first
     class PackageCountComparator implements Comparator<Broadcaster> {
        /**
         * Returning the right count minus the left gives descending order, e.g. 9 and 5 compare as
         * 5 - 9 = -4, so 9 sorts before 5.
         */
        public int compare(Broadcaster left, Broadcaster right) {
            return right.getPackageCount() - left.getPackageCount();
        }
    }
    /**
     * Returns the broadcaster with the given number, or null when no row matches. If several rows
     * share the number, each pass replaces the object, so the last row returned wins.
     */
    public Broadcaster getBroadCasterDetails(Context context,String broadcasterNumber)
    {
        DataBaseHelper packageHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        packageHelper=new DataBaseHelper(context);
        database=packageHelper.getReadableDatabase();
        cursor=database.rawQuery("SELECT Id,BroadcasterNumber,Name,BrodcaterCategory,PackageCount,imagePath FROM broadcaster WHERE  BroadcasterNumber=?",new String[]{String.valueOf(broadcasterNumber)});
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                Broadcaster broadcaster;
                do
                {
                    // The constructor receives Id, BroadcasterNumber, Name and the category column
                    // in that order; package count and image are set separately.
                    broadcaster=new Broadcaster(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3));
                    broadcaster.setPackageCount(cursor.getInt(4));
                    broadcaster.setImagePath(cursor.getString(5));
                }while (cursor.moveToNext());
                cursor.close();
                packageHelper.close();
                return broadcaster;
            }
        }
        cursor.close();
        packageHelper.close();
        return null;
    }
    /**
     * Uses the same two-query load as getPackages, but limited to one broadcaster's bouquets
     * sorted by name. A null broadcasterNumber loads every bouquet with no ORDER BY, as
     * getPackages does.
     */
    public List<Package> getPackagesByBroadCaster(Context context,String broadcasterNumber)
    {
        List<Package> packageList=new ArrayList<>();
        DataBaseHelper packageHelper=new DataBaseHelper(context);
        Cursor cursor=null;
        StringBuilder builder=new StringBuilder("");
        SQLiteDatabase database=packageHelper.getReadableDatabase();
        if(broadcasterNumber==null)
        {
            cursor=database.rawQuery("SELECT Id,PackId,Name,Price,TotalPrice,BroadcasterID FROM bouquetinfo",null);
        }
        else
        {
            // SQLite matches column names without regard to case, so BroadCasterID names the same
            // column as the BroadcasterID that is selected.
            cursor=database.rawQuery("SELECT Id,PackId,Name,Price,TotalPrice,BroadcasterID FROM bouquetinfo WHERE  BroadCasterID=?  ORDER BY Name ;",new String[]{broadcasterNumber});
        }

        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    Package pack=new Package(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getFloat(3),cursor.getFloat(4),cursor.getString(5));
                    if(builder.length()>0) {
                        builder.append(",");
                        builder.append("'");
                        builder.append(pack.getPackageId());
                        builder.append("'");
                    }
                    else
                    {
                        builder.append("'");
                        builder.append(pack.getPackageId());
                        builder.append("'");
                    }
                    packageList.add(pack);
                }while (cursor.moveToNext());
            }
        }
        // Channels of all loaded packages, grouped by package id
        HashMap<String,List<Channel>>listHashMap=new HashMap<>();
        cursor.close();
        // An empty builder, when the broadcaster has no bouquets, again gives IN() and an empty
        // channel map.
        cursor=database.rawQuery("SELECT Id,ChannelNo,Channel,ChannelPrice,Description,PackId FROM bouquetchannels WHERE PackId IN("+builder.toString()+") ORDER BY PackId",null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                ArrayList<Channel> channelList;
                do {
                    Channel channel=new Channel();
                    channel.setId(cursor.getInt(0));
                    channel.setName(cursor.getString(2));
                    channel.setMRP(cursor.getFloat(3));
                    channel.setDesciption(cursor.getString(4));
                    channel.setPackageID(cursor.getString(5));
                    if(listHashMap.containsKey(channel.getPackageID()))
                    {
                        channelList=(ArrayList<Channel>)listHashMap.get(channel.getPackageID());
                    }
                    else
                    {
                        channelList=new ArrayList<>();
                    }
                    channelList.add(channel);
                    listHashMap.put(channel.getPackageID(),channelList);
                }while (cursor.moveToNext());
            }
        }
        cursor.close();
        // Each package gets the grouped list for its package id; packages without channel rows are
        // skipped.
        for(Package pack:packageList)
        {
            if(listHashMap.containsKey(pack.getPackageId()))
            {
                pack.setChannels(listHashMap.get(pack.getPackageId()));
            }
        }
        if(cursor!=null)
        {
            cursor.close();
        }
        packageHelper.close();
        return packageList;
    }
    /* Channel count per category, plus an "All" total and an "HD" entry */
    public List<Item> getChannelCategory(Context context)
    {
        List<Item> categoryList=new ArrayList<>();
        DataBaseHelper dataBaseHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        dataBaseHelper=new DataBaseHelper(context);
        database=dataBaseHelper.getReadableDatabase();
        // The scalar subquery counts all HD channels and repeats that same value on every grouped
        // row.
        cursor=database.rawQuery("SELECT Category,count(Category)," +
                "(SELECT COUNT(Type)  from paychannels where Type='HD' group by Type) " +"FROM " +
                "paychannels group BY Category;",null);
        int HD=0;
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    Item item =new Item(cursor.getString(0),cursor.getInt(1));
                    // Because every row carries the same HD count, keeping the last value read is
                    // enough; with no rows HD stays 0.
                    HD=cursor.getInt(2);
                    categoryList.add(item);
                }while (cursor.moveToNext());
            }
        }
        // count(Category) skips nulls, so All is the number of channels with a non-null category,
        // e.g. News 4 and Sports 3 give All 7.
        int All=0;
        for(Item item: categoryList)
        {
            All+=item.getCount();
        }
        // All goes to index 0 after the sum and HD is appended last outside the sum, since HD
        // channels are already counted in their categories: [All 7, News 4, Sports 3, HD n].
        Item item=new Item("All",All);
        categoryList.add(0,item);
        item=new Item("HD",HD);
        categoryList.add(item);
        cursor.close();
        dataBaseHelper.close();
        return categoryList;
    }
    /**
     * Returns pay channels for a category value from getChannelCategory, sorted by name, with the
     * higher MRP first among channels of the same name.
     */
    public List<Channel> getChannelsForCategory(Context context, String category) {

        List<Channel> channelList=new ArrayList<>();
        DataBaseHelper dataBaseHelper=null;
        Cursor cursor=null;
        dataBaseHelper=new DataBaseHelper(context);
        String sql;
        String[] args=null;
        // "ALL" and "HD" are tested first and without regard to case, so the Category branch is
        // never used for those two values.
        if(category.equalsIgnoreCase("ALL"))
        {
            sql="SELECT Id,BroadCasterId,CN,ChannelName,Category,LanguageAvailable,MRP,Type,logo FROM paychannels ORDER BY ChannelName ASC,MRP DESC;";
        }
        else if(category.equalsIgnoreCase("HD"))
        {
            sql="SELECT Id,BroadCasterId,CN,ChannelName,Category,LanguageAvailable,MRP,Type,logo FROM paychannels WHERE Type = ? ORDER BY ChannelName ASC,MRP DESC;";
            // The caller's own spelling of the HD value is bound as the Type argument.
            args=new String[]{category};
        }
        else
        {
            sql="SELECT Id,BroadCasterId,CN,ChannelName,Category,LanguageAvailable,MRP,Type,logo FROM paychannels WHERE Category = ? ORDER BY ChannelName ASC,MRP DESC;";
            args=new String[]{category};
        }
        SQLiteDatabase    database =dataBaseHelper.getReadableDatabase();
        cursor=database.rawQuery(sql,args);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    // Columns go to the constructor in SELECT order; the logo in column 8 is set
                    // as the image path afterwards.
                    Channel channel=new Channel(cursor.getInt(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getFloat(6),cursor.getString(7));
                    channel.setImagePath(cursor.getString(8));
                    channelList.add(channel);
                }while (cursor.moveToNext());
            }
            cursor.close();
            dataBaseHelper.close();
            return channelList;
        }
        cursor.close();
        dataBaseHelper.close();
        return channelList;
    }
    private void createPlan()
    {
        // The new plan receives the mandatory FTA channels, which are loaded here when no screen
        // has loaded them yet.
        plan=new Plan();
        if(fTAManditoryList!=null) {
            plan.setFTAChannles(fTAManditoryList);
        }
        else
        {
            // TraiApplication.getApp() supplies the context because createPlan takes none.
            fTAManditoryList=getManditoryChannels(TraiApplication.getApp());
            plan.setFTAChannles(fTAManditoryList);
        }
    }



    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    /**
     * Returns the bouquets whose row Id appears in ids, a comma-separated list as written to
     * MyPlan.Packages. ids is placed into the SQL text as given; an empty string gives IN() and an
     * empty list. Channels are not attached here, and with no ORDER BY the result need not follow
     * the order of ids.
     */
    public List<Package> getPackagesInIds(Context context, String ids) {
        List<Package> packageList=new ArrayList<>();
        DataBaseHelper dataBaseHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        dataBaseHelper=new DataBaseHelper(context);
        String sql="SELECT Id,PackId,Name,Price,TotalPrice,BroadcasterID FROM bouquetinfo WHERE Id in("+ids+");";
        database=dataBaseHelper.getReadableDatabase();
        cursor=database.rawQuery(sql,null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do {
                    packageList.add(new Package(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getFloat(3),cursor.getFloat(4),cursor.getString(5)));
                }while (cursor.moveToNext());
            }
            cursor.close();
            dataBaseHelper.close();
            return packageList;
        }
        cursor.close();
        dataBaseHelper.close();
        return packageList;
    }

    /**
     * Returns the pay channels whose Id appears in the comma-separated ids stored in
     * MyPlan.Channels. The logo column is not selected, so these channels get no image path,
     * unlike those from getChannelsForCategory.
     */
    private List<Channel> getChannelsInIds(Context context, String ids) {
        List<Channel> channelList=new ArrayList<>();
        DataBaseHelper dataBaseHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        dataBaseHelper=new DataBaseHelper(context);
        String sql="SELECT Id,BroadCasterId,CN,ChannelName,Category,LanguageAvailable,MRP,Type FROM paychannels WHERE Id IN("+ids+");";
        database=dataBaseHelper.getReadableDatabase();
        cursor=database.rawQuery(sql,null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    channelList.add(new Channel(cursor.getInt(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getFloat(6),cursor.getString(7)));
                }while (cursor.moveToNext());
            }
            cursor.close();
            dataBaseHelper.close();
            return channelList;
        }
        cursor.close();
        dataBaseHelper.close();
        return channelList;
    }

    /**
     * Loads every free-to-air channel with price 0 and the FTA flag set, higher mType first and
     * then by name, and rebuilds fTAManditoryList from the rows with a nonzero mType. The shared
     * list is cleared in place when it exists, so anything holding that same list object sees it
     * emptied and refilled.
     */
    public List<Channel> getFTAChannels(Context context) {
        List<Channel> channelList=new ArrayList<>();
        DataBaseHelper dataBaseHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        dataBaseHelper=new DataBaseHelper(context);
        String sql="SELECT Id,BroadCasterId,ChannelName,Category,LanguageAvailable,description,logo,mType FROM ftachannels ORDER BY mType DESC,ChannelName ASC;";
        database=dataBaseHelper.getReadableDatabase();
        cursor=database.rawQuery(sql,null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    Channel channel=new Channel();
                    channel.setId(cursor.getInt(0));
                    channel.setBroadcasterNumber(cursor.getString(1));
                    channel.setName(cursor.getString(2));
                    channel.setCategory(cursor.getString(3));
                    channel.setMRP(0f);
                    channel.setLanguageAvailable(cursor.getString(4));
                    channel.setImagePath(cursor.getString(6));
                    // Any nonzero mType counts as mandatory here.
                    channel.setManditory(cursor.getInt(7)!=0);
                    channel.setFTA(true);
                    channelList.add(channel);
                }while (cursor.moveToNext());
                // The mandatory list is rebuilt only after every row is read; the block after the
                // if does the same for an empty result, so the list is reset in both cases.
                if(fTAManditoryList!=null)
                {
                    fTAManditoryList.clear();
                }
                else
                {
                    fTAManditoryList=new ArrayList<>();
                }
                for(Channel channel:channelList)
                {
                    if(channel.isManditory())
                    {
                        fTAManditoryList.add(channel);
                    }
                }

            }
            cursor.close();
            dataBaseHelper.close();
            return channelList;
        }
        if(fTAManditoryList!=null)
        {
            fTAManditoryList.clear();
        }
        else
        {
            fTAManditoryList=new ArrayList<>();
        }
        for(Channel channel:channelList)
        {
            if(channel.isManditory())
            {
                fTAManditoryList.add(channel);
            }
        }
        cursor.close();
        dataBaseHelper.close();
        return channelList;
    }
    /**
     * Loads only the free-to-air channels in the comma-separated ids stored in MyPlan.FTAChannels,
     * and rebuilds fTAManditoryList from just the mandatory channels among them.
     */
    public List<Channel> getFTAChannels(Context context,String ids) {
        List<Channel> channelList=new ArrayList<>();
        DataBaseHelper dataBaseHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        dataBaseHelper=new DataBaseHelper(context);
        // The sort is ascending on mType here, so mandatory channels come last. The full-table
        // load above sorts them first.
        String sql="SELECT Id,BroadCasterId,ChannelName,Category,LanguageAvailable,description,logo,mType FROM ftachannels WHERE ID IN("+ids+") ORDER BY mType ASC,ChannelName ASC;";
        database=dataBaseHelper.getReadableDatabase();
        cursor=database.rawQuery(sql,null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    Channel channel=new Channel();
                    channel.setId(cursor.getInt(0));
                    channel.setBroadcasterNumber(cursor.getString(1));
                    channel.setName(cursor.getString(2));
                    channel.setCategory(cursor.getString(3));
                    channel.setMRP(0f);
                    channel.setLanguageAvailable(cursor.getString(4));
                    channel.setImagePath(cursor.getString(6));
                    channel.setManditory(cursor.getInt(7)!=0);
                    channel.setFTA(true);
                    channelList.add(channel);
                }while (cursor.moveToNext());
                // Holders of the shared list object see it cleared and refilled with only the
                // mandatory channels from ids.
                if(fTAManditoryList!=null)
                {
                    fTAManditoryList.clear();
                }
                else
                {
                    fTAManditoryList=new ArrayList<>();
                }
                for(Channel channel:channelList)
                {
                    if(channel.isManditory())
                    {
                        fTAManditoryList.add(channel);
                    }
                }

            }
            cursor.close();
            dataBaseHelper.close();
            return channelList;
        }
        if(fTAManditoryList!=null)
        {
            fTAManditoryList.clear();
        }
        else
        {
            fTAManditoryList=new ArrayList<>();
        }
        for(Channel channel:channelList)
        {
            if(channel.isManditory())
            {
                fTAManditoryList.add(channel);
            }
        }
        cursor.close();
        dataBaseHelper.close();
        return channelList;
    }

    /**
     * Returns the channels with mType equal to 1, each priced at 0. Unlike getFTAChannels it does
     * not set the FTA flag or touch fTAManditoryList; createPlan and getPlanList assign the result
     * themselves. A row with another nonzero mType counts as mandatory in getFTAChannels but is
     * not returned here.
     */
    public List<Channel> getManditoryChannels(Context context) {
        List<Channel> channelList=new ArrayList<>();
        DataBaseHelper dataBaseHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        dataBaseHelper=new DataBaseHelper(context);
        String sql="SELECT Id,BroadCasterId,ChannelName,Category,LanguageAvailable,description,logo,mType FROM ftachannels WHERE mType = 1;";
        database=dataBaseHelper.getReadableDatabase();
        cursor=database.rawQuery(sql,null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    Channel channel=new Channel();
                    channel.setId(cursor.getInt(0));
                    channel.setBroadcasterNumber(cursor.getString(1));
                    channel.setName(cursor.getString(2));
                    channel.setCategory(cursor.getString(3));
                    channel.setMRP(0f);
                    channel.setLanguageAvailable(cursor.getString(4));
                    channel.setImagePath(cursor.getString(6));
                    channel.setManditory(cursor.getInt(7)!=0);
                    channelList.add(channel);
                }while (cursor.moveToNext());

            }
            cursor.close();
            dataBaseHelper.close();
            return channelList;
        }
        cursor.close();
        dataBaseHelper.close();
        return channelList;
    }

    /**
     * Returns the shared list object itself, or null before any load and after clear.
     */
    public List<Channel> getFTAManditoryList() {
        return fTAManditoryList;
    }

    /**
     * Reloads the stored plans and, when no plan is being edited, makes the first one current.
     * Clearing the old planList first also empties the list object that earlier callers received.
     */
    public List<Plan> getMyPlans(Context context) {
        if(planList!=null)
        {
            planList.clear();
        }
        planList=getPlanList(context);
        if(plan==null)
        {
            if(!planList.isEmpty())
            {
                this.plan=planList.get(0);
            }
        }
        return planList;
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst and getInt(0) need no empty check;
     * the result is true only when MyPlan has at least one row.
     */
    public boolean checkPlanListExist(Context context) {
        DataBaseHelper dataBaseHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        dataBaseHelper=new DataBaseHelper(context);
        database=dataBaseHelper.getReadableDatabase();
        cursor=database.rawQuery("SELECT count(*) FROM MyPlan",null);
        boolean hasData=false;
        cursor.moveToFirst();
        if(cursor.getInt(0)>0)
        {
            hasData=true;
        }
        cursor.close();
        dataBaseHelper.close();
        return hasData;
    }

    /**
     * Rebuilds the last MyPlan row as a Plan and returns a list of zero or one plan. A null id
     * column skips its lookup and leaves an empty list; an empty string runs the query with IN()
     * and also gives an empty list. The local plan and packageList shadow the fields of the same
     * name.
     */
    private List<Plan> getPlanList(Context context) {
        List<Channel> channels=new ArrayList<>();
        List<Channel> FreeChannels=new ArrayList<>();
        List<Package> packageList=new ArrayList<>();
        List<Plan> planList=new ArrayList<>();
        DataBaseHelper dataBaseHelper=new DataBaseHelper(context);
        SQLiteDatabase database =dataBaseHelper.getReadableDatabase();
        String ChanelIds=null;
        String PackageIds=null;
        String FreeChannelIds=null;
        Plan plan=null;
        Cursor cursor=database.rawQuery("SELECT Id,Name,Month,Year,TotalPrice,Channels,Packages,FTAChannels FROM MyPlan;",null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                // Only the last stored plan is kept
                do
                {
                    plan=new Plan();
                    plan.setId(cursor.getLong(0));
                    plan.setName(cursor.getString(1));
                    plan.setMonth(cursor.getString(2));
                    plan.setYear(cursor.getInt(3));
                    plan.setPrice(cursor.getFloat(4));
                    // The id strings are overwritten on each row, so after the loop they belong to
                    // the same last row as plan.
                    ChanelIds=cursor.getString(5);
                    PackageIds=cursor.getString(6);
                    FreeChannelIds=cursor.getString(7);
                }while (cursor.moveToNext());
            }
        }
        cursor.close();
        if(PackageIds!=null)
        {
            packageList=getPackagesInIds(context,PackageIds);
        }
        if(ChanelIds!=null)
        {
            channels=getChannelsInIds(context,ChanelIds);
        }
        if(FreeChannelIds!=null)
        {
            FreeChannels=getFTAChannels(context,FreeChannelIds);
        }
        // getFTAChannels(context, ids) above has just rebuilt the shared mandatory list from the
        // stored ids only; this replaces it with every mandatory channel in the table.
        fTAManditoryList=getManditoryChannels(context);
        for(Package pack:packageList)
        {
            // getPackagesInIds leaves packages without channels, so each package's channels are
            // fetched here, one query per package, by its package id.
            pack.setChannels(getChannelsForPackage(context,pack.getPackageId()));
        }
        // plan stays null when MyPlan is empty, and the method then returns an empty list.
        if(plan!=null)
        {
            plan.setChannels(channels);
            plan.setPackages(packageList);
            plan.setFTAChannles(FreeChannels);
            planList.add(plan);
        }
        dataBaseHelper.close();
        return planList;
    }
    /**
     * Adds a package to the current plan, creating one with the mandatory channels when none
     * exists, then starts the plan's run method on a new thread. addPackage runs on the caller's
     * thread before start, so the added package is already in the plan when run begins.
     */
    public void addPackageToPlan(Package pack)
    {
        if(this.plan==null)
        {
            createPlan();
        }
        this.plan.addPackage(pack);
        // Every change starts a new thread running the plan as a Runnable. The threads of additions
        // are never joined, so several can run at once after quick edits; removals wait for theirs.
        Thread thread=new Thread(this.plan);
        thread.start();
    }
    /**
     * Same steps as addPackageToPlan, for a pay channel.
     */
    public void addChannelToPlan(Channel channel)
    {
        if(this.plan==null)
        {
            createPlan();
        }
        this.plan.addChannel(channel);
        Thread thread=new Thread(this.plan);
        thread.start();
    }
    /**
     * Same steps as addPackageToPlan, for a free-to-air channel.
     */
    public void addFreeChannelToPlan(Channel channel)
    {
        if(this.plan==null)
        {
            createPlan();
        }
        this.plan.addFreeChannel(channel);
        Thread thread=new Thread(this.plan);
        thread.start();
    }

    /**
     * Removes the first package whose package id equals pack's, searching the package list and the
     * unique package list separately by id rather than by position, then waits for the
     * recalculation. A package in neither list changes nothing, but the plan is still run again.
     */
    public void removePackageFromPlan(Package pack) {
        if(this.plan==null)
        {
            createPlan();
        }
        int i=0;
        for(;i<plan.getPackages().size();i++)
        {
            if(plan.getPackages().get(i).getPackageId().equals(pack.getPackageId()))
            {
                plan.removePackage(i);
                break;
            }
        }
        for(i=0;i<plan.getUniquePackages().size();i++)
        {
            if(plan.getUniquePackages().get(i).getPackageId().equals(pack.getPackageId()))
            {
                plan.removeUniquePackage(i);
                break;
            }
        }
        recalculatePlan();
    }

    /**
     * Removes only the first pay channel with the same int id, then waits for the recalculation.
     */
    public void removeChannelFromPlan(Channel channel) {
        if(this.plan==null)
        {
            createPlan();
        }
        int i=0;
        for(;i<plan.getChannels().size();i++)
        {
            if(plan.getChannels().get(i).getId()==channel.getId())
            {
                plan.removeChannel(i);
                break;
            }
        }
        recalculatePlan();
    }
    /**
     * Removes only the first free-to-air channel with the same int id, then waits for the
     * recalculation.
     */
    public void removeFreeChannelFromPlan(Channel channel) {
        if(this.plan==null)
        {
            createPlan();
        }
        int i=0;
        for(;i<plan.getFTAChannles().size();i++)
        {
            if(plan.getFTAChannles().get(i).getId()==channel.getId())
            {
                plan.removeFreeChannel(i);
                break;
            }
        }
        recalculatePlan();

    }

    /**
     * Recalculates on a thread like the add methods, but waits for it, so a screen that shows the
     * plan right after a removal shows the new totals.
     */
    private void recalculatePlan() {
        Thread thread=new Thread(this.plan);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns each LanguageAvailable value of the pay channels once; DISTINCT and GROUP BY each
     * remove duplicates on their own.
     */
    public ArrayList<String> getPayChannelsLanguage(Context context) {
        ArrayList<String> languages=new ArrayList<>();
        DataBaseHelper dataBaseHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        dataBaseHelper=new DataBaseHelper(context);
        String sql="SELECT DISTINCT LanguageAvailable FROM paychannels group BY LanguageAvailable;";
        database=dataBaseHelper.getReadableDatabase();
        cursor=database.rawQuery(sql,null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    languages.add(cursor.getString(0));
                }while (cursor.moveToNext());
            }
            cursor.close();
            dataBaseHelper.close();
            return languages;
        }
        cursor.close();
        dataBaseHelper.close();
        return languages;
    }
    /**
     * Returns each Category value of the pay channels once, from the same column that
     * getChannelCategory counts and getFilteredChanel filters on.
     */
    public ArrayList<String> getPayChannelsCategory(Context context) {
        ArrayList<String> categories=new ArrayList<>();
        DataBaseHelper dataBaseHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        dataBaseHelper=new DataBaseHelper(context);
        String sql="SELECT DISTINCT Category FROM paychannels group BY Category;";
        database=dataBaseHelper.getReadableDatabase();
        cursor=database.rawQuery(sql,null);
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    categories.add(cursor.getString(0));
                }while (cursor.moveToNext());
            }
            cursor.close();
            dataBaseHelper.close();
            return categories;
        }
        cursor.close();
        dataBaseHelper.close();
        return categories;
    }

    /**
     * Builds one query from the filter event: one ? placeholder for each selected language and
     * genre, bound through args, plus price and type clauses written as fixed SQL text. E.g.
     * languages Hindi and Tamil with genre News give LanguageAvailable IN(?,?) And CATEGORY IN (?)
     * with args Hindi, Tamil, News. An empty language or genre selection gives IN() and so no
     * channels.
     */
    public List<Channel> getFilteredChanel(Context context, ChannelFilterEvent channelFilterEvent) {
        List<Channel> channels=new ArrayList<>();
        DataBaseHelper dataBaseHelper=null;
        SQLiteDatabase database=null;
        Cursor cursor=null;
        List<String> args=new ArrayList<>();
        StringBuilder languageBuilder=new StringBuilder("");
        for(String language:channelFilterEvent.getLanguages())
        {
            // The comma goes before every placeholder except the first.
            if(!languageBuilder.toString().isEmpty())
            {
                languageBuilder.append(",");
            }
            languageBuilder.append('?');
            args.add(String.valueOf(language));
        }
        StringBuilder genreBuilder=new StringBuilder("");
        for(String genre:channelFilterEvent.getGenre())
        {
            if(!genreBuilder.toString().isEmpty())
            {
                genreBuilder.append(",");
            }
            genreBuilder.append('?');
            args.add(String.valueOf(genre));
        }
        String price="";
        // Price range 1, 2 and 3 limit MRP to below 5, 10 and 20; 0 or any other value adds no
        // price limit.
        if(channelFilterEvent.getPriceRange()!=0)
        {
            if(channelFilterEvent.getPriceRange()==1)
            {
                price=" AND MRP < 5.0 ";
            }
            else if(channelFilterEvent.getPriceRange()==2)
            {
                price=" AND MRP < 10.0 ";
            }
            else if(channelFilterEvent.getPriceRange()==3)
            {
                price=" AND MRP < 20.0 ";
            }

        }
        String type;
        // Channel type 0 allows SD and HD, 1 only SD, and any other value only HD.
        if(channelFilterEvent.getChannelType()==0)
        {
            type=" Type IN ('SD','HD') ";
        }
        else if(channelFilterEvent.getChannelType()==1)
        {
            type=" Type ='SD' ";
        }
        else
        {
            type=" Type = 'HD' ";
        }
        dataBaseHelper=new DataBaseHelper(context);
        // All language arguments are added to args before all genre arguments, matching the order
        // of the two IN lists in the WHERE clause.
        String sql="SELECT Id,BroadCasterId,CN,ChannelName,Category,LanguageAvailable,MRP,Type,logo FROM paychannels WHERE LanguageAvailable IN("+languageBuilder+") And CATEGORY IN ("+genreBuilder+")"+price+" And "+type+" ORDER BY ChannelName ASC,MRP DESC;";
        // The logged SQL shows the ? placeholders, not the bound values.
        Logger.debug("DataManager",sql);
        database=dataBaseHelper.getReadableDatabase();
        cursor=database.rawQuery(sql,args.toArray(new String[0]));
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    Channel channel=new Channel(cursor.getInt(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getFloat(6),cursor.getString(7));
                    channel.setImagePath(cursor.getString(8));
                    channels.add(channel);
                }while (cursor.moveToNext());
            }
            Logger.debug("DataManager","Count:"+channels.size());
            cursor.close();
            dataBaseHelper.close();
            return channels;
        }
        Logger.debug("DataManager","Count:"+channels.size());
        cursor.close();
        dataBaseHelper.close();
        return channels;
    }

    /**
     * Empties and drops every held list and the current plan, leaving all six list fields and plan
     * null. Lists handed out earlier are emptied too, because clear acts on those same objects.
     * Later calls rebuild what they need: createPlan makes a new plan and loads the mandatory
     * channels, and getFTAChannels creates a new mandatory list.
     */
    public void clear() {
        if(channelList!=null)
        {
            channelList.clear();
        }
        channelList=null;
        if(fTAManditoryList!=null)
        {
            fTAManditoryList.clear();
        }
        fTAManditoryList=null;
        if(broadcasterList!=null)
        {
            broadcasterList.clear();
        }
        broadcasterList=null;
        if (packageList!=null)
        {
            packageList.clear();
        }
        packageList=null;
        if(uniQuePackageList!=null)
        {
            uniQuePackageList.clear();
        }
        uniQuePackageList=null;
        if (planList!=null)
        {
            planList.clear();
        }
        planList=null;
        if(plan!=null)
        {
            plan.clear();
        }
        plan=null;
    }
}
