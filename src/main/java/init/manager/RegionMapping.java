package init.manager;

import app.share.model.ServerRegion;

public final class RegionMapping {
    
    /**
     * Indexed by ServerRegion ordinal. Regions not assigned below keep 0, which matches no case value 1
     * to 4.
     */
    public static final int[] regionMapping = new int[ServerRegion.values().length];
    
    static {
        regionMapping[ServerRegion.OMNI_EN.ordinal()] = 1;
        regionMapping[ServerRegion.SG.ordinal()] = 2;
        regionMapping[ServerRegion.OMNI_CN.ordinal()] = 3;
        regionMapping[ServerRegion.XG.ordinal()] = 4;
    }
}
