package com.meldelix.chess;

/**
 * A thread to which the {@link AnalyticsManager} offloads its long-running processes.
 */
class BatchSenderThread extends Thread {

    final AnalyticsManager manager;
    
    /**
     * Only constructor. Need a manager instance.
     * @param manager the manager whose events are processed
     */
    public BatchSenderThread(AnalyticsManager manager) {
        super("AnalyticsManagerThread");
        this.manager = manager;
    }

    /**
     * The database is opened, used and closed only on this thread.
     */
    @Override
    public void run() {
        // setup database ONCE
        DatabaseManager db = DatabaseManager.create("analman", manager.appContext, "ztrack", 1, manager);
        // Opened before the first flush. Stored rows of both kinds are sent first, then the queue
        // is served until dequeue returns null.
        db.open();
        
        // flush up old events
        manager.sendLoadedEvents(true);
        
        // continually service queued items until no event is returned, then close db
        while (manager.processEvent(manager.takePendingEvent())) ;
        
        // close database ONCE
        db.close();
    }
}
