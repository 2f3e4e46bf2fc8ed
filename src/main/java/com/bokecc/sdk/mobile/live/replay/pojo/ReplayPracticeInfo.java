/*
 * Deprecated practice records for the app. The constructor is private, so the only way to get one
 * is toReplayPracticeList. It takes id, type, the times, options and statistic from each
 * ReplayStaticPracticeMsg in list order. A null list throws NullPointerException and an empty one
 * gives an empty list.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 交给应用的回放练习（旧接口）。
 */
@Deprecated
public class ReplayPracticeInfo {
    private String id;
    private int type;
    private int time;
    /**
     * publishTime is text, while time, stopTime and closeTime are ints; each is taken unchanged
     * from the source record.
     */
    private String publishTime;
    private int stopTime;
    private int closeTime;
    private List<ReplayStaticPracticeMsg.Options> options;
    private ReplayStaticPracticeMsg.Statistic statistic;

    private ReplayPracticeInfo(ReplayStaticPracticeMsg msg) {
        id = msg.getId();
        type = msg.getType();
        time = msg.getTime();
        publishTime = msg.getPublishTime();
        stopTime = msg.getStopTime();
        closeTime = msg.getCloseTime();
        options = msg.getOptions();
        statistic = msg.getStatistic();
    }

    /**
     * Each call returns a new ArrayList with one entry per input record; none is filtered out.
     */
    public static ArrayList<ReplayPracticeInfo> toReplayPracticeList(List<ReplayStaticPracticeMsg> msgs) {
        ArrayList<ReplayPracticeInfo> list = new ArrayList<>();
        for (ReplayStaticPracticeMsg msg : msgs) {
            list.add(new ReplayPracticeInfo(msg));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTime() {
        return time;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public List<ReplayStaticPracticeMsg.Options> getOptions() {
        return options;
    }

    public ReplayStaticPracticeMsg.Statistic getStatistic() {
        return statistic;
    }
}
