/*
 * Sends a piracy report for the current user at most once, and records in the saved user
 * preferences that it was sent. The report carries the user's Facebook id, a decoded string and
 * the device id. checkPiracy returns false.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

public class PirateReporter extends ReporterBase {
    public PirateReporter(){}
    public static void reportPirate() {
        WFUserPreferences userPreferences = ManagerLocator.getUserManager().getUserPreferences();
        if(!userPreferences.wasUserReportedAsPirate()) {
            WFUser user = ManagerLocator.getUserManager().getCurrentUser();
            // With no current user nothing is sent or saved, so a later call tries again.
            if(user != null) {
                ServiceLocator.getReporter().report(String.valueOf(user.getFacebookId()),
                        TextDecoder.decode("hanhgubevmrq_pbcl"), "", "", "", DeviceInfo.getDeviceId(WFApplication.getInstance()), true);
                userPreferences.setUserReportedAsPirate(true);
                ManagerLocator.getPreferencesManager().save();
            }
        }
    }

    public static boolean checkPiracy() {
        ServiceLocator.getSettings().getLong("iQQHBDAMwCbfWiHN", 0L);
        if(WFAppConfig.getPiratedTimeToLive() < 0L) {
        }

        boolean pirated = false;
        if(pirated) {
            reportPirate();
        }

        return false;
    }
}
