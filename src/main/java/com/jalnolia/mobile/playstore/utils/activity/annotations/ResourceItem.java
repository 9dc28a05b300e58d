package com.jalnolia.mobile.playstore.utils.activity.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ResourceItem annotation to setup the resources automatically.
 * Without an explicit resourceId the field name is looked up in the given R.id class.
 * @see {@link ResourceItemUtils}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResourceItem {
	/**
	 * The default of -1 means no explicit id, so ResourceItemUtils looks up the field name in the
	 * R.id class instead.
	 */
	public int resourceId() default -1;
}
