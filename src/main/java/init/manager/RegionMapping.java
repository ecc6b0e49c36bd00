package init.manager;

import sdk.model.Region;

public final class RegionMapping {
    
    /**
     * Indexed by Region ordinal. Regions not assigned below keep 0, which matches no case value 1
     * to 4.
     */
    public static final int[] $SwitchMap$sdk$model$Region = new int[Region.values().length];
    
    static {
        $SwitchMap$sdk$model$Region[Region.OMNI_EN.ordinal()] = 1;
        $SwitchMap$sdk$model$Region[Region.SG.ordinal()] = 2;
        $SwitchMap$sdk$model$Region[Region.OMNI_CN.ordinal()] = 3;
        $SwitchMap$sdk$model$Region[Region.XG.ordinal()] = 4;
    }
}
