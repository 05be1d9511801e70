package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFInventoryItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Copies inventory items and saves the copies to the store.
 */
class InventoryCopyTask implements Runnable {
	
	/** Store that the copied items are saved to **/
	final InventoryStore owner;
	
	/** Items to copy **/
	final List items;
	
	InventoryCopyTask(InventoryStore owner, List items) {
		this.owner = owner;
		this.items = items;
	}
	
	/**
	 * Replaces the store's contents. The table is cleared first, then each item is saved as a
	 * fresh copy that holds only its key and count.
	 */
	@SuppressWarnings("unchecked")
	public void run() {
		// first clear the existing table
		owner.clearTable();
		
		List<WFInventoryItem> itemsCopy = new ArrayList<WFInventoryItem>(items.size());
		Iterator<WFInventoryItem> it = items.iterator();
		while (it.hasNext()) {
			WFInventoryItem currItem = it.next();
			itemsCopy.add(new WFInventoryItem(currItem.getKey(), currItem.getCount()));
		}
		
		// process each individual entry
		for (WFInventoryItem item : itemsCopy) {
			owner.save(item);
		}
	}
	
}
