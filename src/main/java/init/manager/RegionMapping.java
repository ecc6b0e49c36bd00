package init.manager;

import app.share.model.ServerRegion;

public final class RegionMapping {
    
    /**
     * Indexed by ServerRegion ordinal. Regions not assigned below keep 0, which matches no case value 1
     * to 4.
     */
    public static final int[] $SwitchMap$sdk$model$Region = new int[ServerRegion.values().length];
    
    static {
        $SwitchMap$sdk$model$Region[ServerRegion.OMNI_EN.ordinal()] = 1;
        $SwitchMap$sdk$model$Region[ServerRegion.SG.ordinal()] = 2;
        $SwitchMap$sdk$model$Region[ServerRegion.OMNI_CN.ordinal()] = 3;
        $SwitchMap$sdk$model$Region[ServerRegion.XG.ordinal()] = 4;
    }
}
