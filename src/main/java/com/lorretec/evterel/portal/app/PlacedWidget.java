/*
 * Mutable bean pairing an int widget id with app and place id strings. The no-argument constructor
 * leaves the id at 0 and the strings null until the setters fill them.
 */
package com.lorretec.evterel.portal.app;

/**
 * 已放置的widget
 * 
 */
public class PlacedWidget {
    private int widgetId;
    private String appId;
    private String placeId;

    public PlacedWidget() {
    }

    public PlacedWidget(int widgetId, String appId, String placeId) {
        this.widgetId = widgetId;
        this.appId = appId;
        this.placeId = placeId;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
