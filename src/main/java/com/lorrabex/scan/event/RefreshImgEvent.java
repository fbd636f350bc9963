package com.lorrabex.scan.event;

/**
 * Posted when a project picture was saved, so the screens showing the project's pictures reload
 * them.
 */
public class RefreshImgEvent {
}
