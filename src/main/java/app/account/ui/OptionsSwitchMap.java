/*
 * Assigns LOGIN, SWITCH and BIND the case numbers 1 to 3 through each mode's ordinal, so a lookup
 * does not depend on enum order, and any other mode reads 0.
 */
package app.account.ui;

import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountOptionsRecyclerView;

// Case numbers for switches over the options mode, indexed by ordinal.
public final class OptionsSwitchMap {
    public static final int[] optionsModeMapping = new int[OmniAccountOptionsRecyclerView.OptionsMode.values().length];

    static {
        optionsModeMapping[OmniAccountOptionsRecyclerView.OptionsMode.LOGIN.ordinal()] = 1;
        optionsModeMapping[OmniAccountOptionsRecyclerView.OptionsMode.SWITCH.ordinal()] = 2;
        optionsModeMapping[OmniAccountOptionsRecyclerView.OptionsMode.BIND.ordinal()] = 3;
    }
}
