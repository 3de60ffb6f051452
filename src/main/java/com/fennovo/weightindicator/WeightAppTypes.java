/*
 * Enumerates three app types, each holding a name and an integer index that fromIndex searches
 * linearly; both fields have setters, so lookups match whatever index a constant holds at call
 * time.
 */
package com.fennovo.weightindicator;

public enum WeightAppTypes {
    DOWNLOAD_MR_EXTENDED("DOWNLOAD_MR_EXTENDED", 0), DOWNLOAD_MR("DOWNLOAD_MR", 1), PRELOAD("PRELOAD",2);

    private String name;
    private int index;
    WeightAppTypes(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /**
     * Looks up a constant by index and returns null for an unknown index.
     */
    public static WeightAppTypes fromIndex(int index){
        for(WeightAppTypes c : WeightAppTypes.values()){
            if(c.getIndex() == index){                   
                return c;
            }
        }
        // Reached when no constant's current index matches, as with fromIndex(3) before any setter
        // runs.
        return null;
    }
    public String getName() {
         return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
}
