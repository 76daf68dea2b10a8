/*
 * Stand-in for the Crosswalk library (org.xwalk.core), which no registry serves: only the members
 * the app calls. Marks a bridge method that page scripts may call; XWalkView exposes it.
 */
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
