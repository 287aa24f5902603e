/*
 * Declares an empty class with no fields or methods.
 */
package com.galdeto.scanner.events;

public class PlanSaveUpdateEvent {

}
