/*
 * Empty subclass of BaseUtils that adds no members.
 */
package com.fenrelia.thds;

public class SplashUtils extends BaseUtils {
}
