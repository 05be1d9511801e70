// Stand-in for Amazon Device Messaging: this device has no ADM service, so registration is answered with SERVICE_NOT_AVAILABLE.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;

public final class ADM {
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private final Context context;

    public ADM(Context context) {
        this.context = context;
    }

    public boolean isSupported() {
        return false;
    }

    public String getRegistrationId() {
        return null;
    }

    public void startRegister() {
        Intent intent = new Intent(ADMMessageHandlerBase.ACTION_REGISTRATION);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(ADMMessageHandlerBase.EXTRA_ERROR, ERROR_SERVICE_NOT_AVAILABLE);
        context.sendBroadcast(intent);
    }

    public void startUnregister() {
        Intent intent = new Intent(ADMMessageHandlerBase.ACTION_REGISTRATION);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(ADMMessageHandlerBase.EXTRA_UNREGISTERED, (String) null);
        context.sendBroadcast(intent);
    }
}
