/*
 * Holds a batch of handling results for one alert type. The alert ids are split into two lists,
 * those confirmed as real and those marked false.
 */
package cn.soldaro.minshcampus.notification.entity;

import java.util.List;

/**
 * Only plain accessors: the lists are stored and returned as given, with no null check or copy.
 */
public class AlertHandle {
    private String alertType;
    private List<Integer> correctAlertIds;
    private List<Integer> falseAlertIds;

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public List<Integer> getCorrectAlertIds() {
        return correctAlertIds;
    }

    public void setCorrectAlertIds(List<Integer> correctAlertIds) {
        this.correctAlertIds = correctAlertIds;
    }

    public List<Integer> getFalseAlertIds() {
        return falseAlertIds;
    }

    public void setFalseAlertIds(List<Integer> falseAlertIds) {
        this.falseAlertIds = falseAlertIds;
    }
}
