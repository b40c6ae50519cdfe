/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.fenrelia.bean.voice;

public class PlayVoiceModel {
}
