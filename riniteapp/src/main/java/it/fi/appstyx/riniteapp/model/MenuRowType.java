/*
 * The four kinds of menu row that MenuRow.setType can assign.
 */
package it.fi.appstyx.riniteapp.model;

public enum MenuRowType {
	LANDING_PAGE, WEB_CONTENT, EVENT_LOGGER, CALENDAR
}
