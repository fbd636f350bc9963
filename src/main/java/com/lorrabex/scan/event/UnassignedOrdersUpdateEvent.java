package com.lorrabex.scan.event;

/**
 * Posted when an unassigned order has been grabbed, so lists of unassigned orders reload.
 */
public class UnassignedOrdersUpdateEvent {
}
