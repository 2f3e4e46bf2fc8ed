package com.bokecc.redpacket.ui.util;

public class MoneyFormatter {

    // Formats an amount given in hundredths with two decimal places
    public static String formatMoney(long money){
        try {
            return String.format("%.2f",money / 100.0f);
        } catch(Exception e){

        }
        // Reached only if formatting throws.
        return "0.00";
    }
}
