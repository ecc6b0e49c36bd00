/*
 * Holds three lookup tables that each map LOGIN to 1 and REGISTER to 2 through their ordinals,
 * while any other page mode reads 0. Each table is its own array sized from LoginMode.values(), so
 * changing one leaves the others intact.
 */
package app.account.ui;

import com.velberia.shiyou.omnisdk.plugin.account.view.OmniEmailLoginFragment;

// Case numbers for the switches over the email page mode, indexed by ordinal.
public final class EmailLoginSwitchMap {
    public static final int[] firstPageModeMapping = new int[OmniEmailLoginFragment.LoginMode.values().length];
    public static final int[] secondPageModeMapping;
    public static final int[] thirdPageModeMapping;

    static {
        firstPageModeMapping[OmniEmailLoginFragment.LoginMode.LOGIN.ordinal()] = 1;
        firstPageModeMapping[OmniEmailLoginFragment.LoginMode.REGISTER.ordinal()] = 2;
        // Allocated inside the static block before its entries are filled, so the writes below
        // always find an array.
        secondPageModeMapping = new int[OmniEmailLoginFragment.LoginMode.values().length];
        secondPageModeMapping[OmniEmailLoginFragment.LoginMode.LOGIN.ordinal()] = 1;
        secondPageModeMapping[OmniEmailLoginFragment.LoginMode.REGISTER.ordinal()] = 2;
        thirdPageModeMapping = new int[OmniEmailLoginFragment.LoginMode.values().length];
        thirdPageModeMapping[OmniEmailLoginFragment.LoginMode.LOGIN.ordinal()] = 1;
        thirdPageModeMapping[OmniEmailLoginFragment.LoginMode.REGISTER.ordinal()] = 2;
    }
}
