/*
 * Holds seven bitmaps in one shared instance that is created on the first getInstance call.
 * Callers address each bitmap by an integer slot from 0 to 6. setBitmap stores into a slot and
 * getBitmap reads it back, so any code holding the instance sees the same bitmaps.
 */
package info.draroto.lwfallup.source;

import android.graphics.Bitmap;

public class BitmapSingleton {
	 private static BitmapSingleton instance;
	 private Bitmap mainAtlas = null;
	 private Bitmap leaves = null;
	 private Bitmap whispy = null;
	 private Bitmap clouds = null;
	 private Bitmap stars = null;
	 private Bitmap moon = null;
	 private Bitmap sunrise = null;

	    public static BitmapSingleton getInstance() {
	        if (instance == null) {
	            instance = new BitmapSingleton();
	        }
	        return instance;
	    }
	   
	    /**
	     * Index 0 maps to mainAtlas and each next index maps to the next field, up to 6 for
	     * sunrise; any other index changes nothing.
	     */
	    public void setBitmap(Bitmap passedBitmap, int index) {
	    	if (index == 0) {
	    		mainAtlas = passedBitmap;	    		
	    	} else if (index == 1) {
	    		leaves = passedBitmap;	    		
	    	} else if (index == 2) {
	    		whispy = passedBitmap;	    		
	    	} else if (index == 3) {
	    		clouds = passedBitmap;	    		
	    	} else if (index == 4) {
	    		stars = passedBitmap;	    		
	    	} else if (index == 5) {
	    		moon = passedBitmap;	    		
	    	} else if (index == 6) {
	    		sunrise = passedBitmap;
	    	}
	    }
	    
	    public Bitmap getBitmap( int index) {
	    	// Starts as null, so an unset slot or an index outside 0 to 6 returns null.
	    	Bitmap returnedBitmap = null;
	    	
	    	if (index == 0) {
	    		returnedBitmap = mainAtlas;	    		
	    	} else if (index == 1) {
	    		returnedBitmap = leaves;	    		
	    	} else if (index == 2) {
	    		returnedBitmap = whispy;	    		
	    	} else if (index == 3) {
	    		returnedBitmap = clouds;	    		
	    	} else if (index == 4) {
	    		returnedBitmap = stars;	    		
	    	} else if (index == 5) {
	    		returnedBitmap = moon;	    		
	    	} else if (index == 6) {
	    		returnedBitmap = sunrise;
	    	}
	    	return returnedBitmap;
	    }
	    
}
