/*
 * The four kinds of row that MenuRow.setType can map a text key to.
 */
package it.fi.appstyx.saluteossa.model;

public enum MenuRowType {
    LANDING_PAGE,
    WEB_CONTENT,
    EVENT_LOGGER,
    CALENDAR
}
