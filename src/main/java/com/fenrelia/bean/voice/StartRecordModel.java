/*
 * Holds an int channel that starts at 0; isXunFei is true only when channel equals 1, so a new
 * instance gives false.
 */
package com.fenrelia.bean.voice;

public class StartRecordModel {
    /**
     * 讯飞 ： 1
     */
    private int channel = 0;

    /**
     * 是否为讯飞（channel 为 1）
     */
    public boolean isXunFei() {
        return 1 == channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
