/*
 * Assigns LOGIN, SWITCH and BIND the case numbers 1 to 3 through each action's ordinal, so a lookup
 * does not depend on enum order, and any other action reads 0.
 */
package app.account.ui;

import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountOptionsRecyclerView;

// Case numbers for switches over the options action, indexed by ordinal.
public final class OptionsSwitchMap {
    public static final int[] optionsModeMapping = new int[OmniAccountOptionsRecyclerView.Action.values().length];

    static {
        optionsModeMapping[OmniAccountOptionsRecyclerView.Action.LOGIN.ordinal()] = 1;
        optionsModeMapping[OmniAccountOptionsRecyclerView.Action.SWITCH.ordinal()] = 2;
        optionsModeMapping[OmniAccountOptionsRecyclerView.Action.BIND.ordinal()] = 3;
    }
}
