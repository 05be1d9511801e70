/*
 * Maps the result of BaseDataStore.getByServerId's lookup to one model object through the store's
 * readRow. An empty cursor throws an IllegalArgumentException that names the server id, and
 * getByServerId rethrows it to its caller.
 */
package com.meldelix.chess;

import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFModelObject;

class ModelByServerIdCallback implements CursorMapper {

    final long serverId;

    final BaseDataStore chatStore;

    ModelByServerIdCallback(BaseDataStore chatStore, long serverId) {
        this.chatStore = chatStore;
        this.serverId = serverId;
    }

    @Override
    public WFModelObject map(Cursor cur) {
        if (!cur.moveToFirst()) {
            // no rows
            throw new IllegalArgumentException("Could not find " +
                    WFModelObject.class.getSimpleName()
                    + " for pServerId: '"
                    + serverId
                    + "'.");
        }
        return chatStore.readRow(cur);
    }
}
