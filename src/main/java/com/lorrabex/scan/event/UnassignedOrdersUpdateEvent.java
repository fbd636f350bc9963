package com.lorrabex.scan.event;

/**
 * Posted when an order is grabbed or cancelled, so lists of unassigned orders reload.
 */
public class UnassignedOrdersUpdateEvent {
}
