/*
 * Log categories; DpsLog uses each name as the Log tag.
 */
package pl.selmelor.mojegotowanie.debug.log;

public enum DpsLogCategory
{
	ACTIVITY, DATABASE, FOLIO_CONTROLLER, FOLIO_VIEW, FOLIO_VIEWMODEL, HTML, ENTITLEMENT, JS_BRIDGE, ANALYTICS
}
