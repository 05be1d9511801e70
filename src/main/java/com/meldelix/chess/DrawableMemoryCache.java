/*
 * Keeps Drawables in memory by string id and evicts the least recently used entries once the
 * summed bitmap byte size passes a limit. put adds the new entry's size to currentSize and then
 * trims. get refreshes an entry's recency. Sizes are counted through BitmapDrawable bitmaps.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DrawableMemoryCache 
{
	/**
	 * Access-ordered LinkedHashMap: iteration starts at the least recently used entry, which
	 * trimToSize relies on.
	 */
	public final Map<String, Drawable> cache=Collections.synchronizedMap(
			new LinkedHashMap<String, Drawable>(10, 1.5f, true));//Last argument true for LRU ordering
	public long maxSize=1000000;
	public long currentSize=0;
	
	public DrawableMemoryCache(){
		//use 25% of available heap size
		setMaxSize(Runtime.getRuntime().maxMemory()/4);
	}
	
	public final void setMaxSize(long newSize){
		maxSize=newSize;
		Log.i("MemoryCache","MemoryCache will use up to "+maxSize/1024./1024.+"MB");
	}
	
	public final long sizeOf(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		// Byte size is row bytes times rows: 400 row bytes by 100 rows counts as 40000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	
	public final void trimToSize(){
		Log.i("MemoryCache","cache size="+ currentSize + " length=" + cache.size() );
		if(currentSize>maxSize)
		{
			// Removes entries oldest first and stops as soon as the total is back within maxSize.
			Iterator<Map.Entry<String, Drawable>> i=cache.entrySet().iterator();
			while(i.hasNext()){
				java.util.Map.Entry<String, Drawable> entry=i.next();
				currentSize-=sizeOf(((BitmapDrawable)entry.getValue()).getBitmap());
				
				i.remove();
				if(currentSize<=maxSize)
					break;
			}
			Log.i("MemoryCache","Clean cache. New size "+cache.size());
		}
	}

	public Drawable get(String id){
		try{
			if(!cache.containsKey(id))
				return null;
			return cache.get(id);
		}catch(NullPointerException ex){
			ex.printStackTrace();
			return null;
		}
	}

	public void put(String id, Drawable bitmap){
		try{
			//If it's already cached
			if(cache.containsKey(id)){
				// On overwrite, the old bitmap's bytes are subtracted first so they are not
				// counted twice.
				currentSize-=sizeOf(((BitmapDrawable)cache.get(id)).getBitmap());
			}
			cache.put(id, bitmap);
			currentSize+=sizeOf(((BitmapDrawable)bitmap).getBitmap());
			trimToSize();
			Log.d("MemoryCache", "Drawable used from cache");
		}catch(Throwable th){
			th.printStackTrace();
		}
	}
}
