/*
 * Receives Amazon Device Messaging broadcasts and hands them to ADMService.
 */
package com.meldelix.wfframework.adm;

import com.amazon.device.messaging.ADMMessageReceiver;

/**
 * Listens to ADM notifications.
 */
public class ADMService$Receiver extends ADMMessageReceiver {

    public ADMService$Receiver() {
        // Names ADMService as the handler the base receiver forwards messages to.
        super(ADMService.class);
    }
}
