/*
 * Mutable ad configuration: Mintegral credentials and cache size, plus one flat list of ad units
 * from every network with their network id, ecpm, placement and unit id.
 */
package com.lanvotec.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad configuration that the caller hands to the adapters: the Mintegral app settings and the
 * ad units of every network.
 */
public class EntryData {
    public MtgData mtg = new MtgData();
    public List<AdunitData> adt2 = new ArrayList<AdunitData>();

    public static class MtgData {
        /**
         * Empty by default, so a bare EntryData makes Init fail.
         */
        public String app_id = "";
        public String app_key = "";
        // How many interstitial videos the cache keeps loaded.
        public int cache;
    }

    public static class AdunitData {
        // The network that serves the unit; 6 is Mintegral.
        public int nw_firm_id;
        public double ecpm;
        public String placement = "";
        public String adunit = "";
    }
}
