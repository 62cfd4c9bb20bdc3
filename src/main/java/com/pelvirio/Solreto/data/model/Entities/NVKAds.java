/*
 * Holds an NVKAd array as queue plus two int settings, occurrenceRate and timeInterval, which
 * default to 0. queue is null until setQueue runs, and getQueue returns that same array.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKAds {

    private int occurrenceRate;
    private int timeInterval;
    private NVKAd[] queue;

    public int getOccurrenceRate() {
        return occurrenceRate;
    }

    public NVKAd[] getQueue() {
        return queue;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setOccurrenceRate(int occurrenceRate) {
        this.occurrenceRate = occurrenceRate;
    }

    public void setQueue(NVKAd[] queue) {
        this.queue = queue;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}
