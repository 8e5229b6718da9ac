/*
 * The four kinds of menu row, chosen by MenuRow.setType from a string.
 */
package it.fi.appstyx.nuwiq.model;

public enum MenuRowType {LANDING_PAGE, WEB_CONTENT, EVENT_LOGGER, CALENDAR}
