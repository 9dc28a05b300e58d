/*
 * Fills each annotated field declared in the activity's own class with its view, using the
 * annotation's id or, when that is -1, the same-named static int of the given class.
 */
package com.jalnolia.mobile.playstore.utils.activity.annotations;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;

public class ResourceItemUtils {
	public static void init(Activity activity, Class rClass) {
		if(activity!=null) {
			Field[] fields = activity.getClass().getDeclaredFields();
			for(Field f:fields) {
				if(f.isAnnotationPresent(ResourceItem.class)) {
					try {
						int resId = f.getAnnotation(ResourceItem.class).resourceId();
						if(resId==-1) {
							// no explicit id: use the id constant named like the field
							resId = rClass.getField(f.getName()).getInt(null);
						}
						// Lets private fields be set; a failure for one field is logged and the
						// loop moves on to the next.
						f.setAccessible(true);
						f.set(activity, activity.findViewById(resId));
					} catch(Exception e){
						Log.e(activity.getClass().getName(), "ERROR SETTING RESOURCE for field "+f.getName(), e);
					}
				}
			}
		}
	}
}
